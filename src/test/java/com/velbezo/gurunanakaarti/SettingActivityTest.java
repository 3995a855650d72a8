/*
 * Tests the settings list against a content provider registered as the MediaStore and a wallpaper
 * shadow with a fixed size. setUp builds a real player, steps to its second wallpaper and opens
 * settings, so the activity under test gets the extras the player sends. Each list item is clicked
 * by position and then checked by the intent it starts, the row it inserts, the default it sets or
 * the toast it shows. Item 1 is also followed through the write-settings and storage requests.
 */
package com.velbezo.gurunanakaarti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ListView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = SettingActivityTest.DeviceWallpaper.class)
public class SettingActivityTest {
	/** The device's MediaStore: keeps the last row inserted and answers an audio type. */
	public static class DeviceMediaStore extends ContentProvider {
		/**
		 * Only the values of the latest insert are kept, and tests reset this to null before a
		 * click so a stale row can't pass.
		 */
		ContentValues inserted;

		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return "audio/x-wav"; }
		public Uri insert(Uri uri, ContentValues values) {
			inserted = values;
			// Answers the given uri with id 7 appended, so the caller receives a row uri.
			return ContentUris.withAppendedId(uri, 7);
		}
		/**
		 * Serves no queries or changes: query answers null, and delete and update report no rows.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/** The device's wallpaper service, which wants a 480 x 800 wallpaper. */
	@Implements(WallpaperManager.class)
	public static class DeviceWallpaper extends ShadowWallpaperManager {
		/**
		 * A fixed desired size, so the wallpaper test can check that the bitmap set is 480 by 800.
		 */
		@Implementation
		protected int getDesiredMinimumWidth() { return 480; }

		@Implementation
		protected int getDesiredMinimumHeight() { return 800; }
	}

	DeviceMediaStore mediaStore;
	SettingActivity activity;
	ListView list;

	@Before
	public void setUp() {
		// Registered under the media authority, so the activity's inserts into MediaStore audio
		// uris reach this provider.
		mediaStore = Robolectric.setupContentProvider(DeviceMediaStore.class, "media");
		// the extras the player really sends, with the second wallpaper shown
		PlayAudioActivity player = Robolectric.buildActivity(PlayAudioActivity.class).setup().get();
		player.findViewById(R.id.rel_right).performClick();
		player.findViewById(R.id.imageView_setting).performClick();
		// The next started activity is the settings intent the player built, reused below as the
		// launch intent.
		Intent intent = shadowOf(player).getNextStartedActivity();
		activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
		list = (ListView) activity.findViewById(R.id.list);
	}

	private void grantStorage() {
		// Granted on the application shadow, so the activity's storage permission check passes and
		// it writes at once.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	private Intent clickItem(int position) {
		// Clicks by position with no row view; the returned intent is null if the click started
		// nothing.
		list.performItemClick(null, position, 0);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void listsNineItemsAndCloseGoesBack() {
		// Item 0 is the ringtone entry and item 8, the last, is the privacy policy.
		assertEquals(9, list.getAdapter().getCount());
		assertEquals("Set as Ringtone", list.getAdapter().getItem(0));
		assertEquals("Privacy Policy", list.getAdapter().getItem(8));
		activity.findViewById(R.id.imageView_close).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void setsRingtoneAlarmAndNotificationSound() {
		grantStorage();
		String[] flags = { MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_ALARM,
				MediaStore.Audio.Media.IS_NOTIFICATION };
		int[] types = { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_ALARM, RingtoneManager.TYPE_NOTIFICATION };
		String[] toasts = { "Ringtone has been set!", "Alarm Ringtone has been set!",
				"Notification Ringtone has been set!" };
		// Items 0, 1 and 2 each insert a row with only their own flag: for item 1, IS_ALARM is
		// true while IS_RINGTONE and IS_NOTIFICATION are absent and read as null.
		for (int i = 0; i < 3; i++) {
			mediaStore.inserted = null;
			clickItem(i);
			for (int j = 0; j < 3; j++)
				assertEquals(j == i ? Boolean.TRUE : null, mediaStore.inserted.getAsBoolean(flags[j]));
			// The default uri for the matching RingtoneManager type must be set after the click.
			assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(activity, types[i]));
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
		// The sound is copied under the ringtone title into the external Ringtones folder, and its
		// length is checked against the expected byte count.
		File copy = new File(Environment.getExternalStorageDirectory(), "Ringtones/Guru Nanak Aarti");
		assertEquals(8044, copy.length());
	}

	@Test
	public void asksForWriteSettingsThenStorageThenSets() {
		// With the write-settings app-op errored, clicking item 1 only opens the system screen to
		// grant it and inserts nothing.
		shadowOf((AppOpsManager) activity.getSystemService(Activity.APP_OPS_SERVICE)).setMode(
				AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
		Intent asked = clickItem(1);
		assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.getAction());
		assertNull(mediaStore.inserted);

		shadowOf((AppOpsManager) activity.getSystemService(Activity.APP_OPS_SERVICE)).setMode(
				AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
		// Coming back from that screen with the op allowed moves on to asking for storage, still
		// without inserting anything.
		activity.onActivityResult(100, Activity.RESULT_OK, null);
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		assertNull(mediaStore.inserted);

		grantStorage();
		// The storage grant completes the pending request for the same item, so the alarm row is
		// inserted and its toast shown.
		activity.onRequestPermissionsResult(100, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				new int[] { PackageManager.PERMISSION_GRANTED });
		assertTrue(mediaStore.inserted.getAsBoolean(MediaStore.Audio.Media.IS_ALARM));
		assertEquals("Alarm Ringtone has been set!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setsTheWallpaperShownAtTheDeviceSize() throws Exception {
		// Item 3 finishes the activity at once, while the wallpaper and its toast arrive later.
		clickItem(3);
		assertTrue(activity.isFinishing());
		WallpaperManager manager = WallpaperManager.getInstance(activity);
		long start = System.currentTimeMillis();
		// Polls for up to 5 s, sleeping 20 ms and idling the main looper on each turn, so work
		// posted to the main thread, such as the toast, can run.
		while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() - start < 5000) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("Wallpaper has been set!", ShadowToast.getTextOfLatestToast());
		Bitmap set = shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(480, set.getWidth());
		assertEquals(800, set.getHeight());
	}

	@Test
	public void linksShareRateAndOtherScreens() {
		// Item 4 opens a Play Store search as a view uri.
		assertEquals("https://play.google.com/store/search?q=pub%3ALife%20OK", clickItem(4).getDataString());

		// Item 5 wraps its ACTION_SEND in a chooser, so the share intent is read from EXTRA_INTENT
		// and must carry the app's store link.
		Intent share = clickItem(5).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(
				"https://play.google.com/store/apps/details?id=com.velbezo.gurunanakaarti"));

		// Item 6 opens the app's market page and also stores dontshowagain as true in the apprater
		// preferences.
		assertEquals("market://details?id=com.velbezo.gurunanakaarti", clickItem(6).getDataString());
		assertTrue(activity.getSharedPreferences("apprater", 0).getBoolean("dontshowagain", false));

		// Items 7 and 8 open the missing-person and privacy screens by class.
		assertEquals(MissingPersonActivity.class.getName(), clickItem(7).getComponent().getClassName());
		assertEquals(PrivacyPolicyActivity.class.getName(), clickItem(8).getComponent().getClassName());
	}
}
