/*
 * Runs one round of a pairs memory game on a grid whose size arrives in the launching intent.
 * onCreate loads and shuffles the face images and starts the ready-text animation, whose end
 * starts the chronometer. It then builds the board, where dealCards places each image index on two
 * cells. Clicks go through CardClickListener, which flips a card and records it as the first or
 * second selection in the shared firstCard and secondCard fields. After a second card, a timer
 * thread or a further click posts to FlipHandler, which on the main thread either removes a
 * matching pair or turns both cards back. Clearing the board opens the high-score screen, while
 * nine minutes on the chronometer closes the activity.
 */
package com.dramelor.StonerMemoryTest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Manager extends AppCompatActivity {
	private Context context;
	private List<Drawable> cardImages;
	private Drawable cardBack;
	private CardClickListener cardClickListener;
	/**
	 * Rows and columns of the current board, set by setupBoard; cardValues is indexed as
	 * [column][row].
	 */
	private static int rows = -1;
	private static int cols = -1;
	private int[][] cardValues;
	/**
	 * Cards still on the board. It starts at rows times columns and drops by two per match, and
	 * the round ends when fewer than two remain.
	 */
	private int numberOfCards=0;
	/**
	 * The current selection: the first click of a turn sets firstCard and the second sets
	 * secondCard. Both are reset to null after a match, or once the flip-back animation ends.
	 */
	private Card firstCard;
	private Card secondCard;
	private FlipHandler flipH;
	/**
	 * A new Timer replaces this one on every second-card click, so cancelling it in onClick only
	 * stops the check for the current pair.
	 */
	private Timer flipTimer = new Timer(false);
	private int turns;
	private InterstitialAd mInterstitialAd;
	private TextView readyText;
	/**
	 * Milliseconds since the chronometer base, updated on each tick and passed to the high-score
	 * screen.
	 */
	private long elapsedMillis;

	/**
	 * Lays out y rows of x buttons and deals a fresh board, with x becoming cols and y becoming
	 * rows. context, cardBack and cardClickListener must be set first, because every button
	 * created here takes them.
	 */
	private void setupBoard(int x, int y) {
		Manager.rows = y;
		Manager.cols = x;
		cardValues = new int[cols][rows];
		numberOfCards = x * y;
		LinearLayout tableMain = (LinearLayout) findViewById(R.id.llColumns);
		tableMain.removeAllViews();
		// Each row has layout weight 1, so a weight sum equal to rows makes all rows share the
		// height equally.
		tableMain.setWeightSum(rows);

		for (int i = 0; i < rows; i++) {
			tableMain.addView(createRow(i));
		}
		firstCard = null;
		dealCards();
		turns = 0;
		TextView tvT = (TextView) findViewById(R.id.tv1);
		tvT.setText(getString(R.string.game_try) + turns);
	}

	/**
	 * Starting resets the chronometer base to now, so elapsedMillis counts from the moment the
	 * ready text has gone, not from onCreate.
	 */
	private void setTimerRunning(Boolean run) {
		Chronometer ft = (Chronometer) findViewById(R.id.fTimer);
		if (run) {
			ft.setBase(SystemClock.elapsedRealtime());
			ft.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
				@Override
				public void onChronometerTick(Chronometer chronometer) {
					ft.refreshDrawableState();
					elapsedMillis = SystemClock.elapsedRealtime()	- ft.getBase();
					// give up after nine minutes
					if(elapsedMillis >= 540000){
						// The activity closes with no high-score screen, so a round longer than
						// nine minutes records no score.
						setTimerRunning(false);
						finish();	
					}
					
				}
			});
			ft.start();
		} else {
			ft.stop();

		}

	}

	private View createCardButton(int x, int y) {
		ImageButton imageButton = new ImageButton(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
		imageButton.setBackgroundColor(Color.TRANSPARENT);
		imageButton.setImageDrawable(cardBack);
		imageButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// the id encodes column and row, decoded again in onClick
		int id = x * 100 + y;
		// Example: column 3, row 2 gives id 302, which onClick splits into 302 / 100 = 3 and 302 %
		// 100 = 2. This holds only while the row index stays below 100.
		imageButton.setId(id);
		imageButton.setOnClickListener(cardClickListener);
		imageButton.setLayoutParams(params);
		return imageButton;
	}

	private LinearLayout createRow(int y) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
		LinearLayout row = new LinearLayout(this);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER);
		// The weight sum of 4 matches the four columns of every board StartActivity opens, with
		// each button weighted 1.
		row.setWeightSum(4);
		row.setLayoutParams(params);
		for (int x = 0; x < cols; x++) {
			row.addView(createCardButton(x, y));
		}
		return row;
	}

	/**
	 * Slides the ready text in, and when that ends plays sound 3 and slides it out. Only when the
	 * slide-out ends does the chronometer start and the text disappear.
	 */
	private void animateReadyText() {
		Animation inAnim = AnimationUtils.loadAnimation(context,
				R.anim.anim_slide_in_right);
		final Animation outAnim = AnimationUtils.loadAnimation(context,
				R.anim.anim_slide_out_right);
		readyText.startAnimation(inAnim);

		inAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				readyText.startAnimation(outAnim);
				SoundPlayer.playSound(context, 3);

			}
		});
		outAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				setTimerRunning(true);
				readyText.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * Eighteen face images are loaded, and dealt values index this list, so a board can hold at
	 * most eighteen pairs. Shuffling here changes which images a smaller board uses from round to
	 * round.
	 */
	private void loadCardImages() {
		cardImages = new ArrayList<Drawable>();
		cardBack = AppCompatResources.getDrawable(this, R.drawable.card);
		cardImages.add(AppCompatResources.getDrawable(this, R.drawable._420));
		cardImages.add(AppCompatResources.getDrawable(this, R.drawable.beauty));
		cardImages.add(AppCompatResources.getDrawable(this, R.drawable.bong));
		cardImages.add(AppCompatResources.getDrawable(this, R.drawable.burger));
		cardImages.add(AppCompatResources.getDrawable(this, R.drawable.chick));
		cardImages.add(AppCompatResources.getDrawable(this, R.drawable.dude));
		cardImages.add(AppCompatResources.getDrawable(this, R.drawable.hand));
		cardImages.add(AppCompatResources.getDrawable(this, R.drawable.leaf));
		cardImages.add(AppCompatResources.getDrawable(this, R.drawable.pajlogo));
		cardImages.add(AppCompatResources.getDrawable(this, R.drawable.pipe));
		cardImages.add(AppCompatResources.getDrawable(this, R.drawable.rastaman));
		cardImages.add(AppCompatResources.getDrawable(this,	R.drawable.serious_shit));
		cardImages.add(AppCompatResources.getDrawable(this, R.drawable.volcano));
		cardImages.add(AppCompatResources.getDrawable(this, R.drawable.socks));
		cardImages.add(AppCompatResources.getDrawable(this, R.drawable.skull));
		cardImages.add(AppCompatResources.getDrawable(this, R.drawable.sir));
		cardImages.add(AppCompatResources.getDrawable(this, R.drawable.dispensary));
		cardImages.add(AppCompatResources.getDrawable(this, R.drawable.lighter));
		Collections.shuffle(cardImages);
	}

	/**
	 * Draws the numbers 0 to totalCards-1 in random order without repeats. Each drawn number,
	 * taken modulo half the card count, goes to the cell for index i, which is column i % cols and
	 * row i / cols. Example with 16 cards: drawn numbers 3 and 11 both give value 3, so with an
	 * even count each value from 0 to 7 lands on two cells.
	 */
	private void dealCards() {

		try {
			int card1;
			int totalCards = rows * cols;
			ArrayList<Integer> list = new ArrayList<Integer>();
			for (int i = 0; i < totalCards; i++) {
				list.add(i);
			}

			Random random = new Random();

			for (int i = totalCards - 1; i >= 0; i--) {
				// nextInt(i + 1) picks among the i + 1 numbers still in the list, and each remove
				// shrinks the list to match the next pass.
				card1 = list.remove(random.nextInt(i + 1));
				cardValues[i % cols][i / cols] = card1 % (totalCards / 2);
			}

		} catch (Exception e) {
			Log.e("loadCards()", e.toString());
		}
	}

	/**
	 * Hands the turn count, elapsed time and row count to the high-score screen, then finishes so
	 * that going back does not return to the cleared board.
	 */
	private void showHighScores() {
		Intent nextScreen = new Intent(this, HighScores.class);
		Bundle i = new Bundle();
		i.putInt("turns", turns);
		i.putLong("time", elapsedMillis);
		i.putInt("rows", rows);
		nextScreen.putExtras(i);
		startActivity(nextScreen);
		finish();
	}

	@Override
	public void onBackPressed() {
		// The interstitial is shown only if it has finished loading; otherwise back simply closes
		// the game.
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		Typeface font = Typeface.createFromAsset(getAssets(),	"Roboto-Regular.ttf");
		FontHelper.applyFont((ViewGroup) findViewById(android.R.id.content), font);

		try {
			AdView mAdView = (AdView) this.findViewById(R.id.adRow);
			// The listed devices receive test ads. Any failure while building or loading the
			// banner is logged and the game continues without it.
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice("C490FD2625167E74A909F10CA35BE74C")
					.addTestDevice("11FC8364E035D1C377428AF3E200A08F")
					.addTestDevice("A3D0675C4FE2D470C5E75EEC7B2E0C94")
					.addTestDevice("FAE94577940C13DF36E0140DD89E4F6B")
					.addTestDevice("35849C09C59AC6B4D1C7F82B4ACA8BC0")
					.addTestDevice("61E3108E2418DD468604ABF6BC397316")
					.addTestDevice("64F3FF6CF55D96A24C02B9140156B661")
					.addTestDevice("1D8FF2D5998AE962F2809FFA8BC5D878").build();
			mAdView.loadAd(adRequest);
		} catch (Exception e) {
			Log.i("onCreate()", "ads something is wrong " + e.toString());
		}

		flipH = new FlipHandler();
		loadCardImages();
		final ImageView muteButton = (ImageView) findViewById(R.id.ivMute);
		muteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SoundPlayer.isSoundEnabled()) {
					SoundPlayer.setSoundEnabled(false);
					muteButton.setImageResource(R.drawable.sound_mute);
				} else {
					SoundPlayer.setSoundEnabled(true);
					muteButton.setImageResource(R.drawable.sound_sounds_only);
				}
			}
		});

		// The listener and context must exist before setupBoard, which attaches the listener to
		// every button and builds each button with this context. animateReadyText also loads its
		// animations through context.
		cardClickListener = new CardClickListener();
		context = this;
		readyText = (TextView) findViewById(R.id.tvReady);
		animateReadyText();
		Bundle extras = getIntent().getExtras();
		int x = 0;
		int y = 0;
		// Without extras both sizes stay 0, which gives an empty board with no rows.
		if(extras !=null) {
			x = extras.getInt("x");
		}
		if(extras !=null) {
			y = extras.getInt("y");
		}
		setupBoard(x,y);

		// The interstitial loads here and is shown only from onBackPressed.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getResources().getString(R.string.return_home_activity_interstitial));
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice("C490FD2625167E74A909F10CA35BE74C")
		.addTestDevice("11FC8364E035D1C377428AF3E200A08F")
		.addTestDevice("A3D0675C4FE2D470C5E75EEC7B2E0C94")
		.addTestDevice("FAE94577940C13DF36E0140DD89E4F6B")
		.addTestDevice("35849C09C59AC6B4D1C7F82B4ACA8BC0")
		.addTestDevice("61E3108E2418DD468604ABF6BC397316")
		.addTestDevice("64F3FF6CF55D96A24C02B9140156B661")
		.addTestDevice("1D8FF2D5998AE962F2809FFA8BC5D878").build();

		mInterstitialAd.loadAd(adRequest);

	}


	/**
	 * Created in onCreate on the main thread, so messages posted from the Timer thread are handled
	 * on the main thread, where views may be changed. Message 0 comes from the two-second check
	 * after a second card, and message 1 from a click while a pair is still face up.
	 */
	class FlipHandler extends Handler {

		/**
		 * Compares the values under both selected cells. A match hides both buttons, plays sound 2
		 * and clears the selection at once. A mismatch leaves the clearing to flipBackCards.
		 */
		void checkMatch() {
			if (firstCard == null && secondCard == null)
				return;

			if (cardValues[secondCard.x][secondCard.y] == cardValues[firstCard == null ? 0 : firstCard.x][firstCard.y]) {

				firstCard.button.setVisibility(View.INVISIBLE);
				secondCard.button.setVisibility(View.INVISIBLE);
				
				SoundPlayer.playSound(context, 2);
				numberOfCards = numberOfCards - 2;
				// EXIT CONDITION
				if (numberOfCards < 2) {
					// Example on a 16-card board: after the eighth match numberOfCards falls from
					// 2 to 0, so the clock stops and the high-score screen opens.
					setTimerRunning(false);
					showHighScores();
				}

				firstCard = null;
				secondCard = null;
			} else {
				flipBackCards();
			}
		}

		/**
		 * Both buttons run the same half-flip, show the card back at its midpoint and then flip
		 * back in. The selection is cleared only after that, so a click in between still sees a
		 * full pair and sends another flip-back request.
		 */
		private void flipBackCards() {
			if (firstCard == null || secondCard == null)
				return;
			final Animation outAnim = AnimationUtils.loadAnimation(context,	R.anim.flip_to_middle);
			final Animation inAnim = AnimationUtils.loadAnimation(context,	R.anim.flip_from_middle);

			secondCard.button.clearAnimation();
			secondCard.button.startAnimation(outAnim);
			firstCard.button.clearAnimation();
			firstCard.button.startAnimation(outAnim);

			outAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					secondCard.button.setImageDrawable(cardBack);
					secondCard.button.startAnimation(inAnim);
					firstCard.button.setImageDrawable(cardBack);
					firstCard.button.startAnimation(inAnim);
					firstCard = null;
					secondCard = null;
				}
			});

		}

		@Override
		public void handleMessage(Message msg) {
			checkMatch();
			if (msg.what == 0) {
				checkMatch();
			} else {
				flipBackCards();
			}
		}
	}



	/**
	 * Remembers a selected button together with its column and row in cardValues.
	 */
	class Card {
		final ImageButton button;
		final int x;
		final int y;
		Card(ImageButton b, int x, int y) {
			this.x=x;
			this.y=y;
			button = b;
		}
	}

	class CardClickListener implements View.OnClickListener {
		@SuppressLint("SetTextI18n")
		private void flipCard(final ImageButton button, int x, int y) {
			final Animation outAnim = AnimationUtils.loadAnimation(context,	R.anim.flip_to_middle);
			final Animation inAnim = AnimationUtils.loadAnimation(context,	R.anim.flip_from_middle);
			button.startAnimation(outAnim);
			outAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					button.setImageDrawable(cardImages.get(cardValues[x][y]));
					button.startAnimation(inAnim);
					outAnim.setAnimationListener(null);

				}
			});

			if (firstCard == null) {
				firstCard = new Card(button, x, y);
				SoundPlayer.playSound(context, 0);
			} else {
				// can't select same card twice
				if (firstCard.x == x && firstCard.y == y) {
					// A second click on the first card ends here, after its flip animation has
					// already started, and leaves the turn count and selection unchanged.
					return;
				}
				secondCard = new Card(button, x, y);
				SoundPlayer.playSound(context, 1);
				// One turn is counted for each pair revealed.
				turns++;
				TextView tvT = (TextView) findViewById(R.id.tv1);
				tvT.setText(getString(R.string.game_try) + turns);
				flipTimer = new Timer(false);
				TimerTask checkMatchTask = new TimerTask() {
					@Override
					public void run() {
						try {
							flipH.sendEmptyMessage(0);
						} catch (Exception e) {
							Log.e("E1", e.getMessage());
						}
					}
				};
				// The pair stays face up for two seconds before the check runs on FlipHandler.
				flipTimer.schedule(checkMatchTask, 2000);
			}

		}

		@Override
		public void onClick(View v) {
			// while two cards are selected, a click flips them back
			// instead of flipping another card
			if (firstCard != null && secondCard != null) {
				// Cancelling the timer stops the pending two-second check, so the pair is handled
				// now through message 1 instead of later.
				flipTimer.cancel();
				flipTimer.purge();
				flipH.sendEmptyMessage(1);
				return;
			}

			int id = v.getId();
			int x = id / 100;
			int y = id % 100;
			flipCard((ImageButton) v, x, y);
		}

	}

}
