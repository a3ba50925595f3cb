package com.music.classicalandrelaxing;

import java.util.Locale;

public class Helper {

    /**
     * Converts milliseconds to the timer label: m:ss, or h:mm:ss from one hour on
     */
    public String milliSecondsToTimer(long milliseconds) {
        // 3725000 ms gives 1 h, 2 min and 5 s, shown as "1:02:05". Under an hour, 65000 ms gives
        // "1:05".
        long hours = milliseconds / (60 * 60 * 1000);
        long minutes = milliseconds % (60 * 60 * 1000) / (60 * 1000);
        long seconds = milliseconds % (60 * 1000) / 1000;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    /**
     * Returns the progress bar position, 0 to 100, for the current position in the song
     */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        // A zero or negative length gives 0 instead of dividing by zero.
        if (totalDuration <= 0) {
            return 0;
        }
        return (int) (currentDuration * 100 / totalDuration);
    }

    /**
     * Returns the position in milliseconds for a progress bar position of 0 to 100
     */
    public int progressToTimer(int progress, int totalDuration) {
        // Widened to long because progress times a length above about 21 million ms would overflow
        // int.
        return (int) ((long) progress * totalDuration / 100);
    }
}
