/*
 * Stand-in for Google Mobile Ads' InterstitialAd (no ad network here): no ad ever loads, so
 * isLoaded answers false and every load ends in a no-fill (see AdRequest).
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd implements AdRequest.Target {
	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public AdListener getAdListener() {
		return adListener;
	}

	public void loadAd(AdRequest request) {
		request.failLater(this);
	}

	/**
	 * Fixed false here; the library answers true once an ad has loaded.
	 */
	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
