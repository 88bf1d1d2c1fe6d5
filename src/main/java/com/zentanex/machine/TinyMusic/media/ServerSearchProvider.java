/*
 * Fetches one result page from the search server over HTTP and parses the JSON reply into Song
 * objects, giving each a quality level derived from its bitrate label. It packs the songs and the
 * page total into the Map that SearchResult carries. Every failure, from a non-200 status to a
 * parse error, comes back as a failed result holding a message.
 */
package com.zentanex.machine.TinyMusic.media;

import com.zentanex.machine.TinyMusic.data.result.SearchResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * Searches the song search server: GET url?q=term&amp;page=n answers {"total": pages, "songs": [...]}.
 */
public class ServerSearchProvider implements SearchProvider {

    @Override
    public SearchSource getSource() {
        // The base url comes from the catalogue entry, so getSources must have run before a
        // search.
        return SearchSource.of(ServerSearchProvider.class);
    }

    @Override
    public SearchResult search(String term, int page) {
        try {
            // The term is URL-encoded as UTF-8, so a term like "a&b" reaches the server as one q
            // value.
            HttpURLConnection connection = (HttpURLConnection) new URL(getSource().url + "?q="
                    + URLEncoder.encode(term, "UTF-8") + "&page=" + page).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return new SearchResult(false, "HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            // The \A delimiter makes next() return the whole stream as one token. An empty body
            // makes next() throw, which the catch turns into a failed result.
            JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            in.close();
            JSONArray items = json.getJSONArray("songs");
            List<Song> songs = new ArrayList<Song>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                String bitrate = item.optString("bitrate", null);
                // Everything from the first non-digit on is cut, so "320 kbps" gives 320. A label
                // that does not start with a digit makes parseInt throw, and the whole page fails.
                int kbps = bitrate == null ? 0 : Integer.parseInt(bitrate.replaceAll("\\D.*", ""));
                // Results get id 0 because they are not list rows. A bitrate of 320 maps to HIGH,
                // 192 to MEDIUM and 96 to LOW.
                songs.add(new Song(0, item.getString("url"), item.optString("title", null),
                        item.optString("artist", null), item.optString("album", null),
                        item.optString("duration", null), item.optString("fileName", null),
                        item.optString("codec", null), bitrate, kbps >= 256 ? Song.Quality.HIGH
                        : kbps >= 128 ? Song.Quality.MEDIUM : Song.Quality.LOW));
            }
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("songs", songs);
            data.put("total", Integer.valueOf(json.getInt("total")));
            return new SearchResult(true, data);
        } catch (Exception e) {
            return new SearchResult(false, e.toString());
        }
    }
}
