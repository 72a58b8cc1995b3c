/*
 * Covers the two ways Splash hands off to MainActivity. One is a timed launch after three seconds
 * when no interstitial has loaded. The other is the interstitial's close callback. The tests read
 * splash.adsManager.mInterstitialAd directly, so those fields must stay reachable from this
 * package.
 */
package com.valbelio.dj.virtual.dj.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void opensMainActivityAfterThreeSecondsWhenNoAdLoaded() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // This precondition matters because only an unloaded ad sends Splash down the timer path.
        assertFalse(splash.adsManager.mInterstitialAd.isLoaded());

        // idleFor advances the paused main looper's clock; at 2000 ms the delayed launch must not
        // have run yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // Another 1000 ms brings the total to 3000 ms, so the delayed launch has now run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void closingTheShownAdOpensMainActivity() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Calling the listener directly stands for the user closing the ad; no ad is actually
        // shown.
        splash.adsManager.mInterstitialAd.getAdListener().onAdClosed();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
