package com.music.classicalandrelaxing;

/**
 * One entry of the lists the player reads: a bundled lullaby (type "Lullaby") or a recording.
 */
public class LullabyListItem {

    public String lullaby_name;
    /**
     * The type is "Lullaby" or "Record", and it decides which list indexOfMusicList points into.
     */
    public String lullaby_type;
    // Position in MainActivity.lullabyRaw for a lullaby, in lullabyRecordList for a recording
    public int indexOfMusicList;

    public LullabyListItem(String lullaby_name, String lullaby_type, int indexOfMusicList) {
        this.lullaby_name = lullaby_name;
        this.lullaby_type = lullaby_type;
        this.indexOfMusicList = indexOfMusicList;
    }
}
