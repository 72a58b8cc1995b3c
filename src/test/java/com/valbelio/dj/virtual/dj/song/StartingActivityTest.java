/*
 * Exercises StartingActivity under Robolectric through its buttons: the background track, the
 * sound pads, microphone recording, playback of the saved file, back navigation and the ads. The
 * tests read package-visible fields such as mpPlay, mediaPlayer, mediaRecorder,
 * AudioSavePathInDevice and the button fields, so renaming them breaks these tests. setUp
 * registers media info for every raw sound and a creation hook before building the activity.
 */
package com.valbelio.dj.virtual.dj.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.View;

import com.google.android.gms.ads.AdSize;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class StartingActivityTest {
    /**
     * A new activity is built for each test in setUp.
     */
    StartingActivity activity;
    /**
     * Set by the creation hook to the most recently constructed MediaPlayer, from pads or the
     * track alike.
     */
    MediaPlayer created;

    // Robolectric's MediaPlayer plays only sources it has media info for; MediaPlayer.create
    // names a raw resource by its android.resource URI.
    static DataSource raw(int sound) {
        // If this URI differs from the one MediaPlayer.create uses, the shadow finds no media info
        // and playback fails.
        return DataSource.toDataSource("android.resource://com.valbelio.dj.virtual.dj.song/" + sound);
    }

    @Before
    public void setUp() {
        // MediaInfo(1000, 0) gives each sound a 1000 ms duration and no preparation delay.
        for (int sound : new int[] {R.raw.track, R.raw.dj, R.raw.base, R.raw.drum, R.raw.gitar}) {
            ShadowMediaPlayer.addMediaInfo(raw(sound), new MediaInfo(1000, 0));
        }
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created = player);
        // Registration comes first, so it covers any player the activity creates while it is being
        // built.
        activity = Robolectric.buildActivity(StartingActivity.class).setup().get();
    }

    @Test
    public void startPlaysTheTrackWithTheDoorAnimationOnlyOnce() {
        activity.btnStart.performClick();
        MediaPlayer track = activity.mpPlay;
        // The source resource id shows the track was created from the raw track resource, not from
        // a file.
        assertEquals(R.raw.track, shadowOf(track).getSourceResId());
        assertEquals(State.STARTED, shadowOf(track).getState());
        assertTrue(((AnimationDrawable) activity.mImageViewDoor.getBackground()).isRunning());

        // A second tap must keep the same player and only show a toast.
        activity.btnStart.performClick();
        assertSame(track, activity.mpPlay);
        assertEquals("Background is Already Playing", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachPadPlaysItsOwnSoundAndReleasesItWhenDone() {
        // Each row pairs a pad's button id with the raw sound that pad must play.
        int[][] pads = {{R.id.btnDj, R.raw.dj}, {R.id.btnBase, R.raw.base},
                {R.id.btnDrum, R.raw.drum}, {R.id.btnGitar, R.raw.gitar}};
        for (int[] pad : pads) {
            activity.findViewById(pad[0]).performClick();
            // created points at the newest player, so each tap must construct its own.
            assertEquals(pad[1], shadowOf(created).getSourceResId());
            assertEquals(State.STARTED, shadowOf(created).getState());
        }
        // Firing completion on the last pad's player must release it, which the shadow reports as
        // END.
        shadowOf(created).invokeCompletionListener();
        assertEquals(State.END, shadowOf(created).getState());
    }

    @Test
    public void padWhoseSoundCannotLoadPlaysNothing() {
        // addException makes that source fail to load. The test expects mediaPlayer to stay null
        // rather than the tap throwing.
        ShadowMediaPlayer.addException(raw(R.raw.drum), new IOException("unreadable"));
        activity.btnDrum.performClick();
        assertNull(activity.mediaPlayer);
    }

    @Test
    public void recordStartsTheMicrophoneIntoARandomFile() {
        activity.btnStartRec.performClick();
        ShadowMediaRecorder recorder = shadowOf(activity.mediaRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        assertEquals(activity.AudioSavePathInDevice, recorder.getOutputPath());
        // The file is named with five letters from A to P followed by AudioRecording.3gp, directly
        // under external storage, for example ...KAPBDAudioRecording.3gp.
        assertTrue(activity.AudioSavePathInDevice.matches(
                Pattern.quote(Environment.getExternalStorageDirectory().getAbsolutePath())
                        + "/[A-P]{5}AudioRecording\\.3gp"));
        assertEquals("Recording started", ShadowToast.getTextOfLatestToast());
        // While recording, the record row is hidden and the stop row is shown.
        assertEquals(View.GONE, activity.llRecord.getVisibility());
        assertEquals(View.VISIBLE, activity.llStop.getVisibility());
    }

    @Test
    public void stopRecordingReleasesTheRecorderStopsTheTrackAndEnablesPlay() {
        // Play stays disabled until a recording has been completed.
        assertFalse(activity.btnPlayRecAudio.isEnabled());
        activity.btnStart.performClick();
        MediaPlayer track = activity.mpPlay;
        activity.btnStartRec.performClick();
        MediaRecorder recorder = activity.mediaRecorder;

        // Stopping must release the recorder, release the track and clear mpPlay.
        activity.btnStopRecording.performClick();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertEquals(State.END, shadowOf(track).getState());
        assertNull(activity.mpPlay);
        // A fresh recorder stands ready with the last path.
        assertEquals(activity.AudioSavePathInDevice, shadowOf(activity.mediaRecorder).getOutputPath());
        assertEquals(View.VISIBLE, activity.llRecord.getVisibility());
        assertEquals(View.GONE, activity.llStop.getVisibility());
        assertTrue(activity.btnPlayRecAudio.isEnabled());
        assertEquals("Recording Completed", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Media info can only be registered after a recording starts, because the file name is random
     * and known only then. The helper then taps play and returns the playback player.
     */
    MediaPlayer playRecording() {
        activity.btnStartRec.performClick();
        activity.btnStopRecording.performClick();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity.AudioSavePathInDevice),
                new MediaInfo(1000, 0));
        activity.btnPlayRecAudio.performClick();
        return activity.mediaPlayer;
    }

    @Test
    public void playPlaysTheSavedRecording() {
        // Stop playback stays disabled until something is playing.
        assertFalse(activity.btnStopRecAudio.isEnabled());
        MediaPlayer playback = playRecording();
        assertEquals(DataSource.toDataSource(activity.AudioSavePathInDevice),
                shadowOf(playback).getDataSource());
        assertEquals(State.STARTED, shadowOf(playback).getState());
        assertTrue(activity.btnStopRecAudio.isEnabled());
        assertEquals("Recording Playing", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playOfAnUnreadableRecordingPlaysNothingAndDisablesStop() {
        playRecording();
        // After one successful playback, the same path is made to fail on the next load.
        ShadowMediaPlayer.addException(DataSource.toDataSource(activity.AudioSavePathInDevice),
                new IOException("unreadable"));
        // The count is kept to show below that a failed play shows no toast.
        int toasts = ShadowToast.shownToastCount();
        // start on an unprepared player throws on a device.
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(InvalidStateBehavior.ASSERT));
        activity.btnPlayRecAudio.performClick();
        // With ASSERT behaviour, starting an unprepared player would throw, so IDLE shows the
        // activity never called start after the load failed.
        assertEquals(State.IDLE, shadowOf(activity.mediaPlayer).getState());
        assertFalse(activity.btnStopRecAudio.isEnabled());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    /**
     * A pad tap and a new recording replace the activity's player and recorder, yet stop must
     * still release the earlier playback player.
     */
    @Test
    public void stopStillStopsThePlaybackAfterAPadAndANewRecording() {
        MediaPlayer playback = playRecording();
        activity.btnDj.performClick();
        activity.btnStartRec.performClick();
        activity.btnStopRecording.performClick();
        activity.btnStopRecAudio.performClick();
        assertEquals(State.END, shadowOf(playback).getState());
    }

    @Test
    public void stopReleasesThePlaybackAndDisablesItself() {
        MediaPlayer playback = playRecording();
        activity.btnStopRecAudio.performClick();
        assertEquals(State.END, shadowOf(playback).getState());
        assertFalse(activity.btnStopRecAudio.isEnabled());
    }

    @Test
    public void backStopsRecorderAndTrackThenOpensMainActivity() {
        activity.btnStart.performClick();
        MediaPlayer track = activity.mpPlay;
        activity.btnStartRec.performClick();
        MediaRecorder recorder = activity.mediaRecorder;

        // Back is invoked directly; it must release the recorder and the track before opening
        // MainActivity.
        activity.onBackPressed();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertEquals(State.END, shadowOf(track).getState());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithoutTheTrackStillReleasesTheRecorder() {
        // Here the track was never started, so mpPlay is null, and back must still release the
        // recorder.
        activity.btnStartRec.performClick();
        MediaRecorder recorder = activity.mediaRecorder;
        activity.onBackPressed();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }

    @Test
    public void closingTheBackInterstitialOpensMainActivity() {
        // As in the splash test, invoking the close callback directly stands for the user
        // dismissing the interstitial.
        activity.backAdsManager.mInterstitialAd.getAdListener().onAdClosed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerInflatesFromTheLayoutAndLoads() {
        // The size and unit id come from the inflated layout; isLoading shows a load request was
        // made.
        assertEquals(AdSize.BANNER, activity.adView.getAdSize());
        assertEquals("ca-app-pub-3940256099942544/6300978111", activity.adView.getAdUnitId());
        assertTrue(activity.adView.isLoading());
    }

    @Test
    public void randomFileNameTakesTheGivenNumberOfLettersFromAToP() {
        // Forty letters all fall between A and P, and a length of 0 yields an empty string.
        assertTrue(activity.CreateRandomAudioFileName(40).matches("[A-P]{40}"));
        assertEquals("", activity.CreateRandomAudioFileName(0));
    }

    @Test
    public void stopTwiceReleasesTheRecorderOnce() {
        activity.btnStartRec.performClick();
        MediaRecorder recorder = activity.mediaRecorder;
        activity.stop();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        // stop() clears the field after release, so the second call finds no recorder and must not
        // fail.
        assertNull(activity.mediaRecorder);
        activity.stop();
        assertNull(activity.mediaRecorder);
    }
}
