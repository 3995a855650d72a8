package com.velbezo.gurunanakaarti;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * Switches between the banner and a fallback layout in PlayAudioActivity's static mAdView and
 * adview_rel. Both must be set before any callback fires.
 */
public class ToastAdListener extends AdListener {
    private Context mContext;
    public ToastAdListener(Context context) {
        mContext = context;
    }
    @Override
    public void onAdLoaded() {
        // Code to be executed when an ad finishes loading.
    	PlayAudioActivity.mAdView.setVisibility(View.VISIBLE);
    	
    	// Two children means a fallback view was added after the banner at index 1. It is hidden
    	// rather than removed once an ad shows.
    	if(PlayAudioActivity.adview_rel.getChildCount()==2)
    		PlayAudioActivity.adview_rel.getChildAt(1).setVisibility(View.GONE);
    	
    }
    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Code to be executed when an ad request fails.
        PlayAudioActivity.mAdView.setVisibility(View.GONE);
        if(PlayAudioActivity.mAdView.getVisibility()==View.GONE){
            // Inflated without a parent and then appended, which makes it child 1 for the checks
            // in onAdLoaded and onAdOpened.
            View v = LayoutInflater.from(mContext).inflate(R.layout.startapp_banner, null,false);
        	PlayAudioActivity.adview_rel.addView(v);
        }

        
    }
    @Override
    public void onAdOpened() {
        // Code to be executed when an ad opens an overlay that
        // covers the screen.
    	PlayAudioActivity.mAdView.setVisibility(View.VISIBLE);
    	
    	if(PlayAudioActivity.adview_rel.getChildCount()==2)
    		PlayAudioActivity.adview_rel.getChildAt(1).setVisibility(View.GONE);

    }
    @Override
    public void onAdClosed() {
        // Code to be executed when the user is about to return
        // to the app after tapping on an ad.
    }
    @Override
    public void onAdLeftApplication() {
        // Code to be executed when the user has left the app.
    }
}
