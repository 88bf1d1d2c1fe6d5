/*
 * Keeps a lazily built, process-wide list of search sources, each pairing a label, a provider
 * class and a base url. The list is filled on the first getSources call, which needs a Context to
 * read the server url resource. Afterwards, of() maps a provider class back to its entry.
 */
package com.zentanex.machine.TinyMusic.media;

import android.content.Context;

import com.zentanex.machine.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A place songs are searched, with the provider class that searches it. The catalogue holds one
 * instance per source, so sources can be used as map keys.
 */
public class SearchSource {
    /**
     * Null until the first getSources call. After that, the same list is returned to every caller.
     */
    private static List<SearchSource> catalogue;

    public final String label;
    public final Class<? extends SearchProvider> providerClass;
    public final String url;

    private SearchSource(String label, Class<? extends SearchProvider> providerClass, String url) {
        this.label = label;
        this.providerClass = providerClass;
        this.url = url;
    }

    /**
     * The sources songs are searched in.
     */
    public static synchronized List<SearchSource> getSources(Context context) {
        if (catalogue == null) {
            catalogue = new ArrayList<SearchSource>();
            catalogue.add(new SearchSource("TinyMusic", ServerSearchProvider.class,
                    context.getString(R.string.server_url) + "/songs/search"));
        }
        return catalogue;
    }

    /**
     * Matches by class identity and returns the first matching entry, or null when no entry names
     * that class.
     */
    static synchronized SearchSource of(Class<? extends SearchProvider> providerClass) {
        for (SearchSource source : catalogue) {
            if (source.providerClass == providerClass) {
                return source;
            }
        }
        return null;
    }
}
