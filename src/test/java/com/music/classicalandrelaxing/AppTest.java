/*
 * Base for the Robolectric tests of the player. Before each test it makes every MediaPlayer source
 * report a length: songLength, unless length() set one for that source. After each test it resets
 * the static state shared across activities and tears down a player still alive. Tests call
 * openPlayer to run the launcher and then the activity it started. They move time with idle on the
 * main looper and read views through text and image.
 */
package com.music.classicalandrelaxing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens the player as the app does, from the launcher, with MediaPlayer told every source's
 * length (the device's part).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Prefix of a raw resource URI; appending a resource id gives the source that length() keys a
     * bundled sound by.
     */
    static final String RAW = "android.resource://com.music.classicalandrelaxing/";
    final Application app = RuntimeEnvironment.getApplication();
    final Map<DataSource, Integer> lengths = new HashMap<>();
    /**
     * Default length in ms for any source length() did not set; the provider reads it when asked,
     * so a test may change it before openPlayer.
     */
    int songLength = 60000;
    ActivityController<LullabyPlayer> controller;
    LullabyPlayer player;

    @Before
    public void device() {
        // Looked up per source, so one test can give a recording 5 s while every other source
        // keeps songLength.
        ShadowMediaPlayer.setMediaInfoProvider(source ->
                new ShadowMediaPlayer.MediaInfo(lengths.getOrDefault(source, songLength), 0));
    }

    @After
    public void restore() {
        // Static fields outlive the activity within the test run, so they go back to the
        // launcher's 30-minute default and an empty play list.
        MainActivity.totalDuration = 30 * 60 * 1000;
        MainActivity.lullabyPlayListItems.clear();
        // Skipped when the test already destroyed the player through the controller, as the ad
        // test does.
        if (!player.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    void length(String uri, int ms) {
        lengths.put(DataSource.toDataSource(app, Uri.parse(uri)), ms);
    }

    /** Runs the launcher and builds the player that it starts, not yet created. */
    ActivityController<LullabyPlayer> launch() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The next started intent is the one MainActivity passed to startActivity, so the player
        // is built from it as on a device.
        controller = Robolectric.buildActivity(LullabyPlayer.class, shadowOf(app).getNextStartedActivity());
        return controller;
    }

    void openPlayer() {
        player = launch().setup().get();
    }

    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    MediaPlayer extraSound(int index) throws Exception {
        // Read by reflection; the index follows MainActivity.extraSounds, so index 0 is the first
        // sound.
        java.lang.reflect.Field field = LullabyPlayer.class.getDeclaredField("extraSoundsMp");
        field.setAccessible(true);
        return ((MediaPlayer[]) field.get(player))[index];
    }
}
