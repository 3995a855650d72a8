/*
 * Checks that the splash screen ignores back, then after at least two seconds of real time starts
 * the player and finishes, and that the player sets up from the intent the splash sends.
 */
package com.velbezo.gurunanakaarti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	@Test
	public void ignoresBackThenOpensThePlayerAfterTwoSeconds() throws Exception {
		long start = System.currentTimeMillis();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
		splash.onBackPressed();
		assertFalse(splash.isFinishing());

		// The loop sleeps in real time without idling the main looper, waiting at most 5 s for the
		// start.
		while (shadowOf(splash).peekNextStartedActivity() == null && System.currentTimeMillis() - start < 5000)
			Thread.sleep(50);
		assertTrue(System.currentTimeMillis() - start >= 2000);
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(PlayAudioActivity.class.getName(), next.getComponent().getClassName());
		Robolectric.buildActivity(PlayAudioActivity.class, next).setup();
	}
}
