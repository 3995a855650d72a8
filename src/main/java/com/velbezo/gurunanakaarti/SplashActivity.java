/*
 * Shows the splash layout, then a background thread waits in 100 ms steps while _active holds, up
 * to _splashTime (2000 ms), before finishing this activity and starting PlayAudioActivity.
 */
package com.velbezo.gurunanakaarti;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SplashActivity extends Activity {
			
			// Splash screen timer
			protected boolean _active = true;
			protected int _splashTime = 2000;
            
			/**
			 * The empty override swallows the back press, so the splash cannot be left early.
			 */
			@Override
			public void onBackPressed() {
			}

				
			/** Called when the activity is first created. */
			@Override
			public void onCreate(Bundle savedInstanceState) {
						super.onCreate(savedInstanceState);
						setContentView(R.layout.splash);
			
						// thread for displaying the SplashScreen
						Thread splashTread = new Thread() {
									@Override
									public void run() {
												try {
															int waited = 0;
															while (_active && (waited < _splashTime)) {
																		sleep(100);
																		if (_active) {
																					waited += 100;
																		}
															}
												} catch (InterruptedException e) {
															
												} finally {
															// Placed in finally so the next screen opens even if
															// the sleep is interrupted.
															finish();
															startActivity(new Intent(
																					SplashActivity.this,
																					PlayAudioActivity.class));
															
												}
									}
						};
						splashTread.start();
			}	
}
