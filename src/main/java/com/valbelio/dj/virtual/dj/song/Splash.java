/*
 * Shows the splash layout, starts loading an interstitial, and after three seconds either shows
 * the ad if it has loaded or opens MainActivity at once; closing the ad also opens MainActivity
 * and finishes this screen.
 */
package com.valbelio.dj.virtual.dj.song;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;

public class Splash extends Activity {

    AdsManager adsManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        adsManager=new AdsManager(this);
        adsManager.setInterstitialAd(new AdListener() {
            @Override
            public void onAdClosed() {
                adsManager.requestNewInterstitial();
                startActivity(new Intent(Splash.this,MainActivity.class));
                finish();
            }
        });
        // The 3000 ms delay is the only wait for the ad: if it has not loaded by then, the ad is
        // skipped.
        new Handler().postDelayed(new Runnable() {
            public void run() {

                if (adsManager.mInterstitialAd.isLoaded()) {
                    adsManager.mInterstitialAd.show();
                } else {
                    startActivity(new Intent(Splash.this,MainActivity.class));
                    finish();
                }
            }
        },3000);

    }
}
