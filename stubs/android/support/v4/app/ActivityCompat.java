/*
 * Stand-in for the old Android support library's ActivityCompat, which Maven Central does not
 * serve in a version that has requestPermissions. Only the member the app calls: it hands on
 * to the platform's own Activity.requestPermissions.
 */
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {
	/**
	 * Unlike the library, this has no path for devices below API 23.
	 */
	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		activity.requestPermissions(permissions, requestCode);
	}
}
