/*
 * Runs one chat conversation backed by MessageStore. Each message, sent or received, is written
 * there first, and the list is redrawn by fetching a fresh cursor and handing it to the
 * MessageAdapter. Typed text is stored, then passed to the host's ChatListener.sendMessage as JSON
 * with "text", "id" and "type". A picked image is stored, compressed and posted to the server by
 * UploadTask, and the server's reply becomes a message carrying the uploaded file name. The host
 * calls onMessageReceived and onStatusReceived for incoming traffic. It must implement
 * ChatListener, and ChatHost for the two dialogs.
 */
package com.zentanex.machine.chat.view.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import com.zentanex.machine.R;
import com.zentanex.machine.chat.ServerConfig;
import com.zentanex.machine.chat.adapter.MessageAdapter;
import com.zentanex.machine.chat.database.MessageStore;
import com.zentanex.machine.chat.listeners.ChatHost;
import com.zentanex.machine.chat.listeners.ChatListener;
import com.zentanex.machine.helpers.AdConfig;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import id.zelory.compressor.Compressor;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversationFragment extends Fragment implements MessageAdapter.MessageRetryListener {
    private static final String TAG = ConversationFragment.class.getSimpleName();
    /**
     * Reassigned from a new ServerConfig on every uploadImage call.
     */
    private static String serverUrl;
    /**
     * Static, so each onCreateView replaces the banner held by the class.
     */
    private static AdView adView;
    ChatListener chatListener;
    private Button sendButton;
    private RecyclerView chatRecycler;
    private MessageAdapter adapter;
    private Cursor cursor;
    private EditText messageEditText;
    /**
     * Set from the arguments in onCreate; together with developerMode it only affects the type
     * chosen in sendImage.
     */
    private boolean liveCamStatus;
    private boolean developerMode = false;
    private ImageView pickImageButton;

    /**
     * A gate that lets only one reset be pending at a time. The first keystroke clears it, and
     * resetTypingRunnable sets it again.
     */
    private boolean readyToNotifyTyping = true;
    private Handler handler;
    /**
     * Runs on the fragment's main-thread handler two seconds after the keystroke that closed the
     * gate.
     */
    Runnable resetTypingRunnable = new Runnable() {

        @Override
        public void run() {
            readyToNotifyTyping = true;
            chatListener.stopTyping();
        }
    };
    /**
     * These argument keys must match the ones read back in onCreate(Bundle). Without
     * arguments, both flags stay false.
     */
    public static ConversationFragment newInstance(boolean liveCamEnabled, boolean developerMode) {

        ConversationFragment fragment = new ConversationFragment();
        Bundle args = new Bundle();

        args.putBoolean("live_cam_status", liveCamEnabled);
        args.putBoolean("developer_mode", developerMode);
        fragment.setArguments(args);

        return fragment;
    }
    /**
     * Picks the conference type from the image source. With live cam on, a camera shot gives 2 and
     * a gallery pick gives 1. With live cam off, the type is 1. Developer mode forces 2 in every
     * case. The image is stored by its path before the upload, and the returned row id is what the
     * server receives as "messageid".
     */
    private void sendImage(File file, EasyImage.ImageSource lastSource) {


        int conferenceType = 1;
        if (liveCamStatus) {
            conferenceType = lastSource == EasyImage.ImageSource.CAMERA ? 2
                    : 1;
        } else {
            conferenceType = 1;
        }

        if (developerMode) {
            conferenceType = 2;
        }

        long id = MessageStore.getInstance(getActivity()).insertMessage(conferenceType,
                file.getAbsolutePath(), 0, 0);

        Log.i(TAG, "initially it is " + id);

        // The task constructor runs here on the caller's thread. It redraws the list and scrolls
        // to the new last row before the upload starts.
        new UploadTask(file, id, conferenceType, true).execute();

    }

    private void hideKeyboard() {
        // Only hide the keyboard when a view has focus
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu is not called and the menu_next item never appears.
        setHasOptionsMenu(true);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_conversation, container, false);


        RelativeLayout adContainer = (RelativeLayout)view.findViewById(R.id.admobViewContainer);
        adView = new AdView(getActivity());
        adView.setAdUnitId(AdConfig.AD_UNIT_ID);
        adView.setAdSize(AdSize.SMART_BANNER);
        adContainer.addView(adView);
        // The banner stays hidden after loadAd; only onAdLoaded shows it, so a failed load leaves
        // no empty strip.
        adView.setVisibility(View.GONE);

        // Initiate a generic request to load it with an ad
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("2C519F5D6772DB89832AF522831F2A60")
                .build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });
        return view;

    }

    /**
     * A blocking network call, so it must run off the main thread; UploadTask calls it from
     * doInBackground. The multipart body carries the row id as "messageid" and the file as
     * "post_image", named "xyz.png". A non-2xx reply is closed and turned into an IOException,
     * which UploadTask answers by setting status 1. Otherwise the body text is returned for
     * UploadTask to parse.
     */
    public String uploadImage(File file, long messageId) throws IOException {
        serverUrl = new ServerConfig().url;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS).build();

        RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MediaType.parse("multipart/form-data"))
                .addFormDataPart("messageid", String.valueOf(messageId))
                .addFormDataPart("post_image", "xyz.png", fileBody).build();


        Request request = new Request.Builder().url(serverUrl)
                .post(requestBody).build();

        Response response = client.newCall(request).execute();
        System.out.println("response is" + response.code());
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("Unexpected code " + response);
        }

        Headers responseHeaders = response.headers();
        for (int i = 0; i < responseHeaders.size(); i++) {
            System.out.println(responseHeaders.name(i) + ": "
                    + responseHeaders.value(i));
        }

        // string() reads the whole body into memory and closes it.
        return response.body().string();

    }

    public void showLeaveDialog() {

        // The OK handler casts the result of getActivity() to ChatHost, which throws ClassCastException
        // unless it implements that interface. When getActivity() is null, the dialog is left open.
        new android.support.v7.app.AlertDialog.Builder(getActivity()).setTitle("Leave?")
                .setMessage("Are you sure you want Leave chat?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (getActivity() != null) {
                            ((ChatHost) getActivity()).leaveChat();
                            dialog.dismiss();
                        }
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {


            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setIcon(R.mipmap.ic_launcher).show();

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult()>> called");

        // Results from the chooser opened with request code 202 are dispatched here. Only a picked
        // image leads anywhere; cancel and error are just logged.
        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new DefaultCallback() {
            @Override
            public void onCanceled(EasyImage.ImageSource lastSource, int lastRequestCode) {
                super.onCanceled(lastSource, lastRequestCode);
            }

            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource lastSource, int lastRequestCode) {

                Log.i(TAG, "onImagePicked()>> called");
                sendImage(imageFile, lastSource);

            }

            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource lastSource, int lastRequestCode) {
                Log.i(TAG, "onImagePickerError()>> called");
            }

        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Whatever getActivity() returns must implement ChatListener, or this cast throws
        // ClassCastException.
        chatListener = (ChatListener) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both flags stay false when no arguments were set. The keys match those written in
        // newInstance.
        if (getArguments() != null) {
            liveCamStatus = getArguments().getBoolean("live_cam_status");
            developerMode = getArguments().getBoolean("developer_mode");
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, android.view.MenuInflater inflater) {
        inflater.inflate(R.menu.chat_fragment, menu);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        messageEditText = (EditText) view.findViewById(R.id.et_message);
        sendButton = (Button) view.findViewById(R.id.btn_send);
        pickImageButton = (ImageView) view.findViewById(R.id.iv_pick_image);

        pickImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // 202 is the request code. Passing the fragment rather than the activity routes
                // the result to this fragment's onActivityResult.
                EasyImage.openChooserWithGallery(ConversationFragment.this, "Select picture from", 202);
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Empty text does nothing. Text whose first character is a newline is also
                // dropped, so "\nhi" is not sent while "hi\n" is.
                if (messageEditText.getText() != null
                        && !messageEditText.getText().toString().equals("")) {

                    if (messageEditText.getText().toString().indexOf("\n") == 0) {

                    } else {
                        String messageText = messageEditText.getText().toString();

                        JSONObject jsonObject = new JSONObject();

                        try {

                            // Stored as type 0 first, so the new row id can travel with the
                            // message in "id".
                            long id = MessageStore.getInstance(getActivity()).insertMessage(
                                    0, messageText, 0, 0);

                            Log.i(TAG, "return id is :" + id);
                            jsonObject.put("text", messageText);
                            jsonObject.put("id", id);
                            jsonObject.put("type", 0);
                            chatListener.sendMessage(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                        // Redraws from a fresh cursor and scrolls to its last row, index
                        // getCount() minus 1.
                        cursor = MessageStore.getInstance(getActivity()).getMessages();
                        adapter.changeCursor(cursor);
                        try {
                            chatRecycler.smoothScrollToPosition(cursor
                                    .getCount() - 1);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }

                        // Clearing the field fires onTextChanged with empty text, which shows the
                        // image button again.
                        messageEditText.setText("");

                    }
                }

            }
        });


        handler = new Handler();
        messageEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // For example, keystrokes at 0 ms and 500 ms post only one reset. It runs at 2000
                // ms, calls stopTyping and reopens the gate for the next keystroke.
                if (readyToNotifyTyping) {
                    readyToNotifyTyping = false;
                    handler.postDelayed(resetTypingRunnable, 2000);
                }

                // The image button shows only while the field is empty.
                if (s.toString().length() > 0) {
                    pickImageButton.setVisibility(View.GONE);

                } else {
                    pickImageButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        chatRecycler = (RecyclerView) view.findViewById(R.id.rv_chat);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Stacks rows from the bottom, so a short chat sits next to the input box.
        linearLayoutManager.setStackFromEnd(true);
        chatRecycler.setLayoutManager(linearLayoutManager);

        chatRecycler.setItemAnimator(new DefaultItemAnimator());

        // The adapter reads rows from this cursor, and every later refresh swaps in a newly
        // fetched one.
        cursor = MessageStore.getInstance(getActivity()).getMessages();
        adapter = new MessageAdapter(getActivity(), cursor, this);
        chatRecycler.setAdapter(adapter);

        adapter.changeCursor(cursor);

    }

    /**
     * Called by MessageAdapter for an image row. The row goes back to status 0, and the same row
     * id is uploaded again from the stored path without scrolling.
     */
    @Override
    public void retry(String imagePath, long messageId, int conferenceType) {
        MessageStore.getInstance(getActivity()).updateStatus(messageId, 0);
        Log.i(TAG, "retrying  " + messageId);
        new UploadTask(new File(imagePath), messageId, conferenceType, false).execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Whatever was selected, the call is passed on and the superclass result is returned.
        switch (item.getItemId()) {
            case R.id.menu_next:
                showNextStrangerDialog();
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    public void showNextStrangerDialog() {

        // Hides the keyboard first so it does not cover the dialog.
        hideKeyboard();
        new android.support.v7.app.AlertDialog.Builder(getActivity()).setTitle("Next Stranger?")
                .setMessage("Are you sure you want Leave this chat & connect to new stranger?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // nextStranger is skipped if the activity is gone or finishing, but the
                        // dialog is dismissed either way.
                        if (getActivity() != null && !getActivity().isFinishing())
                            ((ChatHost) getActivity()).nextStranger();
                        dialog.dismiss();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {


            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setIcon(R.mipmap.ic_launcher).show();
    }

    /**
     * Missing "text" or "type" makes JSONException stop everything, so nothing is stored or
     * acknowledged. The acknowledgement with "id" is sent even when getActivity() is null or finishing and
     * the message was not stored.
     */
    public void onMessageReceived(String message) {

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(message);
            Log.i(TAG, "message" + jsonObject.getString("text"));

            String rawText = jsonObject.getString("text");
            int conferenceType = jsonObject.getInt("type");

            // Storing and redrawing run on the UI thread through IncomingMessage, so this method
            // can be called from another thread.
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new IncomingMessage(conferenceType, rawText));
            }

            if (chatListener != null) {
                chatListener.acknowledge(jsonObject.getString("id"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the status "type" to a code: "sent" gives 1, "delivery" gives 2, and any other value
     * gives 0. updateStatus is called before getActivity() is checked; only the redraw is skipped
     * when that is null. A missing or non-numeric field ends in a logged JSONException, and
     * nothing is updated.
     */
    public void onStatusReceived(String message) {

        try {
            JSONObject jsonObject = new JSONObject(message);

            int messageId = jsonObject.getInt("messageid");
            String statusType = jsonObject.getString("type");

            int status_code = 0;

            if (statusType.equals("sent")) {
                status_code = 1;

            } else if (statusType.equals("delivery")) {
                status_code = 2;
            }

            MessageStore.getInstance(getActivity()).updateStatus(messageId, status_code);

            if (getActivity() != null)
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        cursor = MessageStore.getInstance(getActivity())
                                .getMessages();
                        adapter.changeCursor(cursor);
                    }
                });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Uploads one image row in the background. The constructor, run on the caller's thread,
     * redraws the list and can scroll to the end. doInBackground compresses, uploads and sends the
     * message. onPostExecute redraws again on the main thread so the new status shows.
     */
    private class UploadTask extends AsyncTask<Uri, String, Void> {

        long messageId = 0;
        File file;
        int type;

        public UploadTask(File file, long messageId, int type, boolean scrollToEnd) {
            super();
            this.file = file;
            this.messageId = messageId;
            this.type = type;

            cursor = MessageStore.getInstance(getActivity())
                    .getMessages();
            adapter.changeCursor(cursor);

            if (scrollToEnd) {
                chatRecycler.smoothScrollToPosition(cursor.getCount() - 1);
            }
        }

        @Override
        protected Void doInBackground(Uri... params) {
            try {

                // upload image
                Compressor compressor = Compressor.getDefault(getActivity());
                File compressedImageFile = compressor.compressToFile(file);

                String uploadResponse = uploadImage(compressedImageFile, messageId);
                // Status 2 is set as soon as the upload returns, before its reply is parsed.
                MessageStore.getInstance(getActivity()).updateStatus(messageId,
                        2);

                try {

                    // If the reply is not JSON or lacks "messageid" or "filename", the error is
                    // logged, the status stays 2 and no message is sent.
                    JSONObject jsonObject = new JSONObject(uploadResponse);
                    try {
                        // The id returned by the server is sent, not the local row id, and getInt
                        // means it must fit in an int.
                        long responseMessageId = jsonObject.getInt("messageid");
                        Log.i(TAG, "upload response it is "
                                + responseMessageId);
                        String fileName = jsonObject.getString("filename");

                        JSONObject object = new JSONObject();
                        try {
                            object.put("text", fileName);
                            object.put("id", responseMessageId);
                            object.put("type", type);

                            chatListener.sendMessage(object);

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }

            } catch (IOException e) {
                // An IOException from compression or upload sets status 1; a later retry sets it
                // back to 0.
                e.printStackTrace();
                MessageStore.getInstance(getActivity()).updateStatus(messageId,
                        1);

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // An IllegalArgumentException from the redraw is caught and logged.
            try {
                cursor = MessageStore.getInstance(getActivity())
                        .getMessages();
                adapter.changeCursor(cursor);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Stores one received message and redraws the list; onMessageReceived posts it to the UI
     * thread.
     */
    class IncomingMessage implements Runnable {
        final int type;
        final String text;

        IncomingMessage(int type, String text) {
            this.type = type;
            this.text = text;
        }

        @Override
        public void run() {
            // Skipped once the fragment has lost its activity, and the message is then not stored.
            if (getActivity() != null) {

                // The third argument is 1 here, while the outgoing text and image inserts pass 0.
                MessageStore.getInstance(getActivity()).insertMessage(

                        this.type, this.text, 1, 0);

                cursor = MessageStore.getInstance(getActivity()).getMessages();
                adapter.changeCursor(cursor);

                try {
                    chatRecycler.smoothScrollToPosition(cursor.getCount() - 1);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
