/*
 * Carries one search page's outcome as a success flag plus an untyped payload whose type depends
 * on that flag, so callers read isSuccess before casting getData.
 */
package com.zentanex.machine.TinyMusic.data.result;

/**
 * One page of a search. On success the data is a Map with "songs" (a List of Song) and "total"
 * (an Integer, the number of pages); on failure it is the error message.
 */
public class SearchResult {
    private final boolean success;
    private final Object data;

    public SearchResult(boolean success, Object data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public Object getData() {
        return data;
    }
}
