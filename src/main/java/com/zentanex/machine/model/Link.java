/*
 * Holds a name, a url and an integer code, set once in the constructor and returned unchanged by
 * getters.
 */
package com.zentanex.machine.model;

public class Link {
    private String name, url;
    private int code;

    public Link(String name, String url, int code) {
        this.name = name;
        this.url = url;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getCode() {
        return code;
    }
}
