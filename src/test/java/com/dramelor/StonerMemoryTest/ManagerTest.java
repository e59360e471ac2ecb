/*
 * Plays Manager boards through their card buttons and advances Robolectric's main looper by hand,
 * so the game's delayed steps run on demand. setUp makes the media shadow accept every sound and
 * counts each one played. open rebuilds the game, collects its cards row by row, and takes the
 * first card's face-down drawable as the back that every card shows at the start.
 */
package com.dramelor.StonerMemoryTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ManagerTest {
	private int sounds;
	private Manager game;
	private Drawable back;

	@Before
	public void setUp() {
		// the host knows every sound; each one played is counted
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
			sounds++;
			return new ShadowMediaPlayer.MediaInfo();
		});
		// Sound is switched on through the class before each test, so that one test's mute does
		// not carry into the next.
		SoundPlayer.setSoundEnabled(true);
	}

	/** opens the game as StartActivity does and lets the ready text pass */
	private List<ImageButton> open(int rows) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Manager.class).putExtra("x", 4).putExtra("y", rows);
		game = Robolectric.buildActivity(Manager.class, intent).setup().get();
		List<ImageButton> cards = new ArrayList<>();
		ViewGroup board = (ViewGroup) game.findViewById(R.id.llColumns);
		for (int y = 0; y < board.getChildCount(); y++) {
			ViewGroup row = (ViewGroup) board.getChildAt(y);
			for (int x = 0; x < row.getChildCount(); x++) {
				cards.add((ImageButton) row.getChildAt(x));
			}
		}
		back = cards.get(0).getDrawable();
		// Two seconds let the ready text pass before any card is tapped.
		idle(2000);
		return cards;
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static Drawable tap(ImageButton card) {
		card.performClick();
		// Half a second of looper time after each tap lets posted steps of the turn run before the
		// card is read.
		idle(500);
		return card.getDrawable();
	}

	private String tries() {
		return ((TextView) game.findViewById(R.id.tv1)).getText().toString();
	}

	@Test
	public void playAGameToItsScores() {
		List<ImageButton> cards = open(4);
		assertEquals(16, cards.size());
		assertEquals(1, sounds);
		assertEquals(View.GONE, game.findViewById(R.id.tvReady).getVisibility());
		for (ImageButton card : cards) {
			assertSame(back, card.getDrawable());
		}
		// first pass: turn the cards two by two and remember their pictures
		List<Drawable> pictures = new ArrayList<>();
		// Neighbours are turned as a pair, and the first is tapped again. The later checks show
		// this third tap turns a missed pair face down without waiting for the timer.
		for (int i = 0; i < 16; i += 2) {
			pictures.add(tap(cards.get(i)));
			pictures.add(tap(cards.get(i + 1)));
			tap(cards.get(i));
		}
		// Each of the 8 neighbour pairs counted one try.
		assertEquals(game.getString(R.string.game_try) + 8, tries());
		int cardsLeft = 0;
		for (int i = 0; i < 16; i++) {
			// Every picture is on exactly two cards. The cards still visible are the missed pairs,
			// face down again.
			assertEquals(2, Collections.frequency(pictures, pictures.get(i)));
			if (cards.get(i).getVisibility() == View.VISIBLE) {
				assertSame(back, cards.get(i).getDrawable());
				cardsLeft++;
			}
		}
		assertTrue(cardsLeft > 0);
		// then the pairs that are left, the last one ending the game
		for (int i = 0; i < 16; i++) {
			if (cards.get(i).getVisibility() == View.VISIBLE) {
				tap(cards.get(i));
				// i is always the earlier card of its pair, since reaching the earlier one removes
				// both, so lastIndexOf gives the partner.
				tap(cards.get(pictures.lastIndexOf(pictures.get(i))));
				tap(cards.get(i));
			}
		}
		// Each remaining pair costs one more try: with 6 cards left, 8 + 3 = 11.
		assertEquals(game.getString(R.string.game_try) + (8 + cardsLeft / 2), tries());
		Intent scores = shadowOf(game).getNextStartedActivity();
		assertEquals(HighScores.class.getName(), scores.getComponent().getClassName());
		assertEquals(8 + cardsLeft / 2, scores.getIntExtra("turns", 0));
		assertEquals(4, scores.getIntExtra("rows", 0));
		assertTrue(scores.getLongExtra("time", 0) > 0);
		assertTrue(game.isFinishing());
	}

	@Test
	public void wrongPairTurnsBackAfterTwoSeconds() throws InterruptedException {
		List<ImageButton> cards = open(4);
		// cardValues is indexed [column][row]. Because open lists 4 cards per row, other % 4 and
		// other / 4 turn a list index into those two.
		int[][] values = ReflectionHelpers.getField(game, "cardValues");
		int other = 1;
		while (values[other % 4][other / 4] == values[0][0]) {
			other++;
		}
		Drawable picture = tap(cards.get(0));
		assertNotSame(back, picture);
		// A second tap on the open card counts no try.
		tap(cards.get(0));
		assertEquals(game.getString(R.string.game_try) + 0, tries());
		tap(cards.get(other));
		assertEquals(game.getString(R.string.game_try) + 1, tries());
		// Looper time alone does not bring the cards back, so real sleeps are added, up to 100
		// rounds of 100 ms.
		for (int i = 0; i < 100 && cards.get(0).getDrawable() != back; i++) {
			Thread.sleep(100);
			idle(500);
		}
		assertSame(back, cards.get(0).getDrawable());
		assertSame(back, cards.get(other).getDrawable());
		assertEquals(View.VISIBLE, cards.get(other).getVisibility());
		assertSame(picture, tap(cards.get(0)));
	}

	@Test
	public void muteSwitchesTheSoundsOffAndOn() {
		List<ImageButton> cards = open(4);
		ImageView mute = (ImageView) game.findViewById(R.id.ivMute);
		mute.performClick();
		assertEquals(R.drawable.sound_mute, shadowOf(mute.getDrawable()).getCreatedFromResId());
		tap(cards.get(0));
		// While muted the tap plays nothing, and the count stays at the one sound from opening.
		assertEquals(1, sounds);
		mute.performClick();
		assertEquals(R.drawable.sound_sounds_only, shadowOf(mute.getDrawable()).getCreatedFromResId());
		tap(cards.get(1));
		assertEquals(2, sounds);
		tap(cards.get(1)); // settles the pair, so that no timer is left
	}

	@Test
	public void backOrNineMinutesLeaveTheGame() {
		open(4);
		game.onBackPressed();
		assertTrue(game.isFinishing());
		open(6);
		// Eight minutes are not enough. One more minute closes the game, and no scores screen is
		// started.
		idle(8 * 60 * 1000);
		assertFalse(game.isFinishing());
		idle(60 * 1000);
		assertTrue(game.isFinishing());
		assertNull(shadowOf(game).getNextStartedActivity());
	}
}
