/*
 * Runs one chat session over a plain socket: a single-thread executor opens the connection and
 * then writes each outgoing event in the order it was queued, while a ServerReader thread reads
 * lines and replays each on the UI thread through onServerEvent. The conversation field is the
 * shared state that marks a paired stranger; it is set on "matched", cleared by showSearch, and
 * gates message, status and partner_left handling as well as the back button. Fragments drive the
 * activity through ChatHost and ChatListener, and every outgoing call goes through send, which
 * adds the event name to the JSON. onDestroy queues the socket close behind pending writes, then
 * shuts the executor down.
 */
package com.zentanex.machine.chat.view;

import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.zentanex.machine.MovieShowBox.ui.UIApplication;
import com.zentanex.machine.R;
import com.zentanex.machine.chat.listeners.ChatHost;
import com.zentanex.machine.chat.listeners.ChatListener;
import com.zentanex.machine.chat.view.fragments.ConversationFragment;
import com.zentanex.machine.chat.view.fragments.RateUsFragment;
import com.zentanex.machine.chat.view.fragments.SearchFragment;
import com.zentanex.machine.helpers.AppSettings;
import com.zentanex.machine.helpers.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Chat with a stranger on the topic of the "topic" extra (any topic without it). The chat server
 * listens on the port after the one of server_url and speaks one JSON object a line, named by its
 * "event". SearchFragment shows until a stranger is paired, then ConversationFragment.
 */
public class HomeActivity extends AppCompatActivity implements ChatListener, ChatHost {

    private static final String TAG = HomeActivity.class.getSimpleName();
    /**
     * One thread both connects and writes, so events queued before the socket opens are written
     * after it, in queue order, and no network call runs on the UI thread.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private String topic;
    /**
     * Set on the sender thread; if connecting fails, socket and writer stay null and send drops
     * every event.
     */
    private Socket socket;
    private PrintWriter writer;
    private ConversationFragment conversation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        AppSettings.init(getApplicationContext(), PreferenceManager.getDefaultSharedPreferences(this));
        AppUtils.init(getApplicationContext());
        topic = getIntent().getStringExtra("topic");
        if (topic != null) {
            setTitle(topic);
        }

        final Uri server = Uri.parse(AppSettings.serverUrl);
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    socket = new Socket(server.getHost(), server.getPort() + 1);
                    writer = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"), true);
                    // Reading needs its own thread because readLine blocks until a line arrives or
                    // the socket closes; it starts only after writer is set.
                    new Thread(new ServerReader(socket)).start();
                } catch (IOException e) {
                    Log.i(TAG, "no chat server: " + e.getMessage());
                }
            }
        });
        // The search event is queued behind the connect task, so it is written once the socket is
        // open.
        showSearch("search", true);
    }

    /** SearchFragment of the given type; search tells the server to look for a stranger. */
    private void showSearch(String type, boolean search) {
        // The rate prompt is added only when leaving a real conversation, the user has neither
        // rated nor opted out, and no "rate" fragment is present yet, so repeated partings do not
        // stack prompts.
        if (conversation != null && !UIApplication.prefs.isRated() && !UIApplication.prefs.isNeverAskAgain()
                && getFragmentManager().findFragmentByTag("rate") == null) {
            getFragmentManager().beginTransaction().add(RateUsFragment.newInstance(null, false), "rate").commitAllowingStateLoss();
        }
        // Cleared before the search screen shows, so message and status events are ignored until
        // the next match.
        conversation = null;
        show(SearchFragment.newInstance(type, topic));
        if (search) {
            onStartSearch();
        }
    }

    /** The server may pair or part while the activity is stopped. */
    private void show(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(R.id.chat_container, fragment).commitAllowingStateLoss();
        // Running the transaction at once means the new fragment is in place before the next
        // server event is handled.
        getFragmentManager().executePendingTransactions();
    }

    private void send(final String event, final JSONObject data) {
        // an upload may still finish after the activity is gone
        if (sender.isShutdown()) {
            return;
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                // writer is null only when the connection failed; the event is then dropped
                // without error.
                if (writer != null) {
                    try {
                        // put writes the event name into the caller's JSONObject itself, and the
                        // auto-flushing println sends it as one line, e.g.
                        // {"id":"7","event":"ack"}.
                        writer.println(data.put("event", event));
                    } catch (JSONException e) {
                        Log.i(TAG, e.getMessage());
                    }
                }
            }
        });
    }

    /** Runs on the UI thread, in the order the server sent. */
    private void onServerEvent(String line) throws JSONException {
        // Events still queued on the UI thread after finish are ignored, so no fragment is shown
        // on a closing activity.
        if (isFinishing()) {
            return;
        }
        // A line that is not JSON or has no event throws JSONException, which the reader's
        // runnable logs before going on to the next line.
        String event = new JSONObject(line).getString("event");
        if (event.equals("matched")) {
            // A match replaces whatever is shown, even a conversation already on screen.
            conversation = ConversationFragment.newInstance(AppSettings.liveCamEnabled, AppSettings.developerMode);
            show(conversation);
        } else if (event.equals("partner_left") && conversation != null) {
            // Type "again" with search false: the server is asked for no new stranger until the
            // user taps Chat again, which calls onStartSearch.
            showSearch("again", false);
        } else if (event.equals("message") && conversation != null) {
            conversation.onMessageReceived(line);
        } else if (event.equals("status") && conversation != null) {
            conversation.onStatusReceived(line);
        }
    }

    @Override
    public void onStartSearch() {
        AppUtils.prepareSearch(this);
        try {
            // Without a topic the JSON carries an explicit null, so the key is always sent:
            // {"topic":null,"event":"search"}.
            send("search", new JSONObject().put("topic", topic == null ? JSONObject.NULL : topic));
        } catch (JSONException e) {
            Log.i(TAG, e.getMessage());
        }
    }

    @Override
    public void nextStranger() {
        send("leave", new JSONObject());
        // The leave is queued before the new search, so the server receives them in that order.
        showSearch("next", true);
    }

    @Override
    public void leaveChat() {
        send("leave", new JSONObject());
        setResult(21);
        finish();
    }

    @Override
    public void onBackPressed() {
        // While paired, back goes through the fragment's leave dialog instead of closing the
        // activity.
        if (conversation != null) {
            conversation.showLeaveDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void sendMessage(JSONObject message) {
        send("message", message);
    }

    @Override
    public void stopTyping() {
        send("stop_typing", new JSONObject());
    }

    @Override
    public void acknowledge(String id) {
        try {
            send("ack", new JSONObject().put("id", id));
        } catch (JSONException e) {
            Log.i(TAG, e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The close runs on the sender thread after any queued writes, and closing the socket also
        // ends the ServerReader's blocked read.
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (socket != null) {
                        socket.close();
                    }
                } catch (IOException e) {
                    Log.i(TAG, e.getMessage());
                }
            }
        });
        // shutdown still runs the queued tasks, the close included, but from now on send returns
        // early.
        sender.shutdown();
    }

    private class ServerReader implements Runnable {
        final Socket socket;

        ServerReader(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                // readLine returns null when the server closes the stream, which ends the thread.
                for (String line; (line = reader.readLine()) != null; ) {
                    final String event = line;
                    // Each line is posted separately, and posts run in order, so events reach
                    // onServerEvent in the order the server sent them.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                onServerEvent(event);
                            } catch (JSONException e) {
                                Log.i(TAG, e.getMessage());
                            }
                        }
                    });
                }
            } catch (IOException e) {
                Log.i(TAG, "chat server closed: " + e.getMessage());
            }
        }
    }
}
