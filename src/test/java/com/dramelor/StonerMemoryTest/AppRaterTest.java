/*
 * Drives the rate dialog through real launches of StartActivity, setting its stored launch count
 * and first-launch date by hand. The dialog counter covers every dialog shown during the test and
 * only grows, so each check is a running total.
 */
package com.dramelor.StonerMemoryTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
	}

	private static int dialogs() {
		return ShadowDialog.getShownDialogs().size();
	}

	/** the button of the rate dialog at index 1 (Rate), 2 (Remind me later) or 3 (No thanks) */
	private static void press(int button) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
		((ViewGroup) content.getChildAt(0)).getChildAt(button).performClick();
		assertFalse(dialog.isShowing());
	}

	private static void firstLaunchDaysAgo(int days) {
		// The long literal keeps the product in long arithmetic: 6 days is 518,400,000 ms before
		// now.
		prefs().edit().putLong("date_first_launch_v1", System.currentTimeMillis() - days * 86400000L).commit();
	}

	@Test
	public void dialogWaitsForThreeLaunchesAndFiveDays() {
		StartActivityTest.launch();
		firstLaunchDaysAgo(6);
		StartActivityTest.launch();
		// Two launches are too few, even with the first launch six days back.
		assertEquals(0, dialogs());
		firstLaunchDaysAgo(4);
		StartActivityTest.launch();
		assertEquals(3, prefs().getLong("launch_count_v1", 0));
		// Three launches but only four days: still no dialog.
		assertEquals(0, dialogs());
		firstLaunchDaysAgo(6);
		StartActivityTest.launch();
		assertEquals(1, dialogs());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void rateRemindLaterAndNoThanks() {
		// Two stored launches make the next launch the third, so with six days behind it the
		// dialog shows at once.
		prefs().edit().putLong("launch_count_v1", 2).commit();
		firstLaunchDaysAgo(6);
		StartActivity activity = StartActivityTest.launch();
		press(1);
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.dramelor.StonerMemoryTest", market.getDataString());

		StartActivityTest.launch();
		// Rate does not end the prompts: the next launch shows a second dialog.
		assertEquals(2, dialogs());
		press(2);
		StartActivityTest.launch();
		assertEquals(3, dialogs());
		press(3);
		assertTrue(prefs().getBoolean("do_not_show_again_v1", false));
		StartActivityTest.launch();
		assertEquals(3, dialogs());
	}
}
