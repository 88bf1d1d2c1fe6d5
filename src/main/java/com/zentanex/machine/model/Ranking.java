/*
 * Holds an id, title, rank and score set in the constructor. The id, title and rank can be read
 * back through getters.
 */
package com.zentanex.machine.model;

public class Ranking {
    private long id;
    private String title;
    private int rank;
    private int score;

    public Ranking(long id, String title, int rank, int score) {
        this.id = id;
        this.title = title;
        this.rank = rank;
        this.score = score;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getRank() {
        return rank;
    }
}
