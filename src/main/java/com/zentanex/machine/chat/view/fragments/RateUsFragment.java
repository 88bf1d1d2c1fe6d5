/*
 * Shows a star-rating dialog that cannot be cancelled, with all three buttons handled by one
 * shared click listener that switches on the clicked view's id. onViewCreated binds the views and
 * decides from the stored postpone count whether the never-ask link appears. When the user submits
 * a rating of 3 or more, the dialog opens the store page for the app's own package. It tries the
 * market: URI first and falls back to the web page if no activity handles that scheme.
 */
package com.zentanex.machine.chat.view.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zentanex.machine.MovieShowBox.ui.UIApplication;
import com.zentanex.machine.R;

/**
 * Rating prompt with three exits: submit, postpone, or never ask again. Each one records its
 * choice in UIApplication.prefs before calling dismiss().
 */
public class RateUsFragment extends DialogFragment {

    private Button btnRateSubmit, btnRateLater;
    private TextView tvNeverAsk;
    private RatingBar ratingBar;
    private boolean enableOk = false;
    private RateUsListener listener;

    /**
     * Attaches an empty argument Bundle, so the dialog's content comes only from the layout and
     * from UIApplication.prefs.
     */
    public static RateUsFragment newInstance(String type, boolean showCancel) {
        RateUsFragment editFragment = new RateUsFragment();
        Bundle args = new Bundle();
        editFragment.setArguments(args);
        return editFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Back presses and outside taps do not close the dialog, so it closes only through the
        // dismiss() calls in clickListener.
        setCancelable(false);
        View view = inflater.inflate(R.layout.fragment_rate_us, container, false);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() == null) {

        }


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnRateSubmit = (Button) view.findViewById(R.id.btn_rate_submit);
        btnRateLater = (Button) view.findViewById(R.id.btn_rate_later);
        tvNeverAsk = (TextView) view.findViewById(R.id.tv_never_ask);
        ratingBar = (RatingBar) view.findViewById(R.id.rb_RateUs);
        // All three views share one listener, which tells them apart by view id, so each view id
        // must match a case in clickListener.
        btnRateSubmit.setOnClickListener(clickListener);
        btnRateLater.setOnClickListener(clickListener);
        tvNeverAsk.setOnClickListener(clickListener);
        // "Never ask" only shows up after the dialog was postponed more than three times
        if (UIApplication.prefs.getRateLaterCount() > 3) {
            // With a stored count of 3 the link stays as the layout defines it; the fourth
            // postponement raises the count to 4, which passes this check the next time the dialog
            // is shown.
            tvNeverAsk.setVisibility(View.VISIBLE);
        }
    }



    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener reference when the fragment leaves its activity.
        listener = null;
    }

    public interface RateUsListener {

    }

    /**
     * Created together with the fragment instance, so it already exists when onViewCreated
     * attaches it.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_rate_submit: {
                    // Any nonzero rating below 3, such as 2.0, goes to the thank-you branch and
                    // does not open the store.
                    float rating = ratingBar.getRating();
                    // A zero rating means no star was chosen. The toast shows and the handler
                    // returns without recording anything or calling dismiss().
                    if (rating == 0) {
                        Toast.makeText(getActivity(), "Please provide us Rating", Toast.LENGTH_SHORT).show();
                        break;
                    } else if (rating >= 3) {
                        // Good ratings are sent on to the Play Store listing
                        Toast.makeText(getActivity(), "Please rate us on PlayStore", Toast.LENGTH_SHORT).show();
                        // The same package name is used in both the market: URI and the web URL.
                        final String appPackageName = getActivity().getPackageName();
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    } else {
                        Toast.makeText(getActivity(), "Thank You!", Toast.LENGTH_SHORT).show();
                    }
                    // Reached for every nonzero rating, low ones included, so a 1-star submit also
                    // marks the app as rated.
                    UIApplication.prefs.setRated(true);
                    dismiss();
                    break;
                }
                case R.id.btn_rate_later: {
                    // Read, add one, write back; a stored 3 becomes 4.
                    UIApplication.prefs.setRateLaterCount(UIApplication.prefs.getRateLaterCount() + 1);
                    dismiss();
                    break;
                }
                case R.id.tv_never_ask: {
                    // Unlike submit, this records no rating and leaves the rated flag untouched.
                    UIApplication.prefs.setNeverAskAgain(true);
                    dismiss();
                    break;
                }
            }
        }
    };

}
