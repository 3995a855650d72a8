/*
 * Plays one bundled audio track with a play/pause toggle, previous/next buttons, a seek bar and
 * elapsed/total time labels, over a background image the user can step through with left and right
 * panels. The shared index pos picks the track, the title and the image, and both the panels and
 * the track buttons change it. play() builds the player and starts a once-a-second handler loop
 * (updateSeekProgress via mUpdateTimeTask) that moves the seek bar, updates the elapsed time and
 * tints the image with a random colour. A phone-state listener pauses playback during calls and
 * resumes it afterwards. An AdMob interstitial is shown before the settings screen opens, and a
 * StartApp interstitial is shown on each play; a back press stops the player, cancels the loop and
 * unregisters the listener.
 */
package com.velbezo.gurunanakaarti;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

/**
 * Touch events on the seek bar drive seeking; the activity's own onCompletion is empty because
 * play() sets a separate completion listener on each player.
 */
public class PlayAudioActivity extends Activity implements View.OnTouchListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener {

	MediaPlayer mediaPlayer;
	Button playButton, nextButton, prevButton;
	ImageView imageView;
	TextView txt_current, txt_duration;
	private SeekBar songProgressBar;
	private InterstitialAd interstitialAd;
	TextView titleText;
	/**
	 * Duration of the current track in milliseconds, set by play() and used to convert between
	 * percent and time.
	 */
	private int lengthOfAudio;
	/**
	 * Reassigned whenever pos changes, so the per-second tint is applied to the image currently
	 * shown.
	 */
	Drawable wallpaperDrawable;
	static AdView mAdView;
	public static RelativeLayout adview_rel;
	AdRequest adRequest;
	Utilities util;
	String[] resultList;
	/**
	 * Counts interstitial load failures so that only the first one triggers a reload.
	 */
	int adFailed = 0;
	PhoneStateListener callStateListener;
	protected boolean _active = true;
	protected int _splashTime = 1000;
	private final Handler handler = new Handler();

	/**
	 * One index shared by godArray, ringtoneArray and resultList.
	 */
	int oldPosition = 0, pos = 0;
	/**
	 * Set only when the call listener paused playback, so a pause made by the user is not undone
	 * when a call ends.
	 */
	Boolean isCall = false;

	int[] godArray = new int[] { R.drawable.gurunanak1, R.drawable.gurunanak2,
			R.drawable.gurunanak3 };

	int adshowCount = 0;

	int[] ringtoneArray = new int[] { R.raw.guru_nanak_aarti };

	/**
	 * Passed to the settings screen as "filename"; playback uses ringtoneArray.
	 */
	int ringtoneArray1[] = new int[] { R.raw.guru_nanak_aarti_ringtone };

	int[] mColors = new int[] { Color.BLUE, Color.GREEN, Color.RED,
			Color.LTGRAY, Color.MAGENTA, Color.CYAN, Color.YELLOW, Color.WHITE };
	Boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play);

		StartAppAd.disableSplash();
		StartAppSDK.init(PlayAudioActivity.this, "YOUR_STARTAPP_APP_ID", false);
		loadInterstitial();
		adview_rel = (RelativeLayout) findViewById(R.id.relativeLayout_admob);
		mAdView = (AdView) findViewById(R.id.adview);
		mAdView.setAdListener(new ToastAdListener(PlayAudioActivity.this));
		mAdView.loadAd(new AdRequest.Builder().build());

		resultList = getResources().getStringArray(R.array.god_array);

		TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		callStateListener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				// RINGING and OFFHOOK both pause a playing track; IDLE resumes only if isCall
				// shows the listener paused it.
				if (state == TelephonyManager.CALL_STATE_RINGING) {
					// Incoming call: Pause music
					if (mediaPlayer != null && mediaPlayer.isPlaying()) {
						isCall = true;
						mediaPlayer.pause();
					}
				} else if (state == TelephonyManager.CALL_STATE_IDLE) {
					// Not in call: Play music
					if (mediaPlayer != null && !mediaPlayer.isPlaying()
							&& isCall) {
						mediaPlayer.start();
						isCall = false;
					}

				} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
					// A call is dialing, active or on hold
					if (mediaPlayer != null && mediaPlayer.isPlaying()) {
						isCall = true;
						mediaPlayer.pause();
					}
				}
			}
		};
		mgr.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

		final RelativeLayout rel_left = (RelativeLayout) findViewById(R.id.rel_left);
		final RelativeLayout rel_right = (RelativeLayout) findViewById(R.id.rel_right);

		// Starts hidden and reappears once the right panel has moved forward.
		rel_left.setVisibility(View.GONE);
		rel_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rel_right.setVisibility(View.VISIBLE);

				// Example: from pos 1 this shows godArray[0] and then hides the left panel because
				// pos is 0.
				pos--;
				if (pos >= 0) {
					wallpaperDrawable = getResources().getDrawable(
							godArray[pos]);
					imageView.setBackgroundDrawable(getResources().getDrawable(
							godArray[pos]));
				}
				if (pos == 0) {
					rel_left.setVisibility(View.GONE);
				}

			}
		});
		rel_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rel_left.setVisibility(View.VISIBLE);

				pos++;
				if (pos >= 0) {
					wallpaperDrawable = getResources().getDrawable(
							godArray[pos]);
					imageView.setBackgroundDrawable(getResources().getDrawable(
							godArray[pos]));
				}

				// Example: with three images, moving to pos 2 hides the right panel.
				if (pos == godArray.length - 1) {
					rel_right.setVisibility(View.GONE);
				}
			}
		});

		ImageView setting_imgvw = (ImageView) findViewById(R.id.imageView_setting);
		setting_imgvw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When an interstitial is ready, settings open from its onAdClosed callback
				// instead of here.
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
					loadInterstitial();
				} else {
					openSetting();
				}
			}
		});

		util = new Utilities();
		titleText = (TextView) findViewById(R.id.textView1);

		txt_current = (TextView) findViewById(R.id.textView_current);
		txt_duration = (TextView) findViewById(R.id.TextView_length);

		playButton = (Button) findViewById(R.id.button1);
		prevButton = (Button) findViewById(R.id.button3);
		nextButton = (Button) findViewById(R.id.button4);
		songProgressBar = (SeekBar) findViewById(R.id.seekbar_bar);
		songProgressBar.setOnTouchListener(this);

		// The track index comes from the launching intent and defaults to 0.
		pos = getIntent().getIntExtra("Position", 0);

		// With a single track, pos 0 disables both the previous and the next buttons.
		if (pos == 0) {
			prevButton.setEnabled(false);
		}

		if (pos == ringtoneArray.length - 1) {
			nextButton.setEnabled(false);
		}

		wallpaperDrawable = getResources().getDrawable(godArray[pos]);
		imageView = (ImageView) findViewById(R.id.imageView);
		imageView.setDrawingCacheEnabled(true);
		imageView.setBackgroundDrawable(getResources().getDrawable(
				godArray[pos]));

		// The title always starts as the first entry, whatever pos is.
		titleText.setText(resultList[0]);

		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first press creates the player on the first track; later presses toggle
				// pause and resume.
				if (mediaPlayer == null) {
					play(ringtoneArray[0]);
					playButton.setBackgroundResource(R.drawable.pause);
				} else {
					if (mediaPlayer.isPlaying()) {
						playButton.setBackgroundResource(R.drawable.play);
						mediaPlayer.pause();
					} else {
						playButton.setBackgroundResource(R.drawable.pause);
						mediaPlayer.start();
					}
				}
			}
		});

		prevButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pos--;
				if (pos >= 0) {
					// Only switches tracks when a player already exists; otherwise it changes
					// nothing but pos and the button state.
					if (mediaPlayer != null) {
						mediaPlayer.stop();
						if (mediaPlayer.isPlaying()) {
							mediaPlayer.release();
						}
						play(ringtoneArray[pos]);
						playButton.setBackgroundResource(R.drawable.pause);
						nextButton.setEnabled(true);
						titleText.setText(resultList[pos]);
						wallpaperDrawable = getResources().getDrawable(
								godArray[pos]);
						imageView.setBackgroundDrawable(getResources()
								.getDrawable(godArray[pos]));
					}
				}
				if (pos == 0) {
					prevButton.setEnabled(false);
				}
			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pos++;
				if (pos < ringtoneArray.length) {
					if (mediaPlayer != null) {
						if (mediaPlayer.isPlaying()) {
							mediaPlayer.stop();
						}
						mediaPlayer.release();

						play(ringtoneArray[pos]);
						playButton.setBackgroundResource(R.drawable.pause);
						prevButton.setEnabled(true);
						titleText.setText(resultList[pos]);
						wallpaperDrawable = getResources().getDrawable(
								godArray[pos]);
						imageView.setBackgroundDrawable(getResources()
								.getDrawable(godArray[pos]));
					}
				}
				if (pos == ringtoneArray.length - 1) {
					nextButton.setEnabled(false);
				}
			}
		});
	}

	public void openSetting() {
		Intent i = new Intent(PlayAudioActivity.this, SettingActivity.class);
		i.putExtra("ringtone", resultList[0]);
		i.putExtra("filename", ringtoneArray1[0]);
		i.putExtra("wallpaperId", godArray[pos]);
		startActivity(i);
	}

	@Override
	public void onBackPressed() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			handler.removeCallbacks(mUpdateTimeTask);
		}
		super.onBackPressed();

		TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		manager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);

		Config.isBack = true;

	}

	public void play(int id) {

		// Cancels any pending tick before starting, so only one update loop runs per player.
		handler.removeCallbacks(mUpdateTimeTask);
		flag = false;

		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(this);
		// create() returns a prepared player for the raw resource, which start() can play right
		// away.
		mediaPlayer = MediaPlayer.create(PlayAudioActivity.this, id);
		mediaPlayer.start();
		lengthOfAudio = mediaPlayer.getDuration();

		txt_duration.setText(util.milliSecondsToTimer(lengthOfAudio));

		updateSeekProgress();

		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// On completion playback restarts from the first track, and the UI is reset to the
				// first image, with the left panel hidden and the right one shown.
				pos = 0;
				if (pos < ringtoneArray.length) {
					mediaPlayer.stop();
					mediaPlayer.release();
					play(ringtoneArray[pos]);
					playButton.setBackgroundResource(R.drawable.pause);
					prevButton.setEnabled(false);
					titleText.setText(resultList[pos]);
					wallpaperDrawable = getResources().getDrawable(
							godArray[pos]);
					imageView.setBackgroundDrawable(getResources().getDrawable(
							godArray[pos]));
					findViewById(R.id.rel_left).setVisibility(View.GONE);
					findViewById(R.id.rel_right).setVisibility(View.VISIBLE);
				}
				if (pos == ringtoneArray.length) {
					pos--;
					nextButton.setEnabled(false);
					playButton.setBackgroundResource(R.drawable.play);
				}

			}
		});

		songProgressBar.setProgress(0);
		// A maximum of 100 makes the progress a percentage of lengthOfAudio.
		songProgressBar.setMax(100);

		// Each call to play() also tries to show the shared StartApp interstitial.
		showStartAppInterstitial();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			SeekBar sb = (SeekBar) v;
			// Example: for 200000 ms, 200000/100 gives 2000 ms per step, and progress 25 seeks to
			// 50000 ms. Returning false lets the seek bar still handle the touch and move its
			// thumb.
			int playPositionInMilliseconds = (lengthOfAudio / 100)
					* sb.getProgress();
			mediaPlayer.seekTo(playPositionInMilliseconds);

		}
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
	}

	private void updateSeekProgress() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				// The float cast avoids integer division. Example: 30000 ms of 200000 ms gives
				// 0.15, so progress is 15.
				songProgressBar
						.setProgress((int) (((float) mediaPlayer
								.getCurrentPosition() / lengthOfAudio) * 100));

				oldPosition = mediaPlayer.getCurrentPosition();
				txt_current.setText(util.milliSecondsToTimer(oldPosition));

				// Picks a random index from 0 to mColors.length - 1, and MULTIPLY tints the image
				// with that colour.
				int colorId = (int) Math.floor(Math.random() * mColors.length);
				wallpaperDrawable.setColorFilter(mColors[colorId],
						PorterDuff.Mode.MULTIPLY);
				imageView.setBackgroundDrawable(wallpaperDrawable);
				imageView.invalidate();
			}
		}
		// Reposts even while paused, so the loop keeps ticking until play() or a back press
		// removes it.
		handler.postDelayed(mUpdateTimeTask, 1000);
	}

	/**
	 * Refreshes the seek progress once a second on the handler's thread
	 * */
	private final Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			updateSeekProgress();
		}
	};

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Shows the buffered share as the seek bar's secondary progress.
		songProgressBar.setSecondaryProgress(percent);
	}

	// Admob Ad
	public void loadInterstitial() {

		// A fresh InterstitialAd is built on each load; after one closes, settings open and the
		// next one loads.
		interstitialAd = new InterstitialAd(PlayAudioActivity.this);
		interstitialAd.setAdUnitId(getString(R.string.AD_UNIT_ID));

		interstitialAd.loadAd(new AdRequest.Builder().build());

		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				openSetting();
				interstitialAd = null;
				loadInterstitial();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				// adFailed is never reset here, so only the first failure retries.
				if (adFailed == 0) {
					adFailed = adFailed + 1;
					interstitialAd = null;
					loadInterstitial();
				}
			}
		});
	}

	// StartApp InterstitialAd

	public void showStartAppInterstitial() {

		// Config holds one StartAppAd: the first call only creates and loads it, and later calls
		// show it if ready and then load the next one.
		if (Config.startAppAdInner != null) {
			if (Config.startAppAdInner.isReady()) {
				Config.startAppAdInner.showAd();
				Config.startAppAdInner.loadAd();
			} else {
				Config.startAppAdInner.loadAd();
			}
		} else {
			Config.startAppAdInner = new StartAppAd(PlayAudioActivity.this);
			Config.startAppAdInner.loadAd();
		}
	}
}
