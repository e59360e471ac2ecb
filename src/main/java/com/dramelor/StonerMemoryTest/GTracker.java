/*
 * Application subclass that supplies Google Analytics trackers. Each getTracker call sets the
 * shared analytics instance to dispatch every 30 seconds with automatic activity reports, then
 * builds a new tracker from an XML config.
 */
package com.dramelor.StonerMemoryTest;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Class for GA Tracker configuration
 */

public class GTracker extends Application {

    synchronized Tracker getTracker() {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        analytics.setLocalDispatchPeriod(30);
        analytics.enableAutoActivityReports(this);
        return analytics.newTracker(R.xml.app_tracker);
    }
}
