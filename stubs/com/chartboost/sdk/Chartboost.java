package com.chartboost.sdk;

import android.app.Activity;

/**
 * Stand-in for the Chartboost ads SDK: does nothing.
 */
public class Chartboost {
	public static void startWithAppId(Activity activity, String appId, String appSignature) {
	}

	public static void onStart(Activity activity) {
	}
}
