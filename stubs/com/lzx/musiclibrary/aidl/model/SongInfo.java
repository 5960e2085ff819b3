// Stand-in for the lzx MusicLibrary (not served here): a clip to play.
package com.lzx.musiclibrary.aidl.model;

public class SongInfo {
    /**
     * Only id, url and name are kept; the library's SongInfo holds many more fields.
     */
    private String songId = "", songUrl = "", songName = "";

    public String getSongId() { return songId; }
    public void setSongId(String songId) { this.songId = songId; }
    public String getSongUrl() { return songUrl; }
    public void setSongUrl(String songUrl) { this.songUrl = songUrl; }
    public String getSongName() { return songName; }
    public void setSongName(String songName) { this.songName = songName; }
}
