package com.velbezo.gurunanakaarti;

import com.startapp.android.publish.adsCommon.StartAppAd;

/**
 * Static fields, so the values outlive any one screen and last as long as the process.
 */
public class Config {
	// set when the user leaves the player with back
	public static boolean isBack = false;
	// the StartApp interstitial kept between plays
	public static StartAppAd startAppAdInner;
}
