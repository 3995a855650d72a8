/*
 * Stand-in for Google Mobile Ads' AdRequest (no ad network here). With no network every
 * request ends in a no-fill, reported to the listener on the main thread after loadAd returns.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
	public static final int ERROR_CODE_NO_FILL = 3;

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}

	interface Target {
		AdListener getAdListener();
	}

	/**
	 * Unlike the library, every load ends in a no-fill.
	 */
	void failLater(final Target target) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (target.getAdListener() != null)
					target.getAdListener().onAdFailedToLoad(ERROR_CODE_NO_FILL);
			}
		});
	}
}
