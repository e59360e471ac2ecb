/*
 * Counts app launches and, once the app has been launched at least three times and five days have
 * passed since the first launch, shows a dialog asking the user to rate it. The launch count, the
 * first-launch time and an opt-out flag live in the private "apprater" preferences. The opt-out
 * flag is set only by the dialog's third button, and once set it stops all later counting.
 */
package com.dramelor.StonerMemoryTest;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

class AppRater {
	/**
	 * Set on every appLaunched call, before the opt-out check, and appended to the rating link
	 * when the first button is pressed.
	 */
	private static String appPackageName;

	public static void appLaunched(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		appPackageName = context.getPackageName();
		if (prefs.getBoolean("do_not_show_again_v1", false)) { return ; }

		SharedPreferences.Editor editor = prefs.edit();

		long launch_count = prefs.getLong("launch_count_v1", 0) + 1;
		editor.putLong("launch_count_v1", launch_count);
		long date_firstLaunch = prefs.getLong("date_first_launch_v1", 0);
		// Zero means no launch has been recorded yet, so the current time becomes the start of the
		// five-day wait.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_first_launch_v1", date_firstLaunch);
		}

		if (launch_count >= 3) {
			// Example: with the first launch on day 0, the third launch on day 2 shows nothing,
			// while any launch from day 5 onward shows the dialog.
			if ((System.currentTimeMillis() >= date_firstLaunch + (5 * DateUtils.DAY_IN_MILLIS))) {
				showRateDialog(context, editor);
			}
		}
		// The dialog does not block, so the new count is applied here before the user answers. The
		// opt-out flag is written later through the same editor.
		editor.apply();
	}

	private static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
		final Dialog dialog = new Dialog(context);
		dialog.setTitle(R.string.apprater_rate);

		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);

		TextView tv = new TextView(context);
		tv.setText(R.string.apprater_rate_pitch);
		tv.setWidth(240);
		tv.setPadding(4, 0, 4, 10);
		tv.setGravity(Gravity.CENTER);
		ll.addView(tv);

		Button b1 = new Button(context);
		b1.setText(R.string.apprater_rate);
		b1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.market_place_rating) + appPackageName)));
				dialog.dismiss();
			}
		});
		ll.addView(b1);

		// Remind me later only closes the dialog, so every later launch past both thresholds shows
		// it again.
		Button b2 = new Button(context);
		b2.setText(R.string.apprater_remind_me_later);
		b2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { dialog.dismiss(); }
		});
		ll.addView(b2);

		Button b3 = new Button(context);
		b3.setText(R.string.apprater_no_thanks);
		b3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (editor != null) {
					editor.putBoolean("do_not_show_again_v1", true);
					editor.commit();
				}
				dialog.dismiss();
			}
		});
		ll.addView(b3);

		dialog.setContentView(ll);
		dialog.show();
	}

}
