/*
 * Fills the static lists that the player reads, then starts LullabyPlayer and finishes itself. The
 * bundled lullabies come first, one item for each entry of lullabyRaw, named from the
 * lullaby_names string array. After them comes one item for each audio file in the app's files
 * folder, in sorted order. A recording's item holds its position in lullabyRecordList, where its
 * path is kept. Because the lists are static they outlive this activity, so they are cleared
 * before each fill.
 */
package com.music.classicalandrelaxing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The launcher: fills the lists that the player reads, then opens the player.
 */
public class MainActivity extends AppCompatActivity {

    // Listening budget of the player, in ms
    public static long totalDuration = 30 * 60 * 1000;

    public static int[] playerImages = {R.drawable.player1, R.drawable.player2, R.drawable.player3,
            R.drawable.player4, R.drawable.player5, R.drawable.player6, R.drawable.player7,
            R.drawable.player8, R.drawable.player9};

    public static int[] extraSounds = {R.raw.sound1, R.raw.sound2, R.raw.sound3, R.raw.sound4,
            R.raw.sound5, R.raw.sound6, R.raw.sound7, R.raw.sound8, R.raw.sound9, R.raw.sound10,
            R.raw.sound11, R.raw.sound12, R.raw.sound13, R.raw.sound14, R.raw.sound15,
            R.raw.sound16, R.raw.sound17, R.raw.sound18, R.raw.sound19, R.raw.sound20};

    public static int[] extraSoundsImage = {R.drawable.sound1, R.drawable.sound2,
            R.drawable.sound3, R.drawable.sound4, R.drawable.sound5, R.drawable.sound6,
            R.drawable.sound7, R.drawable.sound8, R.drawable.sound9, R.drawable.sound10,
            R.drawable.sound11, R.drawable.sound12, R.drawable.sound13, R.drawable.sound14,
            R.drawable.sound15, R.drawable.sound16, R.drawable.sound17, R.drawable.sound18,
            R.drawable.sound19, R.drawable.sound20};

    public static int[] lullabyRaw = {R.raw.lullaby1, R.raw.lullaby2, R.raw.lullaby3};

    /**
     * Static, so items here outlive the launcher: onCreate never clears this list, and entries
     * added before launch reach the player.
     */
    public static List<LullabyListItem> lullabyAllListItems = new ArrayList<>();
    public static List<LullabyListItem> lullabyPlayListItems = new ArrayList<>();
    // Recordings as {position, path, name}
    public static List<String[]> lullabyRecordList = new ArrayList<>();
    /**
     * Read by MyNotification as the notification's text when its start command runs.
     */
    public static String playingLullabyName;
    public static String playingLullabyType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without clearing, a relaunch in the same process would append every lullaby and
        // recording a second time.
        lullabyAllListItems.clear();
        lullabyRecordList.clear();
        String[] names = getResources().getStringArray(R.array.lullaby_names);
        // lullaby_names needs at least as many entries as lullabyRaw, or names[i] throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < lullabyRaw.length; i++) {
            lullabyAllListItems.add(new LullabyListItem(names[i], "Lullaby", i));
        }

        // Every audio file in the app's files folder is a recording
        File[] files = getFilesDir().listFiles();
        // listFiles gives null when the folder can't be listed; then only the lullabies are
        // listed.
        if (files != null) {
            // Sorting fixes each recording's position: "rec.wav" comes before "record.wav" because
            // '.' sorts before 'o'.
            Arrays.sort(files);
            for (File file : files) {
                // The type is guessed from the extension alone, so a file whose extension maps to
                // no audio type, or to none, is skipped.
                String type = URLConnection.guessContentTypeFromName(file.getName());
                if (type == null || !type.startsWith("audio/")) {
                    continue;
                }
                // Drops only the last extension: "rec.wav" gives "rec", "a.b.wav" gives "a.b", and
                // a name without a dot stays whole.
                String name = file.getName().replaceFirst("\\.[^.]*$", "");
                // The new entry's index, so the first recording is 0 and indexOfMusicList indexes
                // lullabyRecordList, not the combined list.
                int position = lullabyRecordList.size();
                lullabyRecordList.add(new String[]{String.valueOf(position), file.getAbsolutePath(), name});
                lullabyAllListItems.add(new LullabyListItem(name, "Record", position));
            }
        }

        // Finishing removes the launcher from the back stack, so back from the player leaves the
        // app instead of returning here.
        startActivity(new Intent(this, LullabyPlayer.class));
        finish();
    }
}
