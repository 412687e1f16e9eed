package com.jalvofen.pheapyonapp;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application; it holds the app's one analytics Tracker.
 */
public class JalvofenApplication extends Application {

    private static final String TRACKING_ID = "UA-00000000-0";

    private Tracker mTracker;

    /** The one Tracker of the app, made on first use. */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
        }
        return mTracker;
    }
}
