/*
 * Shows the privacy policy page, whose URL comes from a string resource, in a WebView, and keeps
 * any links the user follows inside that view. A progress bar appears when a page starts loading
 * and hides when it finishes, and isShow stops repeated start callbacks from showing it again.
 */
package com.velbezo.gurunanakaarti;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class PrivacyPolicyActivity extends Activity {

	ProgressBar mProgressBar;
	boolean isShow = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy);
		
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		
		final WebView webView = (WebView) findViewById(R.id.webView1);
		webView.setWebViewClient(new CustomWebViewClient());
		final String url = getString(R.string.privacy_url);
		webView.loadUrl(url);
		
	}
	
	private class CustomWebViewClient extends WebViewClient {
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the link here and returning true keeps navigation inside this WebView.
			view.loadUrl(url);
			return true;
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (!isShow) {
				mProgressBar.setVisibility(View.VISIBLE);
			}
			isShow = true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Leaves the bar alone once the activity is finishing.
			if (!isFinishing())
				mProgressBar.setVisibility(View.GONE);
			isShow = false;
		}
	}
}
