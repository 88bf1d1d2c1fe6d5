/*
 * Holds one song's unchanging details, whether they came from a local list row or from a search
 * reply, along with a three-step quality level. LibraryDatabase stores that level by its ordinal,
 * so LOW, MEDIUM and HIGH are kept as 0, 1 and 2.
 */
package com.zentanex.machine.TinyMusic.media;

/**
 * A song from either side: a row of the play queue or download list (id = the row's _id, uri =
 * its song_uri), or a search result (id 0, uri = the remote audio file).
 */
public class Song {

    /**
     * Stored quality numbers are read back by position in this enum, so the order of these
     * constants must stay as it is.
     */
    public enum Quality { LOW, MEDIUM, HIGH }

    private final int id;
    private final String uri;
    private final String title;
    private final String artist;
    private final String album;
    private final String duration;
    private final String fileName;
    private final String codec;
    private final String bitrateLabel;
    private final Quality quality;

    public Song(int id, String uri, String title, String artist, String album, String duration,
                String fileName, String codec, String bitrateLabel, Quality quality) {
        this.id = id;
        this.uri = uri;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.duration = duration;
        this.fileName = fileName;
        this.codec = codec;
        this.bitrateLabel = bitrateLabel;
        // A null quality becomes MEDIUM, so getQuality never returns null.
        this.quality = (quality == null) ? Quality.MEDIUM : quality;
    }

    public int getId() {
        return id;
    }

    public String getUri() {
        return uri;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    // display text, e.g. "3:45"
    public String getDuration() {
        return duration;
    }

    public String getFileName() {
        return fileName;
    }

    public String getCodec() {
        return codec;
    }

    // starts with the number, e.g. "320 kbps"
    public String getBitrateLabel() {
        return bitrateLabel;
    }

    public Quality getQuality() {
        return quality;
    }
}
