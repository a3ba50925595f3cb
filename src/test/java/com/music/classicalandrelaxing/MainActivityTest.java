/*
 * Checks the launch path and the player's timed behavior: which song plays first, and how next and
 * previous wrap. It also covers the listening budget that finishes the player and stops the
 * notification service. Further tests check that a recording is found by its exact file name and
 * that the player image rotates every ten seconds. Each source is 60 s long unless set.
 */
package com.music.classicalandrelaxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

public class MainActivityTest extends AppTest {

    @Test
    public void launchPlaysTheFirstLullaby() {
        openPlayer();
        // Just past one second, so the elapsed label has had time to reach 0:01.
        idle(1050);
        assertEquals("Lullaby One", text(R.id.titleLayout));
        assertEquals("0:01", text(R.id.songCurrentDurationLabel));
        assertEquals("1:00", text(R.id.songTotalDurationLabel));
        // Three bundled lullabies and no recordings, since the files folder holds no audio in this
        // test.
        assertEquals(3, MainActivity.lullabyAllListItems.size());
        assertEquals(R.drawable.pause, image(player.findViewById(R.id.btnPlay)));
    }

    @Test
    public void nextAndPreviousWrapAtBothEnds() {
        openPlayer();
        // Previous from the first song wraps to the last; next from the last wraps back to the
        // first.
        player.findViewById(R.id.btnPrevious).performClick();
        assertEquals("Lullaby Three", text(R.id.titleLayout));
        player.findViewById(R.id.btnNext).performClick();
        assertEquals("Lullaby One", text(R.id.titleLayout));
        player.findViewById(R.id.btnNext).performClick();
        assertEquals("Lullaby Two", text(R.id.titleLayout));
    }

    @Test
    public void finishedSongCountsAndTheNextPlays() {
        MainActivity.totalDuration = 90000;
        openPlayer();
        // Budget 90 s and songs 60 s each: 60.2 s is just past the first song's end, so the second
        // has started.
        idle(60200);
        assertEquals("Lullaby Two", text(R.id.titleLayout));
        // the budget ends 30 s into the second song, when the first one's length is counted
        idle(25000);
        // At 85.2 s in total the budget is not yet spent; by 91.2 s it is, and the player
        // finishes.
        assertFalse(player.isFinishing());
        idle(6000);
        assertTrue(player.isFinishing());
    }

    @Test
    public void listeningBudgetStopsEverythingAndCloses() {
        MainActivity.totalDuration = 20000;
        openPlayer();
        // Adds a looping sound so the test also shows the budget stops it, clearing its timer slot
        // 0.
        player.findViewById(R.id.extraMusic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.image1).performClick();
        idle(20200);
        assertTrue(player.isFinishing());
        assertNull(player.timer[0]);
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(MyNotification.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void recordingPlaysFromTheFileOfItsExactName() throws Exception {
        // notes.txt lies beside the two recordings to show that a non-audio file is not listed.
        for (String name : new String[]{"rec.wav", "record.wav", "notes.txt"}) {
            new FileOutputStream(new File(app.getFilesDir(), name)).close();
        }
        // Both names begin with "rec", so different lengths show which file opened: a 5 s total
        // means rec.wav, not record.wav.
        length(new File(app.getFilesDir(), "rec.wav").getAbsolutePath(), 5000);
        length(new File(app.getFilesDir(), "record.wav").getAbsolutePath(), 7000);
        // Added before launch, which leaves this list alone; position 0 is rec.wav because sorting
        // puts it before record.wav.
        MainActivity.lullabyPlayListItems.add(new LullabyListItem("rec", "Record", 0));
        openPlayer();
        idle(150);
        // Three lullabies plus rec.wav and record.wav; notes.txt is skipped.
        assertEquals(5, MainActivity.lullabyAllListItems.size());
        assertEquals("rec", text(R.id.titleLayout));
        assertEquals("0:05", text(R.id.songTotalDurationLabel));
    }

    @Test
    public void playerImageChangesEveryTenSeconds() {
        openPlayer();
        ImageView image = player.findViewById(R.id.playerImage);
        // At 9.5 s player9, the last image, still shows; by 11 s it moves to playerImages[0], and
        // by 21 s to playerImages[1].
        idle(9500);
        assertEquals(R.drawable.player9, image(image));
        idle(1500);
        assertEquals(MainActivity.playerImages[0], image(image));
        idle(10000);
        assertEquals(MainActivity.playerImages[1], image(image));
    }
}
