/*
 * Shows the start screen, where three buttons open Manager with a four-column board of four, five
 * or six rows and send an analytics event. The screen also counts the launch for AppRater and sets
 * up the banner ad request. It links the logo and the privacy text to web pages. It also offers a
 * dialog that resets the stored high scores for each of those three row counts.
 */
package com.dramelor.StonerMemoryTest;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class StartActivity extends AppCompatActivity {
	private AdView adView;
	private AdRequest adRequest;
	private Context context;
	private Tracker tracker; 

	/**
	 * Manager reads x as the column count and y as the row count. This activity stays underneath,
	 * so finishing the game returns here.
	 */
	private void openGame(int x, int y){
		Intent nextScreen = new Intent(this, Manager.class);
		Bundle i = new Bundle();
		i.putInt("x", x);
		i.putInt("y", y);
		nextScreen.putExtras(i);
		startActivity(nextScreen);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Chartboost.startWithAppId(this, getString(R.string.chrtboost_app_id), getString(R.string.chartboost_app_key));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		context = this;
		// Runs on every creation of this screen, so each one counts as a launch toward the rating
		// dialog.
		AppRater.appLaunched(this);
		// The cast requires the application class to be GTracker.
		GTracker application = (GTracker) getApplicationContext();
		tracker = application.getTracker();
		tracker.enableAdvertisingIdCollection(true);
		
		Typeface font = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		FontHelper.applyFont((ViewGroup) findViewById(android.R.id.content), font);
		try {
			adView = (AdView) this.findViewById(R.id.adplace);
			// The request is kept in a field so that onResume can load the banner again each time
			// this screen returns to the front.
			adRequest = new AdRequest.Builder()
					.addTestDevice("C490FD2625167E74A909F10CA35BE74C")
					.addTestDevice("11FC8364E035D1C377428AF3E200A08F")
					.addTestDevice("A3D0675C4FE2D470C5E75EEC7B2E0C94")
					.addTestDevice("FAE94577940C13DF36E0140DD89E4F6B")
					.addTestDevice("35849C09C59AC6B4D1C7F82B4ACA8BC0")
					.addTestDevice("61E3108E2418DD468604ABF6BC397316")
					.addTestDevice("64F3FF6CF55D96A24C02B9140156B661")
					.addTestDevice("1D8FF2D5998AE962F2809FFA8BC5D878").build();
		} catch (Exception e) {
			Log.i("onCreate()", "ads something is wrong " + e.toString());
		}
		
		final ImageButton butMedium = (ImageButton) findViewById(R.id.butMedium);
		butMedium.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Five rows of four give twenty cards, or ten pairs.
				openGame(4, 5);
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory("Clicks")
						.setAction("Button")
						.setLabel("clicked")
						.setValue(5L)
						.build());
			
			}
		});

		final ImageButton butHard = (ImageButton) findViewById(R.id.SobButton);
		butHard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Six rows of four give twenty-four cards, or twelve pairs, within the eighteen
				// face images Manager loads.
				openGame(4, 6);
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory("Clicks")
						.setAction("Button")
						.setLabel("level")
						.setValue(6L)
						.build());
	
			
			}
		});

		final ImageButton butEasy = (ImageButton) findViewById(R.id.butEasy);
		butEasy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Four rows of four give sixteen cards, or eight pairs.
				openGame(4, 4);
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory("Clicks")
						.setAction("Button")
						.setLabel("level")
						.setValue(4L)
						.build());
			
			}
		});

		final ImageButton butUpLogo = (ImageButton) findViewById(R.id.ivLogo);
		butUpLogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.front_web_link_logo)));
				startActivity(i);
			}
		});
		
		final TextView privacyPolicy = (TextView) findViewById(R.id.tvPrivacyPolicy);
		privacyPolicy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_link)));
				startActivity(i);
			}
		});

		final ImageButton btnClrscores = (ImageButton) findViewById(R.id.clrscores);
		btnClrscores.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder viewDialog = new AlertDialog.Builder(context);
				viewDialog.setTitle("Delete High Scores?");
				viewDialog.setCancelable(true);
				viewDialog.setMessage("Would you like to remove all high scores?");
				viewDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Loops over 4 to 6, the row counts the three buttons open, with one
						// preferences file per count, highscore_4 to highscore_6. Each file holds
						// three score and time pairs, and all are set to 0.
						for (int x = 4; x < 7; x++) {
							SharedPreferences highScores = context.getSharedPreferences("highscore_" + String.valueOf(x), Context.MODE_PRIVATE);
							SharedPreferences.Editor saveHighScores = highScores.edit();
							saveHighScores.putInt("fscore", 0);
							saveHighScores.putLong("ftime", 0);
							saveHighScores.putInt("sscore", 0);
							saveHighScores.putLong("stime", 0);
							saveHighScores.putInt("tscore", 0);
							saveHighScores.putLong("ttime", 0);
							saveHighScores.apply();
						}
					}
				});
				// No has no listener, so choosing it or cancelling only closes the dialog.
				viewDialog.setNegativeButton("No", null);
				viewDialog.show();
			}
		});	
		Chartboost.onStart(this);		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Either field stays null if the ad setup in onCreate threw, and in that case no banner is
		// loaded.
		if (adView != null && adRequest != null) {
			adView.loadAd(adRequest);
		}
	}
}
