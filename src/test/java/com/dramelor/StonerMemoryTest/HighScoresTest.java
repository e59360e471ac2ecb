/*
 * Opens HighScores with the turns, time and row count that a finished game passes, then reads the
 * shown texts, the award and the three places stored per level in the highscore_<rows>
 * preferences. Each finish both shows and records one game, so the order of calls in a test builds
 * the ranking that later checks rely on.
 */
package com.dramelor.StonerMemoryTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HighScoresTest {

	/** opens the scores as Manager does at the end of a game */
	private static HighScores finish(int turns, long time, int rows) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HighScores.class)
				.putExtra("turns", turns).putExtra("time", time).putExtra("rows", rows);
		// setup() runs the activity through to resumed and visible, so the score is stored and
		// shown by the time it returns.
		return Robolectric.buildActivity(HighScores.class, intent).setup().get();
	}

	private static String text(HighScores scores, int id) {
		return ((TextView) scores.findViewById(id)).getText().toString();
	}

	/** the level's places as stored: tries/time of the first, second and third */
	private static String places(int rows) {
		SharedPreferences p = RuntimeEnvironment.getApplication().getSharedPreferences("highscore_" + rows, Context.MODE_PRIVATE);
		return p.getInt("fscore", 0) + "/" + p.getLong("ftime", 0) + " " + p.getInt("sscore", 0) + "/" + p.getLong("stime", 0)
				+ " " + p.getInt("tscore", 0) + "/" + p.getLong("ttime", 0);
	}

	@Test
	public void showsTheGameItsAwardAndTheBestOfEachLevel() {
		HighScores scores = finish(14, 65000, 4);
		assertEquals("14 tries", text(scores, R.id.vartries));
		// 65000 ms shows as minutes and zero-padded seconds: 65 s is 1:05.
		assertEquals("1:05", text(scores, R.id.vartime));
		assertEquals("14 tries", text(scores, R.id.ftries));
		assertEquals("1:05", text(scores, R.id.ftime));
		assertEquals("0 tries", text(scores, R.id.stries));
		assertEquals("14 tries", text(scores, R.id.tv_level_4_tries));
		assertEquals("1:05", text(scores, R.id.tv_level_4_time));
		assertEquals("0 tries", text(scores, R.id.tv_level_6_tries));
		assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("Game"));

		int[] titles = {R.string.award_place_1, R.string.award_place_2, R.string.award_place_3};
		// The game above already holds first with 14 tries. A repeat of that score still gets the
		// first title, and 15 and 16 tries then get the second and third titles, each with the
		// crown.
		for (int turns = 14; turns <= 16; turns++) {
			scores = finish(turns, 65000, 4);
			assertEquals(scores.getString(titles[turns - 14]), text(scores, R.id.award_title));
			ImageView crown = (ImageView) scores.findViewById(R.id.award);
			assertEquals(R.drawable.annihilated_crown, shadowOf(crown.getDrawable()).getCreatedFromResId());
			assertEquals(View.VISIBLE, crown.getVisibility());
		}
		// 17 tries beats none of the places held, so both the title and the crown are gone.
		scores = finish(17, 65000, 4);
		assertEquals(View.GONE, scores.findViewById(R.id.award_title).getVisibility());
		assertEquals(View.GONE, scores.findViewById(R.id.award).getVisibility());
	}

	@Test
	public void keepsTheTopThreeOfTheLevel() {
		// Places rank by fewer tries, then by shorter time on equal tries. A new game pushes the
		// places below it down, and the old third drops out.
		finish(20, 60000, 5);
		assertEquals("20/60000 0/0 0/0", places(5));
		finish(18, 70000, 5);
		assertEquals("18/70000 20/60000 0/0", places(5));
		finish(18, 50000, 5);
		assertEquals("18/50000 18/70000 20/60000", places(5));
		finish(18, 60000, 5);
		assertEquals("18/50000 18/60000 18/70000", places(5));
		// 65000 falls between 60000 and 70000, so it replaces the old third place.
		finish(18, 65000, 5);
		assertEquals("18/50000 18/60000 18/65000", places(5));
		// 25 tries is worse than all three places, so even the best time changes nothing.
		finish(25, 10000, 5);
		assertEquals("18/50000 18/60000 18/65000", places(5));
		// Each row count has its own preferences, so level 4 stays empty.
		assertEquals("0/0 0/0 0/0", places(4));
	}

	@Test
	public void continueGoesBack() {
		HighScores scores = finish(20, 60000, 6);
		scores.findViewById(R.id.bcontinue).performClick();
		assertTrue(scores.isFinishing());
	}

	@Test
	public void shareHandsTheLinkAndLineOn() {
		HighScores scores = finish(20, 60000, 6);
		scores.findViewById(R.id.fbbutton).performClick();
		// The started activity is a chooser, and its EXTRA_INTENT holds the ACTION_SEND intent
		// with the shared text.
		Intent send = shadowOf(scores).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String shared = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(shared.contains("Are you a Stoner of Genius?"));
		assertTrue(shared.contains(scores.getString(R.string.game_over_fb_content_url)));
	}
}
