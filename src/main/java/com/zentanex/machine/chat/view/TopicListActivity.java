/*
 * Shows a fixed list of topic labels in a two-column grid and routes a tap on one of them.
 * onCreate sets up the layout and helper singletons, keeps this activity in a field for the nested
 * listeners, then calls initTopics, which builds the list and attaches the adapter. A tap on the
 * label containing "Invite" starts the intent from IntentUtils.create. Any other tap starts
 * HomeActivity for result, adding the label as the "topic" extra unless it is "All" or "Other".
 * When that child returns result code 21, this activity finishes as well.
 */
package com.zentanex.machine.chat.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentanex.machine.R;
import com.zentanex.machine.chat.utils.IntentUtils;
import com.zentanex.machine.helpers.AppSettings;
import com.zentanex.machine.helpers.AppUtils;
import com.zentanex.machine.helpers.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class TopicListActivity extends BaseActivity {

    private static final String TAG = TopicListActivity.class.getSimpleName();
    private RecyclerView topicsRecycler;
    private TopicAdapter adapter;
    private ArrayList<Topic> topics;
    /**
     * Holds this activity as a Context so the click listener, nested two classes deep, can build
     * intents with it.
     */
    private Context activity;

    @Override
    public void initTopics() {
        topicsRecycler = (RecyclerView) findViewById(R.id.rv_topics);
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);

        topicsRecycler.setLayoutManager(layoutManager);
        // Offsets are in pixels, so each cell gets 25 px on its left, right and bottom.
        topicsRecycler.addItemDecoration(new SpacingDecoration(25));

        // The lookup reads topics when it is called, not when it is created, so it relies on the
        // list being filled before the adapter is attached further down.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // The first item and the last two take a whole row, and every other item takes
                // half. With the 11 labels below, positions 0, 9 and 10 sit alone, and positions 1
                // to 8 fill four rows of two.
                return ((position == 0 || position >= topics.size() - 2) ? 2
                        : 1);
            }
        });

        topics = new ArrayList<>();

        topics.add(new Topic("All"));
        topics.add(new Topic("Maharashtra"));
        topics.add(new Topic("Delhi"));
        topics.add(new Topic("Punjab"));
        topics.add(new Topic("Goa"));

        topics.add(new Topic("Gujarat"));
        topics.add(new Topic("Karnataka"));
        topics.add(new Topic("Kerala"));
        topics.add(new Topic("Tamilnadu"));

        topics.add(new Topic("Other"));

        // Must stay last: the click handler finds it by the word "Invite", and the span lookup
        // gives it a full row.
        topics.add(new Topic("Invite Friends & get faster match!"));
        adapter = new TopicAdapter(topics);
        topicsRecycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 21 from a child started here closes this activity too; any other code,
        // such as a plain back press, leaves it open.
        switch (resultCode) {
            case 21:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);

        initBaseLayout();

        AppSettings.init(this.getApplicationContext(), baseSettings);
        AppUtils.init(getApplicationContext());

        // Assigned before initTopics, so the click listeners created later find it set.
        activity = this;
        initTopics();
    }

    public class SpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;

            // Add top margin only for the first item to avoid double space between items
            if (parent.getChildAdapterPosition(view) <= 0) {
                // getChildAdapterPosition returns -1 when the view's adapter position is unknown,
                // so the <= 0 test gives such a view the top offset as well.
                outRect.top = spacing;
            }
        }
    }

    private class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.TopicViewHolder> {

        private List<Topic> items;

        public TopicAdapter(List<Topic> items) {
            this.items = items;
        }

        @Override
        public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.item_topic_row, parent, false);
            return new TopicViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TopicViewHolder holder, int position) {
            // String.valueOf turns a null name into the text "null" instead of throwing.
            holder.nameView.setText(String.valueOf(items.get(position).getName()));
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        public class TopicViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView;

            public TopicViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.tv_topic_name);
                itemView.setOnClickListener(new TopicClickListener(TopicAdapter.this));
            }

            class TopicClickListener implements View.OnClickListener {
                final TopicAdapter adapter;

                TopicClickListener(TopicAdapter adapter) {
                    this.adapter = adapter;
                }

                @Override
                public void onClick(View v) {

                    AppUtils.init(getApplicationContext());

                    // The position is read at click time, so a recycled holder uses the row it
                    // currently shows.
                    Topic topic = this.adapter.items.get(getAdapterPosition());
                    Intent intent = new Intent(activity, HomeActivity.class);
                    if (topic.getName().contains("Invite")) {
                        try {
                            // If no app can handle the built intent, ActivityNotFoundException is
                            // caught and logged, and the tap has no other effect.
                            startActivity(IntentUtils.create(activity));
                        } catch (ActivityNotFoundException e) {
                            Log.i(TAG, e.getMessage());
                        }
                    } else {
                        // The comparison ignores case. "All" and "Other" start HomeActivity with
                        // no "topic" extra, while "Goa" sends "topic" = "Goa".
                        if (!topic.getName().equalsIgnoreCase("All") && !topic.getName().equalsIgnoreCase("Other")) {
                            intent.putExtra("topic", topic.getName());
                        }

                        // Started for result so that onActivityResult above receives
                        // HomeActivity's result code.
                        startActivityForResult(intent, 100);
                    }
                }
            }
        }
    }

    private class Topic {
        String name;

        public Topic(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }
    }
}
