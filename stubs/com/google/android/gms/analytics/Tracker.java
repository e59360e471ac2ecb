package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Google Analytics' tracker: each hit is written to the log.
 */
public class Tracker {
	public void send(Map<String, String> hit) {
		Log.i("Tracker", "hit " + hit);
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
	}
}
