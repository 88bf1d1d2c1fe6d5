/*
 * Gives chat screens the default shared preferences, set in onCreate, and an up arrow that closes
 * the screen; subclasses add layout and topic setup on top.
 */
package com.zentanex.machine.helpers;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the chat's screens. The subclass sets its layout, then calls initBaseLayout and its own
 * initTopics.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected SharedPreferences baseSettings;

    public abstract void initTopics();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSettings = PreferenceManager.getDefaultSharedPreferences(this);
    }

    /** The action bar's up arrow leads back to the screen that opened this one. */
    public void initBaseLayout() {
        // Does nothing when getActionBar returns null.
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes this activity and returns true to consume the event; every other item goes
        // to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
