/*
 * Holds an id, title, description, level, timestamp and url, all set once in the constructor. The
 * getters return the fields as stored, and the two track accessors read description and timestamp
 * under other names.
 */
package com.zentanex.machine.model;

public class Announcement {
    private long id;
    private String title;
    private String description;
    private int level;
    private long timestamp;
    private String url;

    /**
     * No argument is checked, so null strings are stored as given.
     */
    public Announcement(long id, String title, String description, int level, long timestamp, String url) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.level = level;
        this.timestamp = timestamp;
        this.url = url;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getLevel() {
        return level;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /** For a track, description holds the artist. */
    public String getArtist() { return description; }

    /** For a track, timestamp holds the MediaStore album id. */
    public long getAlbumId() { return timestamp; }
}
