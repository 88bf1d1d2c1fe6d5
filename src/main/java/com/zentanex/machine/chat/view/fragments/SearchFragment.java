/*
 * Shows the screen shown while the app looks for a chat partner, with a native ad banner added at
 * the top. The hosting activity must implement ChatHost, which onAttach enforces, and the start
 * button calls its onStartSearch(). onCreate reads the type and topic arguments and creates the
 * Handler. onViewCreated then uses them either to show a start button or to go straight into the
 * searching state. Entering the searching state schedules statusUpdater on that Handler, and
 * onDestroyView cancels it.
 */
package com.zentanex.machine.chat.view.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.zentanex.machine.R;
import com.zentanex.machine.chat.listeners.ChatHost;
import com.zentanex.machine.helpers.AdConfig;
import com.zentanex.machine.helpers.AppUtils;

public class SearchFragment extends Fragment {
    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is not
     * attached.
     */
    private ChatHost interactionHandler;
    private ViewGroup searchingLayout;
    private String type, topic;
    private TextView statusText;
    /**
     * Created in onCreate on the main thread, so callbacks posted to it run on the UI thread. It
     * must exist before postStatusUpdate or onDestroyView use it.
     */
    private Handler handler;

    public SearchFragment() {
    }

    /**
     * Both values go into the argument bundle and are read back in onCreate(Bundle). Either may be null.
     */
    public static SearchFragment newInstance(String type, String topic) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("topic", topic);
        fragment.setArguments(args);
        return fragment;
    }

    // Shows a waiting hint if no stranger was found within eight seconds
    private void postStatusUpdate() {
        // The delay is 8000 ms, and the call relies on handler having been created in onCreate,
        // which runs before onViewCreated.
        handler.postDelayed(statusUpdater, 8000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_again,
                container, false);

        RelativeLayout topLayout = (RelativeLayout) view.findViewById(R.id.topLayout);
        // The banner is added hidden and only made visible from onAdLoaded() in the ad listener, so an ad
        // that never loads leaves no empty space.
        final NativeExpressAdView adView = new NativeExpressAdView(getActivity());
        adView.setAdUnitId(AdConfig.adUnitId);
        // AdSize takes width and height in dp, so the banner is 360 by 132 dp.
        adView.setAdSize(new AdSize(360, 132));

        topLayout.addView(adView);
        adView.setVisibility(View.GONE);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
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

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time if the host activity cannot receive onStartSearch().
        if (context instanceof ChatHost) {
            interactionHandler = (ChatHost) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement UserInteractionHandler");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // newInstance always puts both keys, possibly with null values, so a null type or
            // topic reaches the fields either way.
            if (getArguments().containsKey("type"))
                type = getArguments().getString("type");
            if (getArguments().containsKey("topic"))
                topic = getArguments().getString("topic");
        }
        handler = new Handler();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        searchingLayout = (ViewGroup) view.findViewById(R.id.lay_searching);
        statusText = (TextView) view.findViewById(R.id.tv_search_status);
        // With a null topic the status text keeps the layout's own wording.
        if (topic != null) {
            statusText.setText("Searching for stranger in " + topic);
        }
        Button startButton = (Button) view.findViewById(R.id.btn_start);
        // Type "again" keeps the start button visible, relabelled, and waits for a click. "next",
        // any other value and null all hide the button and start the eight-second timer at once.
        if (type != null && type.equals("again")){
            startButton.setText("Chat again");
        }
        else if (type != null && type.equals("next")){
            searchingLayout.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.GONE);
            postStatusUpdate();
        } else {
            searchingLayout.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.GONE);
            postStatusUpdate();
        }
        // Attached in every case, even when the button has just been hidden.
        startButton.setOnClickListener(new SearchButtonListener(startButton));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        interactionHandler = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the pending status text so statusUpdater does not change the view after onDestroyView().
        handler.removeCallbacks(statusUpdater);
    }

    /**
     * Runs on the UI thread via handler, eight seconds after postStatusUpdate.
     */
    Runnable statusUpdater = new Runnable() {
        @Override
        public void run() {
            // This replaces the topic text set in onViewCreated(View, Bundle).
            statusText.setText("Seems like other Strangers are too busy in Chat! Please wait...");
        }
    };

    /**
     * Keeps the button so the click can hide the button it belongs to.
     */
    class SearchButtonListener implements View.OnClickListener {

        final Button button;

        SearchButtonListener(Button button) {
            this.button = button;
        }

        @Override
        public void onClick(View view) {
            // Runs before the attachment check, with the Facebook SDK's application context rather
            // than the activity. A search started from this button does not post statusUpdater, so
            // the wait hint is scheduled only from onViewCreated.
            AppUtils.prepareSearch(FacebookSdk.getApplicationContext());
            // interactionHandler is null after onDetach(). A click then still runs prepareSearch but
            // leaves the UI unchanged and starts no search.
            if (interactionHandler != null) {
                searchingLayout.setVisibility(View.VISIBLE);
                button.setVisibility(View.GONE);
                interactionHandler.onStartSearch();
            }
        }
    }
}
