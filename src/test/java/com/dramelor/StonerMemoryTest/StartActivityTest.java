/*
 * Starts StartActivity from the package's launch intent, as the launcher does, and checks its
 * welcome screen, level buttons, links and clearing of the high scores. AppRaterTest uses launch
 * too, so every launch here also counts toward the rate dialog. The ads and analytics classes only
 * write to the log, so the tests read Robolectric's log to see that a banner was requested and
 * that hits were sent.
 */
package com.dramelor.StonerMemoryTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	/** the app as Android starts it: the launch intent of its package */
	static StartActivity launch() {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup() runs the activity until it is resumed and visible, so its screen and counters
		// are ready on return.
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
		assertEquals(Typeface.createFromAsset(activity.getAssets(), "Roboto-Regular.ttf"), privacy.getTypeface());
		assertFalse(ShadowLog.getLogsForTag("AdView").isEmpty());
		// A first launch counts one launch in the rater's preferences.
		assertEquals(1, activity.getSharedPreferences("apprater", 0).getLong("launch_count_v1", 0));
	}

	@Test
	public void levelsOpenTheGameOnTheirBoards() {
		StartActivity activity = launch();
		int[] buttons = {R.id.butEasy, R.id.butMedium, R.id.SobButton};
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			Intent game = shadowOf(activity).getNextStartedActivity();
			assertEquals(Manager.class.getName(), game.getComponent().getClassName());
			assertEquals(4, game.getIntExtra("x", 0));
			// The three level buttons open boards 4 cards wide with 4, 5 and 6 rows.
			assertEquals(4 + i, game.getIntExtra("y", 0));
		}
		// Each click sends one tracker hit, which the Tracker class logs. The first hit is in the
		// Clicks category.
		assertEquals(3, ShadowLog.getLogsForTag("Tracker").size());
		assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("Clicks"));
	}

	@Test
	public void logoAndPrivacyPolicyOpenTheirLinks() {
		StartActivity activity = launch();
		activity.findViewById(R.id.ivLogo).performClick();
		Intent logo = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, logo.getAction());
		assertEquals(activity.getString(R.string.front_web_link_logo), logo.getDataString());
		activity.findViewById(R.id.tvPrivacyPolicy).performClick();
		Intent privacy = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, privacy.getAction());
		assertEquals(activity.getString(R.string.privacy_policy_link), privacy.getDataString());
	}

	@Test
	public void clearingHighScoresAsksFirst() {
		StartActivity activity = launch();
		for (int level = 4; level < 7; level++) {
			// Every level's three places are filled, so that clearing them can be seen.
			activity.getSharedPreferences("highscore_" + level, Context.MODE_PRIVATE).edit()
					.putInt("fscore", 10).putLong("ftime", 1000).putInt("sscore", 11).putLong("stime", 2000)
					.putInt("tscore", 12).putLong("ttime", 3000).commit();
		}
		activity.findViewById(R.id.clrscores).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete High Scores?", shadowOf(dialog).getTitle().toString());
		// Cancel keeps the scores: level 5 still holds its first place of 10.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The looper is idled so that anything the button posted has run before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(10, activity.getSharedPreferences("highscore_5", Context.MODE_PRIVATE).getInt("fscore", 0));

		activity.findViewById(R.id.clrscores).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		for (int level = 4; level < 7; level++) {
			SharedPreferences scores = activity.getSharedPreferences("highscore_" + level, Context.MODE_PRIVATE);
			// A removed key would add its -1 default, so these sums expect the places stored as
			// zeros.
			assertEquals(0, scores.getInt("fscore", -1) + scores.getInt("sscore", -1) + scores.getInt("tscore", -1));
			assertEquals(0, scores.getLong("ftime", -1) + scores.getLong("stime", -1) + scores.getLong("ttime", -1));
		}
	}
}
