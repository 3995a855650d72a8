/*
 * Builds the notice screen through its full lifecycle, checks that the layout root's first two
 * children show the title and text strings, then checks that back leaves the activity finishing.
 */
package com.velbezo.gurunanakaarti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MissingPersonActivityTest {
	@Test
	public void showsTheNoticeAndBackCloses() {
		MissingPersonActivity activity = Robolectric.buildActivity(MissingPersonActivity.class).setup().get();
		// Child 0 of the content frame is the inflated layout root, and its children 0 and 1 must
		// be the title and text views.
		ViewGroup screen = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(activity.getString(R.string.missing_person_title), ((TextView) screen.getChildAt(0)).getText().toString());
		assertEquals(activity.getString(R.string.missing_person_text), ((TextView) screen.getChildAt(1)).getText().toString());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
