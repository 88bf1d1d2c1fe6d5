/*
 * Holds an id, title, subtitle and level fixed at construction. Getters return the id, title and
 * subtitle.
 */
package com.zentanex.machine.model;

public class Listing {
    private long id;
    private String title;
    private String subtitle;
    private int level;

    public Listing(long id, String title, String subtitle, int level) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.level = level;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
