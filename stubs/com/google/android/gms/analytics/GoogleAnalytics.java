package com.google.android.gms.analytics;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for Google Analytics: hands out trackers that log their hits; nothing is dispatched.
 */
public class GoogleAnalytics {
	public static GoogleAnalytics getInstance(Context context) {
		// New each call, unlike Google's singleton.
		return new GoogleAnalytics();
	}

	public void setLocalDispatchPeriod(int seconds) {
	}

	public void enableAutoActivityReports(Application application) {
	}

	public Tracker newTracker(int configResId) {
		return new Tracker();
	}
}
