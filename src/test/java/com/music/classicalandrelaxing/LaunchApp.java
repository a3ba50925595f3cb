/*
 * Runs the whole app under Robolectric as a device start would. First it teaches MediaPlayer the
 * real length of each bundled sound. Then it starts the activity the launcher intent names,
 * followed by the activity and service that one asked for. The main looper steps in 100 ms ticks
 * for SECONDS of app time, and the labels and bar progress print whenever they change. At the end
 * the player's window is drawn into a PNG under target. Unlike the AppTest subclasses, it resets
 * no static state and destroys nothing.
 */
package com.music.classicalandrelaxing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * The start command: runs the app under Robolectric, its host here, as a device would. It starts
 * the launcher, then the activity and the service that the app asks for, plays for a while of
 * the app's clock, prints what the player shows, and saves a screenshot to target/player.png.
 * Run it with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    /**
     * Seconds of app clock to run; the loop makes SECONDS * 10 steps of 100 ms.
     */
    private static final int SECONDS = 20;

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device's part: MediaPlayer learns each bundled sound's real length from its file
        for (int[] sounds : new int[][]{MainActivity.lullabyRaw, MainActivity.extraSounds}) {
            for (int id : sounds) {
                Uri uri = Uri.parse(AppTest.RAW + id);
                // Java Sound parses the header, so each raw resource must be a format it reads,
                // such as WAV; any other format throws and ends the run.
                try (InputStream in = app.getResources().openRawResource(id);
                     AudioInputStream audio = AudioSystem.getAudioInputStream(new BufferedInputStream(in))) {
                    // Length in ms is frames * 1000 / frame rate, finished in float since the rate
                    // is a float: 441000 frames at 44100 frames/s gives 10000.
                    int length = (int) (audio.getFrameLength() * 1000 / audio.getFormat().getFrameRate());
                    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri),
                            new ShadowMediaPlayer.MediaInfo(length, 0));
                }
            }
        }

        // The class comes from the manifest's launcher entry, so the run follows whatever activity
        // is marked as the launcher.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup();
        Intent started = shadowOf(app).getNextStartedActivity();
        Activity player = Robolectric.buildActivity(Class.forName(started.getComponent()
                .getClassName()).asSubclass(Activity.class), started).setup().get();
        // Robolectric only records a started service, so the one the player asked for is created
        // and given a start command here.
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(MyNotification.class, service).create().startCommand(0, 1);
        System.out.println("Started " + started.getComponent().getShortClassName()
                + " and service " + service.getComponent().getShortClassName());

        TextView title = player.findViewById(R.id.titleLayout);
        TextView elapsed = player.findViewById(R.id.songCurrentDurationLabel);
        TextView total = player.findViewById(R.id.songTotalDurationLabel);
        SeekBar progress = player.findViewById(R.id.songProgressBar);
        String shown = "";
        for (int step = 0; step < SECONDS * 10; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            String now = title.getText() + "  " + elapsed.getText() + " / " + total.getText();
            // Prints only on change, so ticks that leave the labels as they were add no line.
            if (!now.equals(shown)) {
                shown = now;
                System.out.println(now + "  progress " + progress.getProgress() + "%");
            }
        }

        View screen = player.getWindow().getDecorView();
        // The decor view has its size from the layout pass during setup; native graphics mode is
        // what makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Relative to the working directory, the project folder under Maven; target must exist or
        // FileOutputStream throws.
        File file = new File("target", "player.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getPath());
    }
}
