/*
 * Holds an id, a text label and an integer score, all fixed in the constructor and returned
 * through plain getters.
 */
package com.zentanex.machine.model;

public class Badge {
    private long id;
    private String label;
    private int score;

    public Badge(long id, String label, int score) {
        this.id = id;
        this.label = label;
        this.score = score;
    }

    public long getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public int getScore() {
        return score;
    }
}
