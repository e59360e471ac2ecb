package com.dramelor.StonerMemoryTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	/** the app as Android starts it: the launch intent of its package */
	static StartActivity launch() {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(StartActivity.class, intent).setup().get();
	}

	@Test
	public void launchShowsTheWelcomeScreen() {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(StartActivity.class.getName(), intent.getComponent().getClassName());

		StartActivity activity = launch();
		assertTrue(activity.getApplication() instanceof GTracker);
		TextView privacy = (TextView) activity.findViewById(R.id.tvPrivacyPolicy);
		assertEquals(android.graphics.Typeface.createFromAsset(activity.getAssets(), "Roboto-Regular.ttf"), privacy.getTypeface());
		assertFalse(ShadowLog.getLogsForTag("AdView").isEmpty());
		assertEquals(1, activity.getSharedPreferences("apprater", 0).getLong("launch_count_v1", 0));
	}
}
