/*
 * Declares what every search source's fetcher provides: paged fetching for a term, and a link back
 * to its catalogue entry.
 */
package com.zentanex.machine.TinyMusic.media;

import com.zentanex.machine.TinyMusic.data.result.SearchResult;

/**
 * Fetches pages of songs for a term from one search source. Implementations are public with a
 * public no-argument constructor, since SearchView creates them by reflection.
 */
public interface SearchProvider {
    /**
     * Fetches one page, counted from 1. Never throws and never returns null: a failure is a result
     * whose isSuccess() is false.
     */
    SearchResult search(String term, int page);

    /**
     * Returns the catalogue entry that names this provider's class.
     */
    SearchSource getSource();
}
