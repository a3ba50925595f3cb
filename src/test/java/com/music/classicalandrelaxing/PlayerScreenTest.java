/*
 * Drives the player's screen controls: the progress bar and its labels, and play and pause. It
 * covers the sound chooser, with its limit of three looping sounds and each sound's own dialog,
 * and the back key. It also covers the ad's lifecycle, the title's layout, and the result code
 * that restarts the song. Two helpers do the repeated steps: one opens the chooser and picks a
 * sound; the other moves the bar and fires the listener's release callback, as a drag would.
 */
package com.music.classicalandrelaxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class PlayerScreenTest extends AppTest {

    /**
     * Returns the latest dialog after the pick: the sound's own dialog when one opened, else the
     * chooser itself.
     */
    private Dialog chooseSound(int id) {
        player.findViewById(R.id.extraMusic).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(id).performClick();
        assertFalse(chooser.isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private SeekBar seek(int progress) {
        SeekBar bar = player.findViewById(R.id.songProgressBar);
        bar.setProgress(progress);
        // setProgress does not fire onStopTrackingTouch, so the release a user's drag would end
        // with is sent by hand.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        return bar;
    }

    @Test
    public void labelsShowMinutesHoursAndTheBarPosition() {
        // 3725000 ms is 1 h 2 min 5 s, so the total takes the h:mm:ss form; bar 50 maps to 1862500
        // ms, 31 min 2.5 s, shown as 31:02.
        songLength = 3725000;
        openPlayer();
        SeekBar bar = seek(50);
        idle(150);
        assertEquals("31:02", text(R.id.songCurrentDurationLabel));
        assertEquals("1:02:05", text(R.id.songTotalDurationLabel));
        assertEquals(50, bar.getProgress());
    }

    @Test
    public void lettingGoOfTheBarMovesTheSong() {
        openPlayer();
        // Bar 50 of a 60 s song seeks to 30 s; 20 s later, at 50 s, the same song plays, and by 62
        // s it has ended and the next one has started.
        seek(50);
        idle(20000);
        assertEquals("Lullaby One", text(R.id.titleLayout));
        idle(12000);
        assertEquals("Lullaby Two", text(R.id.titleLayout));
    }

    @Test
    public void playButtonTogglesPlaybackAndIcon() {
        openPlayer();
        View play = player.findViewById(R.id.btnPlay);
        play.performClick();
        assertEquals(R.drawable.play, image(player.findViewById(R.id.btnPlay)));
        // While paused the clock moves 3 s but the label stays at 0:00; after resuming, one second
        // shows as 0:01.
        idle(3000);
        assertEquals("0:00", text(R.id.songCurrentDurationLabel));
        play.performClick();
        assertEquals(R.drawable.pause, image(player.findViewById(R.id.btnPlay)));
        idle(1000);
        assertEquals("0:01", text(R.id.songCurrentDurationLabel));
    }

    @Test
    public void chosenSoundLoopsWithItsIconAndDialog() throws Exception {
        // A 1.5 s sound, so after 1.6 s of looper time one pass has ended and it is no longer
        // playing.
        length(RAW + MainActivity.extraSounds[0], 1500);
        openPlayer();
        Dialog own = chooseSound(R.id.image1);
        assertNotNull(own.findViewById(R.id.imageClose));
        LinearLayout icons = player.findViewById(R.id.floatingLayout);
        assertEquals(1, icons.getChildCount());
        assertTrue(extraSound(0).isPlaying());
        idle(1600);
        assertFalse(extraSound(0).isPlaying());
        // the restart timer runs on real time
        Thread.sleep(1800);
        // idle(0) runs the main looper's pending work without moving its clock.
        idle(0);
        assertTrue(extraSound(0).isPlaying());
    }

    @Test
    public void atMostThreeSoundsAndAPlayingOneOnlyClosesTheChooser() {
        openPlayer();
        // image1, image2 and gereksiz7 fill the limit of three.
        chooseSound(R.id.image1);
        chooseSound(R.id.image2);
        chooseSound(R.id.gereksiz7);
        // a playing sound opens no dialog of its own: the chooser stays the latest one
        assertNotNull(chooseSound(R.id.image1).findViewById(R.id.image1));
        // A fourth sound is refused with a toast; no icon is added and timer[6] stays empty.
        chooseSound(R.id.image13);
        assertEquals("You can't choose song more than 3!", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ((LinearLayout) player.findViewById(R.id.floatingLayout)).getChildCount());
        assertNull(player.timer[6]);
    }

    @Test
    public void soundDialogSetsVolumesClosesAndReopens() throws Exception {
        openPlayer();
        Dialog own = chooseSound(R.id.image2);
        ((SeekBar) own.findViewById(R.id.progressBarVolume)).setProgress(90);
        assertEquals(0.5f, shadowOf(extraSound(1)).getLeftVolume(), 0.001f);
        ((SeekBar) own.findViewById(R.id.progressBarMainVolume)).setProgress(50);
        assertEquals(0.1505f, player.mainVolume, 0.001f);

        LinearLayout icons = player.findViewById(R.id.floatingLayout);
        // Tapping the sound's icon opens a new dialog for it, not the first one again.
        icons.getChildAt(0).performClick();
        Dialog reopened = ShadowDialog.getLatestDialog();
        assertTrue(reopened != own && reopened.isShowing());
        // The add-new-sound row closes that dialog and opens the chooser.
        reopened.findViewById(R.id.addNewSoundLayout).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.image1));
        assertFalse(reopened.isShowing());

        // Closing from the first dialog still works after another dialog was opened: the icon
        // goes, timer[1] is cleared and the sound stops.
        own.findViewById(R.id.imageClose).performClick();
        assertEquals(0, icons.getChildCount());
        assertNull(player.timer[1]);
        assertFalse(extraSound(1).isPlaying());
    }

    @Test
    public void backStopsSongSoundsAndNotification() {
        openPlayer();
        chooseSound(R.id.image1);
        // Back finishes the player, clears the sound's timer and stops the notification service.
        player.onBackPressed();
        assertTrue(player.isFinishing());
        assertNull(player.timer[0]);
        assertEquals(MyNotification.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void adFollowsThePlayersLifecycle() {
        // Only create runs first, so the ad's state after its load can be seen before start and
        // resume.
        player = launch().create().get();
        AdView ad = player.findViewById(R.id.adView);
        assertEquals("loaded", ad.getState());
        controller.start().resume();
        assertEquals("resumed", ad.getState());
        controller.pause();
        assertEquals("paused", ad.getState());
        controller.stop().destroy();
        assertEquals("destroyed", ad.getState());
    }

    @Test
    public void titleIsStretchedAndCentred() {
        openPlayer();
        ArrayList<View> found = new ArrayList<>();
        // The title view is found by matching the activity title's text in the window.
        player.getWindow().getDecorView().findViewsWithText(found, player.getTitle(), View.FIND_VIEWS_WITH_TEXT);
        AppCompatTextView title = (AppCompatTextView) found.get(0);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, title.getLayoutParams().width);
        assertEquals(View.TEXT_ALIGNMENT_CENTER, title.getTextAlignment());
    }

    @Test
    public void resultCode100RestartsTheSong() {
        openPlayer();
        idle(5000);
        // Request code 1, result code 100, no data; after 5 s of play, the same lullaby starts
        // again at 0:00.
        shadowOf(player).callOnActivityResult(1, 100, null);
        idle(150);
        assertEquals("Lullaby One", text(R.id.titleLayout));
        assertEquals("0:00", text(R.id.songCurrentDurationLabel));
    }
}
