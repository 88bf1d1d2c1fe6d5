/*
 * Pairs a fixed id and count with a value string that setValue can replace after construction. The
 * getters return the current fields.
 */
package com.zentanex.machine.model;

public class Setting {
    private long id;
    private String value;
    private int count;

    public Setting(long id, String value, int count) {
        this.id = id;
        this.value = value;
        this.count = count;
    }

    public long getId() {
        return id;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public int getCount() {
        return count;
    }
}
