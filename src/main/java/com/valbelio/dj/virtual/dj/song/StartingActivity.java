/*
 * Runs the mixing screen: Start plays a background track and the door animation, four instrument
 * buttons each fire a one-shot sound, and a Record and Stop pair captures microphone audio to a
 * 3gp file in external storage that Play and stop-playback can replay. Two interstitials load in
 * onCreate; one is shown when recording is stopped, and the other on Back, where closing it opens
 * MainActivity. llRecord and llStop swap visibility so only one of the record or stop controls
 * shows at a time. AudioSavePathInDevice carries the recording path from the Record handler to
 * MediaRecorderReady and Play.
 */
package com.valbelio.dj.virtual.dj.song;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.Random;

public class StartingActivity extends AppCompatActivity {
    Button btnStart, btnStopRecording, btnBase, btnDrum, btnGitar, btnDj;
    ImageView mImageViewDoor;
    //MEDIA PLAYER
    MediaPlayer mediaPlayer,mpPlay;

    //Record AUDIO
    Button btnStartRec, btnPlayRecAudio, btnStopRecAudio;
    MediaRecorder mediaRecorder;

    LinearLayout llRecord, llStop;
    Random random;
    /**
     * Set to a new file by each Record press, so MediaRecorderReady and Play both use the most
     * recent path.
     */
    String AudioSavePathInDevice = null;
    /**
     * Alphabet for CreateRandomAudioFileName; its sixteen letters give each name position 16
     * choices.
     */
    String RandomAudioFileName = "ABCDEFGHIJKLMNOP";
    /**
     * adsManager serves the stop-recording ad and backAdsManager the Back-press ad; each reloads
     * itself when closed.
     */
    AdsManager adsManager, backAdsManager;
    AdView adView;
    AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starting);
        //Get All information on Buttons
        btnStartRec = findViewById(R.id.button);
        btnStart = findViewById(R.id.btnStart);
        btnPlayRecAudio = findViewById(R.id.button3);
        btnStopRecording = findViewById(R.id.button5);
        btnBase = findViewById(R.id.btnBase);
        btnDrum = findViewById(R.id.btnDrum);
        btnGitar = findViewById(R.id.btnGitar);
        btnStopRecAudio = findViewById(R.id.button4);
        btnDj = findViewById(R.id.btnDj);
        llRecord = findViewById(R.id.llRecord);
        llStop = findViewById(R.id.llStop);
        mImageViewDoor = findViewById(R.id.image_door_animation);
        adView = findViewById(R.id.adView);
        // The banner loads once here, separately from the two interstitials.
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adsManager = new AdsManager(this);
        // This interstitial, shown from btnStopRecording, only reloads on close and never leaves
        // the screen.
        adsManager.setInterstitialAd(new AdListener() {
            @Override
            public void onAdClosed() {
                adsManager.requestNewInterstitial();
            }
        });
        // Closing the Back-press ad reloads it, then opens MainActivity and finishes this screen,
        // the same exit onBackPressed takes when no ad is loaded.
        backAdsManager = new AdsManager(this);
        backAdsManager.setInterstitialAd(new AdListener() {
            @Override
            public void onAdClosed() {
                backAdsManager.requestNewInterstitial();
                startActivity(new Intent(StartingActivity.this, MainActivity.class));
                finish();
            }
        });
        //Button Click Disable
        btnPlayRecAudio.setEnabled(false);
        btnStopRecAudio.setEnabled(false);

        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mpPlay is set to null only in btnStopRecording's handler, so later Start presses
                // only show the toast.
                if (mpPlay != null) {
                    Toast.makeText(StartingActivity.this, "Background is Already Playing", Toast.LENGTH_SHORT).show();
                } else {
                    mpPlay = new MediaPlayer();
                    // MediaPlayer.create returns an already prepared player, so start can follow
                    // directly.
                    mpPlay = MediaPlayer.create(StartingActivity.this, R.raw.track);
                    mpPlay.start();
                    door_animation();
                }
            }
        });
        //Reocerd 5 Character Random
        random = new Random();


        //Start recoding
        btnStartRec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Get All audio like and create separate location 3gp
                mediaRecorder = new MediaRecorder();

                // Example: five drawn letters such as KADPB give KADPBAudioRecording.3gp under
                // external storage; with 16^5 = 1,048,576 possible names, each press usually
                // writes a new file.
                AudioSavePathInDevice = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/" + CreateRandomAudioFileName(5) + "AudioRecording.3gp";

                // Runs after the path is set, because it takes the output file from
                // AudioSavePathInDevice, and it stores its own configured recorder in
                // mediaRecorder, which is the one prepared below.
                MediaRecorderReady();
                try {

                    // prepare must precede start. If either throws, the trace is printed and the
                    // layout stays on the Record view.
                    mediaRecorder.prepare();
                    mediaRecorder.start();
                    Toast.makeText(StartingActivity.this, "Recording started", Toast.LENGTH_LONG).show();
                    llStop.setVisibility(View.VISIBLE);
                    llRecord.setVisibility(View.GONE);

                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        btnPlayRecAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) throws IllegalArgumentException,
                    SecurityException, IllegalStateException {

                // Frees the player from an earlier Play so repeated presses don't keep several
                // players alive.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                try {
                    // Reads the file from the last recording; an IOException from setDataSource or
                    // prepare keeps stop-playback disabled.
                    mediaPlayer.setDataSource(AudioSavePathInDevice);
                    mediaPlayer.prepare();
                    // Enabled before start so the user can stop playback as soon as it begins.
                    btnStopRecAudio.setEnabled(true);
                    mediaPlayer.start();
                    Toast.makeText(StartingActivity.this, "Recording Playing",
                            Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    btnStopRecAudio.setEnabled(false);
                    e.printStackTrace();
                }
            }
        });


        btnStopRecAudio.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // mediaPlayer holds the player that Play made last.
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    btnStopRecAudio.setEnabled(false);

                }
            }
        });

        btnStopRecording.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show does not block: the code below runs at once, stopping recording and
                // switching the layout behind the ad.
                if (adsManager.mInterstitialAd.isLoaded()) {
                    adsManager.mInterstitialAd.show();
                }
                // MediaRecorder.stop throws a RuntimeException when no audio was captured, as when
                // Stop follows Record at once; it is swallowed and release in finally still frees
                // the recorder.
                if (mediaRecorder != null) {
                    try {
                        mediaRecorder.stop();
                    } catch (RuntimeException stopException) {
                    } finally {
                        mediaRecorder.release();
                    }
                }
                // Stopping the recording also stops and frees the background track, and
                // MediaRecorderReady then leaves a freshly configured recorder in mediaRecorder
                // for the last path.
                if (mpPlay != null) {
                    mpPlay.stop();
                    mpPlay.release();
                    mpPlay = null;
                    MediaRecorderReady();

                }
                // Swaps back to the Record controls and allows playback of the file just written.
                llStop.setVisibility(View.GONE);
                llRecord.setVisibility(View.VISIBLE);
                btnPlayRecAudio.setEnabled(true);
                Toast.makeText(StartingActivity.this, "Recording Completed",
                        Toast.LENGTH_LONG).show();
                btnPlayRecAudio.setEnabled(true);
            }

        });
        //Play Sound here
        btnDj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaySound(R.raw.dj);
            }
        });

        btnBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaySound(R.raw.base);
            }
        });

        btnDrum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaySound(R.raw.drum);
            }
        });

        btnGitar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaySound(R.raw.gitar);
            }
        });

    }

    //Recoder Init
    public void MediaRecorderReady() {
        // MediaRecorder needs this order: audio source, then output format, then encoder, then
        // output file, all before prepare.
        mediaRecorder = new MediaRecorder();
        int audioSource = MediaRecorder.AudioSource.MIC;
        mediaRecorder.setAudioSource(audioSource);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mediaRecorder.setOutputFile(AudioSavePathInDevice);
    }


    //Creating Random Name for Recored Audio as per Size
    public String CreateRandomAudioFileName(int length) {
        // Appends length random letters, so length 5 gives a five-letter string and length 0 or
        // less returns an empty string.
        StringBuilder stringBuilder = new StringBuilder(length);
        int i = 0;
        while (i < length) {
            stringBuilder.append(RandomAudioFileName.
                    charAt(random.nextInt(RandomAudioFileName.length())));

            i++;
        }
        return stringBuilder.toString();
    }

    //Stop Function
    public void stop() {
        // This nulls mediaRecorder after release, so a second call does nothing.
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException stopException) {

            } finally {
                mediaRecorder.release();
            }
            mediaRecorder = null;
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; the recorder and background track are released
        // after it.
        super.onBackPressed();
        stop();
        if (mpPlay != null) {
            // The track is paused and released, and mpPlay still refers to it afterwards.
            mpPlay.pause();
            mpPlay.release();
        }
        // When the ad is shown, its onAdClosed opens MainActivity; otherwise this branch opens it
        // directly.
        if (backAdsManager.mInterstitialAd.isLoaded()) {
            backAdsManager.mInterstitialAd.show();
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }

    }

    private void PlaySound(int Sound_id)
    {
        // create returns null when the resource cannot be prepared, and the check skips such a
        // sound; each press makes its own player, so sounds can overlap.
        MediaPlayer mediaPlayer = MediaPlayer.create(StartingActivity.this, Sound_id);
        if(mediaPlayer  !=null)
        {
            mediaPlayer .start();
            // Each player is released by its own completion callback.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
        }
    }

    public void door_animation() {
        mImageViewDoor.setBackgroundResource(R.drawable.door_animation);
        // R.drawable.door_animation must be an animation-list, or this cast throws
        // ClassCastException; start then runs its frames.
        AnimationDrawable doorAnimation = (AnimationDrawable) mImageViewDoor.getBackground();
        doorAnimation.start();
    }
}
