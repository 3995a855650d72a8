/*
 * Checks that the policy screen loads the privacy_url string into its WebView, shows and hides the
 * progress bar on the client's page start and finish callbacks, and keeps followed links inside
 * the same WebView.
 */
package com.velbezo.gurunanakaarti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {
	@Test
	public void loadsThePolicyShowsProgressWhileLoadingAndKeepsLinksInside() {
		PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
		WebView webView = (WebView) activity.findViewById(R.id.webView1);
		View progress = activity.findViewById(R.id.progressBar);
		String url = activity.getString(R.string.privacy_url);
		assertEquals(url, shadowOf(webView).getLastLoadedUrl());

		WebViewClient client = shadowOf(webView).getWebViewClient();
		client.onPageStarted(webView, url, null);
		assertEquals(View.VISIBLE, progress.getVisibility());
		client.onPageFinished(webView, url);
		assertEquals(View.GONE, progress.getVisibility());

		// Returning true means the client handled the link itself, here by loading it in this
		// WebView, as the next assertion checks.
		assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.org/terms"));
		assertEquals("https://example.org/terms", shadowOf(webView).getLastLoadedUrl());
	}
}
