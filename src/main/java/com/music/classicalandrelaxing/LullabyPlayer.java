/*
 * Plays lullabies one after another with a seek bar, previous and next buttons, up to three
 * looping background sounds with their own volume, and a picture that changes every ten seconds.
 * playSong picks the track from MainActivity's playlist, or from the full list when the playlist
 * is empty, and posts mUpdateTimeTask. That task refreshes the labels and progress every 100 ms
 * and closes the activity once total listening time reaches MainActivity.totalDuration. Each
 * background sound picked in a dialog gets its own MediaPlayer, a floating icon and a Timer that
 * restarts it when it stops. A MyNotification service starts in onCreate and is stopped whenever
 * playback ends.
 */
package com.music.classicalandrelaxing;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity that owns the main MediaPlayer and one optional MediaPlayer per background sound slot.
 * It is its own completion listener, which advances to the next track, and its own seek bar
 * listener, which seeks the main player.
 */
public class LullabyPlayer extends AppCompatActivity implements MediaPlayer.OnCompletionListener,
        SeekBar.OnSeekBarChangeListener {

    /**
     * Main track player, reused for every song through reset() in playSong and released in
     * onBackPressed and onDestroy.
     */
    private MediaPlayer mp;
    // Handler to update UI timer, progress bar etc,.
    private final Handler mHandler = new Handler();
    /**
     * Drives mImageViewTimeTask on the main thread, separately from mHandler, so removing one task
     * never cancels the other.
     */
    private final Handler mHandlerforImageView = new Handler();
    private Helper helper;

    private ImageButton btnPlay;
    private SeekBar songProgressBar;
    private TextView songTitleLabel;
    private TextView songCurrentDurationLabel;
    private TextView songTotalDurationLabel;
    private ImageView playerImage, extraMusic;
    /**
     * Unbounded position in the track list that can go negative; playSong wraps it into range, so
     * next and previous cycle through the list.
     */
    private int musicIndex = 0;
    private AdView adView;
    private LinearLayout floatingLayout;
    /**
     * Slot indexes of the running background sounds, in the order their icons were added; entry i
     * matches child i of floatingLayout and entry i of floatingActionButtonsList.
     */
    private List<Integer> playingExtraMusicIndex;
    private List<ImageView> floatingActionButtonsList;

    /**
     * Static, so the values are shared across instances of this activity; onCreate and the time
     * limit both reset them to 0. tempTotalListening sums the played length of finished tracks,
     * and tempDuration holds the last polled position of the current track.
     */
    private static long tempTotalListening = 0, tempDuration = 0;
    /**
     * One entry per MainActivity.extraSounds slot, created lazily on first selection, so entries
     * may be null until used.
     */
    private MediaPlayer[] extraSoundsMp;
    private ImageView[] extraSoundImage;
    private float[] extraVolume;
    /**
     * Saved slider positions (0 to 100) for each background sound, so reopening its volume dialog
     * shows the last setting; each starts at 100.
     */
    private int[] extraVolumeforSet;
    /**
     * One Timer per background sound slot; a non-null entry means that slot's restart loop is
     * active.
     */
    Timer[] timer;
    TimerTask timerTask;
    long runningTime = 0;
    private int mainVolumeforSet = 100;
    /**
     * Number of background sounds currently started, capped at 3 in clickExtraSoundsImage and
     * decremented when one is closed.
     */
    private int totalExtraMusicCount = 0;
    float mainVolume;

    /**
     * Polls the main player every 100 ms while playback is active, refreshes both time labels
     * through Helper, and moves the progress bar to a 0 to 100 position.
     */
    private final Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            long mpTotalDuration = mp.getDuration();
            long currentDuration = mp.getCurrentPosition();
            // Saved so onCompletion can add the finished track's played length to
            // tempTotalListening.
            tempDuration = currentDuration;
            // Displaying Total Duration time
            songTotalDurationLabel.setText(""
                    + helper.milliSecondsToTimer(mpTotalDuration));
            // Displaying time completed playing
            songCurrentDurationLabel
                    .setText("" + helper.milliSecondsToTimer(currentDuration));

            // Updating progress bar
            int progress = helper.getProgressPercentage(currentDuration,
                    mpTotalDuration);
            songProgressBar.setProgress(progress);

            // The listening limit counts finished tracks plus the current position. For example,
            // with a limit of 600000 ms, 540000 ms already finished and the current track at 60000
            // ms, the sum reaches 600000 and playback stops.
            if (tempTotalListening + currentDuration >= MainActivity.totalDuration) {
                mp.pause();
                // Stops everything before finish(): the main player, the polling task, the
                // notification service and every background restart timer. It also clears the
                // static counters so the next launch starts from zero.
                mp.reset();
                mHandler.removeCallbacks(mUpdateTimeTask);

                stopNotificationService();
                totalExtraMusicCount = 0;

                for (int i = 0; i < timer.length; i++) {

                    stoptimertask(i);
                }
                tempTotalListening = 0;
                tempDuration = 0;
                finish();
            } else {
                // Re-posting itself keeps the loop going; removing the callback from mHandler is
                // the only way this loop stops.
                mHandler.postDelayed(this, 100);
            }

        }
    };

    /**
     * Created with the activity on the main thread, so runnables posted from Timer threads run on
     * the UI thread, where the MediaPlayer calls in the restart code happen.
     */
    final Handler timerHandler = new Handler();
    int imageviewTimerCount = 0;
    int indexOfPlayer = 0;

    /**
     * Fires once a second and swaps the picture on every tenth tick, so the image changes every 10
     * seconds. indexOfPlayer % 9 cycles through the first 9 entries of MainActivity.playerImages:
     * the swaps at 10 s, 20 s and so on show entries 0, 1 up to 8, then 0 again.
     */
    private final Runnable mImageViewTimeTask = new Runnable() {
        public void run() {
            imageviewTimerCount++;
            if (imageviewTimerCount % 10 == 0) {

                ImageViewAnimatedChange(getApplicationContext(), playerImage, MainActivity.playerImages[indexOfPlayer % 9]);
                indexOfPlayer++;
            }
            mHandlerforImageView.postDelayed(this, 1000);
        }
    };

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lullaby_player);
        centerTitle();
        // Update Ad
        try {
            // Errors while loading the ad are swallowed so the player still opens without it.
            adCall();
        } catch (Exception e) {

        }
        // Variables
        btnPlay = findViewById(R.id.btnPlay);
        ImageButton btnNext = findViewById(R.id.btnNext);
        ImageButton btnPrevious = findViewById(R.id.btnPrevious);

        songProgressBar = findViewById(R.id.songProgressBar);
        songTitleLabel = findViewById(R.id.titleLayout);
        songCurrentDurationLabel = findViewById(R.id.songCurrentDurationLabel);
        songTotalDurationLabel = findViewById(R.id.songTotalDurationLabel);
        playerImage = findViewById(R.id.playerImage);
        extraMusic = findViewById(R.id.extraMusic);
        floatingLayout = findViewById(R.id.floatingLayout);

        playingExtraMusicIndex = new ArrayList<>();
        floatingActionButtonsList = new ArrayList<>();
        // Mediaplayer
        mp = new MediaPlayer();
        // All per-slot arrays share the length of MainActivity.extraSounds, so a slot index is
        // valid in each of them.
        extraSoundsMp = new MediaPlayer[MainActivity.extraSounds.length];

        extraVolume = new float[extraSoundsMp.length];
        extraVolumeforSet = new int[extraSoundsMp.length];

        extraSoundImage = new ImageView[extraSoundsMp.length];
        timer = new Timer[extraSoundsMp.length];

        mainVolume = (float) (1 - (Math.log(100 - 100) / Math.log(100)));
        // Slider positions default to full scale for every background sound.
        for (int i = 0; i < extraVolumeforSet.length; i++) {
            extraVolumeforSet[i] = 100;
        }

        helper = new Helper();
        // Apply only lollipop and Higher versions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        // Listeners
        songProgressBar.setOnSeekBarChangeListener(this); // Important
        mp.setOnCompletionListener(this); // Important
        // Resetting the static counters here keeps listening time from an earlier visit out of the
        // limit check.
        tempTotalListening = 0;
        tempDuration = 0;
        // Start Service and play song
        playSong();
        startService();
        checkImageviewTimer();

        /**
         * Button Click event for Play button
         * */
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // check for already playing
                if (mp != null) {
                    if (mp.isPlaying()) {
                        mp.pause();

                        btnPlay.setImageResource(R.drawable.play);
                    } else {

                        mp.start();
                        btnPlay.setImageResource(R.drawable.pause);
                    }
                }

            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Polling is removed before playSong posts it again, so two copies of
                // mUpdateTimeTask never run at once.
                mp.pause();
                mHandler.removeCallbacks(mUpdateTimeTask);

                musicIndex = musicIndex + 1;
                playSong();
            }
        });

        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHandler.removeCallbacks(mUpdateTimeTask);
                // May go below zero; playSong's modulo wraps it to the last track.
                musicIndex = musicIndex - 1;
                playSong();
            }
        });

        extraMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                createExtraMusicDialog();
            }
        });

    }

    /**
     * Builds the picker of background sounds. Image slot i is tied to MainActivity.extraSounds[i]
     * and extraSoundsImage[i]. The fixed assignments assume exactly 20 slots: the loop below
     * attaches a listener to each array entry, and each must hold a view.
     */
    private void createExtraMusicDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.extra_music_dialog);

        extraSoundImage[0] = dialog.findViewById(R.id.image1);
        extraSoundImage[1] = dialog.findViewById(R.id.image2);
        extraSoundImage[2] = dialog.findViewById(R.id.image3);
        extraSoundImage[3] = dialog.findViewById(R.id.image4);
        extraSoundImage[4] = dialog.findViewById(R.id.image5);
        extraSoundImage[5] = dialog.findViewById(R.id.image6);
        extraSoundImage[6] = dialog.findViewById(R.id.image13);
        extraSoundImage[7] = dialog.findViewById(R.id.gereksiz);

        extraSoundImage[8] = dialog.findViewById(R.id.image7);
        extraSoundImage[9] = dialog.findViewById(R.id.image8);
        extraSoundImage[10] = dialog.findViewById(R.id.gereksiz2);
        extraSoundImage[11] = dialog.findViewById(R.id.gereksiz3);

        extraSoundImage[12] = dialog.findViewById(R.id.image9);
        extraSoundImage[13] = dialog.findViewById(R.id.image10);
        extraSoundImage[14] = dialog.findViewById(R.id.gereksiz4);
        extraSoundImage[15] = dialog.findViewById(R.id.gereksiz5);

        extraSoundImage[16] = dialog.findViewById(R.id.image11);
        extraSoundImage[17] = dialog.findViewById(R.id.image12);
        extraSoundImage[18] = dialog.findViewById(R.id.gereksiz6);
        extraSoundImage[19] = dialog.findViewById(R.id.gereksiz7);

        for (int i = 0; i < extraSoundImage.length; i++) {
            clickExtraSoundsImage(extraSoundImage[i], i, dialog);
        }

        dialog.show();
    }

    /**
     * Tapping a picker image starts that sound if it is not already playing and fewer than three
     * are running. It then registers the sound's icon and restart timer and opens its volume
     * dialog. The picker closes in every case, including when the limit shows a toast.
     */
    private void clickExtraSoundsImage(final ImageView imageview, final int index, final Dialog dialog) {
        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Builds an android.resource URI from the sound's resource id, so the player loads
                // the raw resource from the app package.
                String musicPath = "android.resource://com.music.classicalandrelaxing/" + String.valueOf(MainActivity.extraSounds[index]);


                if (extraSoundsMp[index] == null) {
                    extraSoundsMp[index] = new MediaPlayer();
                }

                // Tapping a sound that is already playing does nothing here apart from closing the
                // picker.
                if (!extraSoundsMp[index].isPlaying()) {

                    if (totalExtraMusicCount < 3) {


                        // The counter goes up before the player is prepared, so the count of three
                        // includes sounds still starting.
                        totalExtraMusicCount++;
                        // reset() returns a reused player to the idle state, where setDataSource
                        // is allowed.
                        extraSoundsMp[index].reset();
                        try {
                            extraSoundsMp[index].setDataSource(LullabyPlayer.this, Uri.parse(musicPath));
                            extraSoundsMp[index].prepare();
                            extraSoundsMp[index].start();

        /*UPDATE LIST OF FLOATING ACTION BUTTONS*/
                            playingExtraMusicIndex.add(index);
                            addFloatingButton(index);
        /*UPDATE LIST OF FLOATING ACTION BUTTONS*/

                            // Restart the sound whenever it stops, checked every 100ms after its first run
                            initializeTimerTask(index, extraSoundsMp[index].getDuration(), 100);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        createExtraSingleMusicDialog(index);

                    } else {

                        Toast.makeText(LullabyPlayer.this, "You can't choose song more than 3!", Toast.LENGTH_LONG).show();
                    }


                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Reloads and restarts one background sound from its raw resource; the restart timer calls it
     * when the sound has stopped. Calls run in the order reset, setDataSource, prepare, start, as
     * MediaPlayer's state rules require.
     */
    private void playExtraSounds(int index) {

        String musicPath = "android.resource://com.music.classicalandrelaxing/" + String.valueOf(MainActivity.extraSounds[index]);

        extraSoundsMp[index].reset();
        try {
            extraSoundsMp[index].setDataSource(this, Uri.parse(musicPath));
            extraSoundsMp[index].prepare();
            extraSoundsMp[index].start();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Volume dialog for one background sound. It also sets the main track volume and offers two
     * links: one back to the picker and one that closes the sound.
     */
    private void createExtraSingleMusicDialog(final int index) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.extra_single_music_dialog);

        LinearLayout addNewSoundsLayout = dialog.findViewById(R.id.addNewSoundLayout);
        ImageView singleImage = dialog.findViewById(R.id.imageMusic);
        ImageView closeMusic = dialog.findViewById(R.id.imageClose);
        SeekBar singleBar = dialog.findViewById(R.id.progressBarVolume);
        SeekBar mainBar = dialog.findViewById(R.id.progressBarMainVolume);


        singleImage.setImageResource(MainActivity.extraSoundsImage[index]);

        addNewSoundsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                createExtraMusicDialog();

                dialog.dismiss();
            }
        });

        // Closes the sound: resets its player, frees one of the three places, cancels its restart
        // timer and removes its floating icon.
        closeMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                extraSoundsMp[index].reset();
                totalExtraMusicCount--;

                stoptimertask(index);
                // The same position is removed from floatingLayout, floatingActionButtonsList and
                // playingExtraMusicIndex. This works only while all three are appended together
                // and floatingLayout holds no other children. remove(i) with an int removes by
                // position, not by value.
                for (int i = 0; i < playingExtraMusicIndex.size(); i++) {

                    if (playingExtraMusicIndex.get(i) == index) {

                        floatingLayout.removeViews(i, 1);
                        floatingActionButtonsList.remove(i);

                        playingExtraMusicIndex.remove(i);

                        break;
                    }

                }

                dialog.dismiss();
            }
        });

        // The slider starts at the stored position for this slot, 100 by default.
        singleBar.setMax(100);
        singleBar.setProgress(extraVolumeforSet[index]);
        singleBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // This maps the linear 0 to 100 bar to a logarithmic volume. progress = 99 gives
                // 1.0, 50 gives about 0.15, and 100 gives log(0), which is infinite.
                float volume = (float) (1 - (Math.log(100 - progress) / Math.log(100)));
                extraVolume[index] = volume;
                extraSoundsMp[index].setVolume(volume, volume);
                extraVolumeforSet[index] = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Uses the same logarithmic mapping as the background slider, applied to the main player;
        // mainVolumeforSet keeps the position for the next time the dialog opens.
        mainBar.setMax(100);
        mainBar.setProgress(mainVolumeforSet);
        mainBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                float volume = (float) (1 - (Math.log(100 - progress) / Math.log(100)));
                mainVolume = volume;
                mainVolumeforSet = progress;
                mp.setVolume(volume, volume);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        dialog.show();

    }

    /**
     * Adds a tappable icon for a started background sound to floatingLayout and records it in
     * floatingActionButtonsList; tapping the icon reopens that sound's volume dialog.
     */
    private void addFloatingButton(final int index) {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, // width
                ViewGroup.LayoutParams.WRAP_CONTENT // height
        );
        // setMargins takes pixels, so the 10 px gap looks smaller on denser screens.
        params.setMargins(10, 10, 10, 10);

        final ImageView fab = new ImageView(LullabyPlayer.this);
        fab.setImageResource(MainActivity.extraSoundsImage[index]);
        fab.setLayoutParams(params);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createExtraSingleMusicDialog(index);

            }
        });
        floatingLayout.addView(fab);
        floatingActionButtonsList.add(fab);
    }

    /**
     * Finds the action bar title by searching the window for views whose text equals the activity
     * title. With a single match it uses that view; with several it picks the one whose parent is
     * an android.widget.Toolbar. It then stretches that view to full width and centers its text.
     */
    private void centerTitle() {
        ArrayList<View> textViews = new ArrayList<>();
        getWindow().getDecorView().findViewsWithText(textViews, getTitle(), View.FIND_VIEWS_WITH_TEXT);
        if (textViews.size() > 0) {
            AppCompatTextView appCompatTextView = null;
            if (textViews.size() == 1) {
                appCompatTextView = (AppCompatTextView) textViews.get(0);
            } else {
                for (View v : textViews) {
                    if (v.getParent() instanceof Toolbar) {
                        appCompatTextView = (AppCompatTextView) v;
                        break;
                    }
                }
            }
            if (appCompatTextView != null) {
                ViewGroup.LayoutParams params = appCompatTextView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                appCompatTextView.setLayoutParams(params);
                // setTextAlignment exists only from API 17, so older devices keep the default
                // alignment.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    appCompatTextView.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 100 from a started activity restarts the current track through
        // playSong.
        if (resultCode == 100) {
            playSong();
        }
    }

    /**
     * Stops polling, releases the main player, stops the notification service and cancels every
     * background restart timer before the default back handling.
     */
    @Override
    public void onBackPressed() {
        mHandler.removeCallbacks(mUpdateTimeTask);
        mp.release();

        stopNotificationService();

        totalExtraMusicCount = 0;

        for (int i = 0; i < timer.length; i++) {

            stoptimertask(i);
        }
        super.onBackPressed();
    }

    private void adCall() {
        adView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView.loadAd(adRequest);
    }

    /**
     * Function to play a song
     */
    private void playSong() {
        // Play song
        try {
            int allSize = MainActivity.lullabyAllListItems.size();
            // Double modulo maps any musicIndex, including negative ones, into 0..size-1. For
            // example, with -1 and 5 items, -1 % 5 is -1, plus 5 gives 4, and 4 % 5 is 4, the last
            // track. The full list must not be empty.
            LullabyListItem item = MainActivity.lullabyAllListItems.get((musicIndex % allSize + allSize) % allSize);
            // A non-empty playlist replaces the pick from the full list; the same wrapping is used
            // with the playlist's size.
            if (MainActivity.lullabyPlayListItems != null && MainActivity.lullabyPlayListItems.size() > 0) {
                int playListSize = MainActivity.lullabyPlayListItems.size();
                item = MainActivity.lullabyPlayListItems.get((musicIndex % playListSize + playListSize) % playListSize);
            }


            String musicPath = null;
            // Items whose type contains "Lullaby" play a bundled raw resource, chosen by
            // indexOfMusicList. Any other item is looked up among the recorded entries by name.
            if (item.lullaby_type.contains("Lullaby")) {

                musicPath = "android.resource://com.music.classicalandrelaxing/" + String.valueOf(MainActivity.lullabyRaw[item.indexOfMusicList]);

            } else {
                for (int i = 0; i < MainActivity.lullabyRecordList.size(); i++) {
                    String[] record = MainActivity.lullabyRecordList.get(i);

                    // Checking that each string contains the other means the names are equal. The
                    // loop does not break, so the last matching record supplies the path in
                    // record[1].
                    if (record[2].contains(item.lullaby_name)) {
                        if (item.lullaby_name.contains(record[2])) {
                            musicPath = record[1];

                        }
                    }
                }

            }
            // reset() lets the same player take a new data source whether the previous track was
            // playing, paused or finished.
            mp.reset();
            mp.setDataSource(this, Uri.parse(musicPath));
            mp.prepare();
            mp.start();

            // Displaying Song title
            songTitleLabel.setText(item.lullaby_name);
            // Publishes the current track name and type in MainActivity's static fields for other
            // code to read.
            MainActivity.playingLullabyName = item.lullaby_name;
            MainActivity.playingLullabyType = item.lullaby_type;


            // Changing Button Image to pause image
            btnPlay.setImageResource(R.drawable.pause);

            // set Progress bar values
            songProgressBar.setProgress(0);
            songProgressBar.setMax(100);

            // Updating progress bar
            updateProgressBar();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Update timer on seekbar
     */
    private void updateProgressBar() {
        // The first poll comes 100 ms after the call; the task then keeps re-posting itself.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Cancels a slot's restart timer and stops its sound if it is playing. It does nothing for
     * slots whose timer is null, so calling it for every slot on exit is harmless. Player errors
     * are swallowed so cleanup continues to the remaining slots.
     */
    public void stoptimertask(int index) {
        //stop the timer, if it's not already null
        if (timer[index] != null) {
            timer[index].cancel();
            timer[index] = null;

            try {
                if (extraSoundsMp[index].isPlaying()) {
                    extraSoundsMp[index].stop();
                    extraSoundsMp[index].reset();
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * Starts a slot's restart loop on a java.util.Timer thread. Each tick only posts to
     * timerHandler, because the isPlaying check and playExtraSounds must run on the UI thread with
     * the dialogs and other player calls. The shared timerTask field is overwritten on every call,
     * so only the timer array keeps each slot's schedule.
     */
    public void initializeTimerTask(final int index, final int start, final int period) {

        // Any earlier Timer in this slot is cancelled before it is replaced, as stoptimertask
        // cancels only the current one.
        if (timer[index] != null) {
            timer[index].cancel();
        }
        timer[index] = new Timer();

        /**
         * initialize the TimerTask's job: restart the extra sound when it is no longer playing
         */

        timerTask = new TimerTask() {
            public void run() {
                timerHandler.post(new Runnable() {
                    public void run() {
                        if (!extraSoundsMp[index].isPlaying()) {
                            playExtraSounds(index);
                        }

                    }
                });
            }
        };

        /**
         * schedule the timer, after the first start ms the TimerTask will run every period ms
         */
        timer[index].schedule(timerTask, start, period);
    }

    /**
     * Start rotating the player image
     */
    private void checkImageviewTimer() {

        // The first tick comes after one second; mImageViewTimeTask re-posts itself from then on.
        mHandlerforImageView.postDelayed(mImageViewTimeTask, 1000);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

    }

    /**
     * When user starts moving the progress handler
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // remove message Handler from updating progress bar
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    /**
     * When user stops moving the progress hanlder
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Converts the released thumb position to milliseconds through Helper, seeks the main
        // player, then restarts polling that onStartTrackingTouch paused.
        mHandler.removeCallbacks(mUpdateTimeTask);
        int totalDuration = mp.getDuration();
        int currentPosition = helper.progressToTimer(seekBar.getProgress(), totalDuration);

        // forward or backward to certain seconds
        mp.seekTo(currentPosition);

        // update timer progress again
        updateProgressBar();
    }

    /**
     * On Song Playing completed
     * add its length to the total listening time and play the next song
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // tempDuration is the last polled position, so each finished track adds up to 100 ms less
        // than its true length to the total.
        tempTotalListening = tempTotalListening + tempDuration;

        musicIndex = musicIndex + 1;
        playSong();
    }

    @Override
    public void onDestroy() {

        // The ad view is destroyed before the activity's own teardown.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();

        // Callbacks are removed before the players are released, so polling or image swaps stop
        // before those objects are freed.
        stopNotificationService();
        try {
            mHandler.removeCallbacks(mUpdateTimeTask);
            mHandlerforImageView.removeCallbacks(mImageViewTimeTask);
        } catch (Exception e) {
        }

        mp.release();

        totalExtraMusicCount = 0;

        // Cancels every slot's timer, then releases each background player that was ever created.
        for (int i = 0; i < timer.length; i++) {

            stoptimertask(i);
            if (extraSoundsMp[i] != null) {
                extraSoundsMp[i].release();
            }
        }
        // A restart already posted by a cancelled timer must not reach a released player.
        timerHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Uses the same explicit component and action as startService, so this stops the
     * MyNotification service that onCreate started.
     */
    private void stopNotificationService() {
        Intent forgroundService = new Intent(LullabyPlayer.this, MyNotification.class);
        forgroundService.setAction("com.music.classicalandrelaxing.MainActivity");
        stopService(forgroundService);
    }

    private void startService() {
        Intent forgroundService = new Intent(LullabyPlayer.this, MyNotification.class);
        forgroundService.setAction("com.music.classicalandrelaxing.MainActivity");
        startService(forgroundService);
    }

    /**
     * Fades the view out, sets the new image when the fade-out ends, then fades it back in, so the
     * swap happens while the view is hidden.
     */
    public static void ImageViewAnimatedChange(Context c, final ImageView v,
                                               final int new_image) {
        final Animation anim_out = AnimationUtils.loadAnimation(c,
                android.R.anim.fade_out);
        final Animation anim_in = AnimationUtils.loadAnimation(c,
                android.R.anim.fade_in);
        anim_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setImageResource(new_image);
                anim_in.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }
                });
                v.startAnimation(anim_in);
            }
        });
        v.startAnimation(anim_out);
    }
}
