/*
 * Holds one interstitial ad for a screen: setInterstitialAd builds it with the ad unit id from
 * string resources and the caller's listener, then loads it, and requestNewInterstitial loads it
 * again.
 */
package com.valbelio.dj.virtual.dj.song;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdsManager {
    /**
     * Null until setInterstitialAd runs; callers check isLoaded and call show on it directly.
     */
    public InterstitialAd mInterstitialAd;
    Context context;

    public AdsManager(Context context) {
        this.context = context;
    }

    public void setInterstitialAd(AdListener adListener) {
        mInterstitialAd = new InterstitialAd(context);
        String adUnitId = context.getString(R.string.ad_unit_id);
        mInterstitialAd.setAdUnitId(adUnitId);
        mInterstitialAd.setAdListener(adListener);
        requestNewInterstitial();
    }



    public void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);

    }

}
