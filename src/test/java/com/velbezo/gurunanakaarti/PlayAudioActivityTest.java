/*
 * Drives the player screen under Robolectric. Each test gets a fresh activity whose MediaPlayers
 * all report 65 s, presses its views and checks the player, the labels and the backgrounds. It
 * also checks the static state shared through Config and the activity's own static banner views.
 * Time moves only when a test idles the main looper, so ticks and posted callbacks run at known
 * points. Tests read the activity's package-visible mediaPlayer and wallpaperDrawable fields
 * directly.
 */
package com.velbezo.gurunanakaarti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PlayAudioActivityTest {
	PlayAudioActivity activity;
	Button button;

	@Before
	public void setUp() {
		// the device's decoding: every track is 65 s long
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(65000, 0));
		// The provider is set before the activity is built, so every player created from here on
		// reports that duration.
		activity = Robolectric.buildActivity(PlayAudioActivity.class).setup().get();
		// Runs work posted during setup, such as a banner load's failure callback, before any test
		// looks at the screen.
		shadowOf(Looper.getMainLooper()).idle();
		button = (Button) activity.findViewById(R.id.button1);
	}

	/**
	 * getDrawable returns a new Drawable on each call, so this compares the constant state that
	 * drawables of one resource share rather than the instances.
	 */
	private void assertBackground(int id, View view) {
		assertSame(activity.getResources().getDrawable(id).getConstantState(), view.getBackground().getConstantState());
	}

	@Test
	public void playPauseResumeTicksAndRestartsAtTheEnd() {
		assertEquals(activity.getResources().getStringArray(R.array.god_array)[0],
				((TextView) activity.findViewById(R.id.textView1)).getText().toString());
		assertFalse(activity.findViewById(R.id.button3).isEnabled());
		assertFalse(activity.findViewById(R.id.button4).isEnabled());

		// Cleared first so the assertion below proves that starting playback stored a new
		// interstitial.
		Config.startAppAdInner = null;
		button.performClick();
		MediaPlayer first = activity.mediaPlayer;
		assertTrue(first.isPlaying());
		// 65000 ms is 65 s, shown as one minute and five seconds.
		assertEquals("1:05", ((TextView) activity.findViewById(R.id.TextView_length)).getText().toString());
		assertBackground(R.drawable.pause, button);
		assertNotNull(Config.startAppAdInner);

		// Advancing the main looper by one second runs the progress tick, which moves the current
		// time to 0:01 and gives the wallpaper a colour filter.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals("0:01", ((TextView) activity.findViewById(R.id.textView_current)).getText().toString());
		assertNotNull(activity.wallpaperDrawable.getColorFilter());

		button.performClick();
		assertFalse(first.isPlaying());
		assertBackground(R.drawable.play, button);
		button.performClick();
		assertTrue(first.isPlaying());
		assertBackground(R.drawable.pause, button);

		// One step right, then the track's completion: the test expects a fresh player that starts
		// playing at once.
		activity.findViewById(R.id.rel_right).performClick();
		shadowOf(first).invokeCompletionListener();
		// Completion must swap in a new MediaPlayer rather than rewind the old one.
		assertNotSame(first, activity.mediaPlayer);
		assertTrue(activity.mediaPlayer.isPlaying());
		// back at the first track and wallpaper: prev and the left arrow can't go below it
		assertFalse(activity.findViewById(R.id.button3).isEnabled());
		assertEquals(View.GONE, activity.findViewById(R.id.rel_left).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rel_right).getVisibility());
	}

	@Test
	public void seekBarTouchSeeksOnlyWhilePlaying() {
		SeekBar bar = (SeekBar) activity.findViewById(R.id.seekbar_bar);
		bar.setProgress(50);
		// A touch before the first play must not create a player, and mediaPlayer stays null until
		// play is pressed.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertNull(activity.mediaPlayer);

		button.performClick();
		bar.setProgress(50);
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// Half of the 65000 ms track is 32500 ms.
		assertEquals(32500, activity.mediaPlayer.getCurrentPosition());
	}

	@Test
	public void arrowsStepThroughWallpapersAndSettingsGetsTheOneShown() {
		// From the first wallpaper, two steps right reach the last one and hide the right arrow;
		// two steps left come back and hide the left arrow.
		View left = activity.findViewById(R.id.rel_left);
		View right = activity.findViewById(R.id.rel_right);
		assertEquals(View.GONE, left.getVisibility());
		right.performClick();
		right.performClick();
		assertEquals(View.GONE, right.getVisibility());
		assertEquals(View.VISIBLE, left.getVisibility());

		activity.findViewById(R.id.imageView_setting).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
		// The settings intent carries the wallpaper currently shown, here the third, along with
		// the ringtone's title and raw resource.
		assertEquals(R.drawable.gurunanak3, intent.getIntExtra("wallpaperId", 0));
		assertEquals("Guru Nanak Aarti", intent.getStringExtra("ringtone"));
		assertEquals(R.raw.guru_nanak_aarti_ringtone, intent.getIntExtra("filename", 0));

		left.performClick();
		left.performClick();
		assertEquals(View.GONE, left.getVisibility());
		assertEquals(View.VISIBLE, right.getVisibility());
	}

	@Test
	public void callPausesAndIdleResumes() {
		button.performClick();
		TelephonyManager manager = (TelephonyManager) activity.getSystemService(TelephonyManager.class);
		// Setting the call state on the shadow notifies the activity's registered listener:
		// ringing and off-hook pause playback, idle resumes it.
		shadowOf(manager).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(activity.mediaPlayer.isPlaying());
		shadowOf(manager).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(activity.mediaPlayer.isPlaying());
		shadowOf(manager).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertFalse(activity.mediaPlayer.isPlaying());
	}

	@Test
	public void backReleasesThePlayer() {
		button.performClick();
		MediaPlayer player = activity.mediaPlayer;
		// Reset first so the final check proves that this back press set the flag.
		Config.isBack = false;
		activity.onBackPressed();
		assertNull(activity.mediaPlayer);
		// END is the state a MediaPlayer reaches after release, so back must release the player as
		// well as drop the reference.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertTrue(Config.isBack);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void failedBannerFallsBackAndALoadedOneShows() {
		// setUp already ran the banner's posted no-fill, so the banner is hidden and its row holds
		// a second child as the fallback.
		assertEquals(View.GONE, PlayAudioActivity.mAdView.getVisibility());
		assertEquals(2, PlayAudioActivity.adview_rel.getChildCount());
		// the fallback keeps to the ad row: the player's controls keep their room above it
		assertTrue(button.getHeight() > 0);
		assertTrue(((View) button.getParent()).getHeight() >= button.getHeight());

		// A loaded callback must show the banner again and hide the fallback at index 1. The views
		// are static, so they belong to the latest activity built.
		new ToastAdListener(activity).onAdLoaded();
		assertEquals(View.VISIBLE, PlayAudioActivity.mAdView.getVisibility());
		assertEquals(View.GONE, PlayAudioActivity.adview_rel.getChildAt(1).getVisibility());
	}
}
