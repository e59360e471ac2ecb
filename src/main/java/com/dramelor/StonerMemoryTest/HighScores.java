/*
 * Game-over screen that records and shows the best three results for the board size just played.
 * onCreate reads time, tries and rows from the intent extras, opens the preferences file named
 * after the row count and loads the stored top three into fields. showAward then picks an award
 * text from the tries and slots the result into the table, shifting lower places down. Each write
 * goes through saveScore, which reloads all six fields, so after a save the fields mirror storage.
 * The screen also lists first-place records of the 4, 5 and 6 row boards, sends an analytics
 * event, loads banner and interstitial ads and offers a Facebook share.
 */
package com.dramelor.StonerMemoryTest;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Locale;

/**
 * Show scores after game is over in current level
 */

public class HighScores extends AppCompatActivity {

    /**
     * Preferences file "highscore_<rows>" holding this board size's top three under fscore/ftime,
     * sscore/stime and tscore/ttime; it must be opened before loadScores or saveScore run.
     */
    private SharedPreferences prefs;
    /**
     * Duration in milliseconds and tries of the game just finished; both stay 0 when the intent
     * carries no extras.
     */
    private long time = 0;
    private int turns = 0;
    /**
     * Board size from the intent; it selects the preferences file, crown image and award
     * thresholds.
     */
    private int rows;
    /**
     * In-memory copy of the stored top three, refreshed by loadScores; 0 tries or 0 time marks an
     * empty place.
     */
    private int firstTries, secondTries, thirdTries;
    private long firstTime, secondTime, thirdTime;

    /**
     * Created and loaded in onCreate, shown from onBackPressed only if loading finished by then.
     */
    private InterstitialAd interstitialAd;

    /*
    ** Facebook SDK
    */
    private CallbackManager callbackManager;
    private ShareDialog share_dialog;

    /**
     * Fuse time for show
     * @param time duration in milliseconds
     * @return string like 0:45
     */
    private String formatDuration(long time) {
        // Example: 105000 ms gives 105 % 60 = 45 seconds and 1 minute, shown as 1:45; minutes are
        // taken modulo 60, so whole hours are dropped.
        int seconds = (int)(time / 1000) % 60;
        int minutes = (int)((time / (1000 * 60)) % 60);
        return minutes + ":" + String.format(Locale.ENGLISH, "%02d", seconds);
    }

    /**
     * Save scores and time in the shared preferences
     * @param place where to save 1st 2nd or 3rd place
     * @param turns how much tries
     * @param time how much time
     */
    private void saveScore(int place, int turns, long time) {
        // Writes both values of one place; a place outside 1 to 3 returns before apply, leaving
        // storage and fields untouched.
        SharedPreferences.Editor edit = prefs.edit();
        switch (place) {
            case 1:
                edit.putInt("fscore", turns);
                edit.putLong("ftime", time);
                break;
            case 2:
                edit.putInt("sscore", turns);
                edit.putLong("stime", time);
                break;
            case 3:
                edit.putInt("tscore", turns);
                edit.putLong("ttime", time);
                break;
            default:
                return;
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the reload below already sees the new values.
        edit.apply();
        loadScores();
    }

    /**
     * Init current players result
     * @param areas how many areas are on the board currently
     */
    private void showAward(int areas) {
        TextView awardtext = (TextView) findViewById(R.id.award_title);
        ImageView awardimg = (ImageView) findViewById(R.id.award);
        int tmpTurns;
        long tmpTime;

        // The award text depends only on tries for this board size; e.g. 5 rows with 17 tries
        // fails the 16 test but passes 18, giving the second-place text. Above the last threshold
        // both award views are hidden, and sizes other than 4 to 6 leave them as laid out.
        switch (areas) {
            case 4:
                if (turns <= 14)
                    awardtext.setText(getString(R.string.award_place_1));
                else if (turns <= 15)
                    awardtext.setText(getString(R.string.award_place_2));
                else if (turns <= 16)
                    awardtext.setText(getString(R.string.award_place_3));
                else {
                    awardimg.setVisibility(View.GONE);
                    awardtext.setVisibility(View.GONE);
                }
                break;
            case 5:
                if (turns <= 16)
                    awardtext.setText(getString(R.string.award_place_1));
                else if (turns <= 18)
                    awardtext.setText(getString(R.string.award_place_2));
                else if (turns <= 22)
                    awardtext.setText(getString(R.string.award_place_3));
                else {
                    awardimg.setVisibility(View.GONE);
                    awardtext.setVisibility(View.GONE);
                }
                break;
            case 6:
                if (turns <= 23)
                    awardtext.setText(getString(R.string.award_place_1));
                else if (turns <= 25)
                    awardtext.setText(getString(R.string.award_place_2));
                else if (turns <= 29)
                    awardtext.setText(getString(R.string.award_place_3));
                else {
                    awardimg.setVisibility(View.GONE);
                    awardtext.setVisibility(View.GONE);
                }
                break;
        }
        // First place is taken when tries are positive and no more than the record, or the slot is
        // empty, and then tries are fewer, tries are equal with a positive shorter time, or no
        // record time exists. Example: first 20 tries/60 s, second 22/70 s, new game 18 tries
        // gives 18, then 20/60 s, then 22/70 s; the old third drops out.
        if (((turns > 0 && turns <= firstTries) || firstTries == 0) &&
                ((time > 0 && turns == firstTries && time < firstTime)
                || turns < firstTries || firstTime == 0)) {
            // new first place: previous places move one down
            tmpTime = secondTime;
            // Each saveScore reloads the fields, so the old first and second are copied to locals
            // before the first write replaces them. With an empty first place, the zeros simply
            // shift into place 2.
            tmpTurns = secondTries;
            long oldFirstTime = firstTime;
            int oldFirstTries = firstTries;
            saveScore(1, turns, time);
            saveScore(2, oldFirstTries, oldFirstTime);
            saveScore(3, tmpTurns, tmpTime);
        }
        else if (((turns > 0 && turns <= secondTries) || secondTries == 0) &&
                ((time > 0 && time < secondTime) || turns < secondTries || secondTime == 0)) {
            // new second place: previous second moves to third
            tmpTime = secondTime;
            // Copied before saveScore(2) overwrites secondTries and secondTime through the reload.
            // Unlike first place, any positive shorter time qualifies here when tries do not
            // exceed the record.
            tmpTurns = secondTries;
            saveScore(2, turns, time);
            saveScore(3, tmpTurns, tmpTime);
        }
        else if (((turns > 0 && turns <= thirdTries) || thirdTries == 0) &&
                ((time > 0 && time < thirdTime) || turns < thirdTries || thirdTime == 0)) {
            // Only third place changes; the previous third is discarded.
            saveScore(3, turns, time);
        }
        // Reloads again so the fields match storage even when no place was taken.
        loadScores();
    }

    /**
     * Fuse number of turns to show with text
     * @param place 1st 2nd or 3rd
     * @return String like 52 tries
     */
    private String formatTries(int place) {
        // A place outside 1 to 3 yields 0 tries; the callers here pass only 1, 2 or 3.
        String tries = "";
        switch (place) {
            case 1:
                tries = String.format("%s %s", String.valueOf(firstTries),
                        getResources().getString(R.string.highscores_tries_label));
                break;
            case 2:
                tries = String.format("%s %s", String.valueOf(secondTries),
                        getResources().getString(R.string.highscores_tries_label));
                break;
            case 3:
                tries = String.format("%s %s", String.valueOf(thirdTries),
                        getResources().getString(R.string.highscores_tries_label));
                break;
            default:
                tries = String.format("%s %s", "0",
                        getResources().getString(R.string.highscores_tries_label));
        }
        return tries;
    }

    /**
     * Fuse time for show
     * @param place 1st 2nd or 3rd
     * @return string like 0:45
     */
    private String formatTime(int place) {
        long t = 0;

        switch (place) {
            case 1:
                t = firstTime;
                break;
            case 2:
                t = secondTime;
                break;
            case 3:
                t = thirdTime;
                break;
            default:
                // An unknown place returns a fixed string without the zero padding formatDuration
                // uses.
                return "0:0";
        }
        return formatDuration(t);
    }

    /**
     * Reads first-place tries from another board size's file, named as in onCreate. Because
     * showAward's saves reach the in-memory preferences at once, a record just set here is already
     * shown; a level never played shows 0 tries.
     */
    private String formatStoredTries(int levelNumber) {
        SharedPreferences sharedPreferences =  getSharedPreferences("highscore_" + String.valueOf(levelNumber), Context.MODE_PRIVATE);
        return String.format("%s %s", String.valueOf(sharedPreferences.getInt("fscore", 0)),
                    getResources().getString(R.string.highscores_tries_label));
    }

    private String formatStoredTime(int levelNumber) {
        SharedPreferences sharedPreferences =  getSharedPreferences("highscore_" + String.valueOf(levelNumber), Context.MODE_PRIVATE);
        // A missing record reads as 0 and is shown as 0:00.
        return formatDuration(sharedPreferences.getLong("ftime", 0));
    }

    private void shareOnFacebook() {
        // Shares only when the dialog can display link content; otherwise the button press does
        // nothing.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            // Create content object
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(getString(R.string.game_over_fb_content_url)))
                    .setPageId(getString(R.string.facebook_app_id))
                    .setQuote("Are you a Stoner of Genius?")
                    .build();
            // Share this content
            share_dialog.show(content);
        }
    }

    private void loadScores()
    {
        // Absent keys read as 0, which the ranking in showAward treats as an empty place.
        firstTries = prefs.getInt("fscore", 0);
        firstTime = prefs.getLong("ftime", 0);
        secondTries = prefs.getInt("sscore", 0);
        secondTime = prefs.getLong("stime", 0);
        thirdTries = prefs.getInt("tscore", 0);
        thirdTime = prefs.getLong("ttime", 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the Facebook callback manager created in onCreate.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The interstitial appears only if it has already loaded; the activity then closes through
        // super either way.
        if (interstitialAd.isLoaded())
            interstitialAd.show();

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gameover_layout);

        Typeface roboto = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        FontHelper.applyFont((ViewGroup) findViewById(android.R.id.content), roboto);

        callbackManager = CallbackManager.Factory.create();
        share_dialog = new ShareDialog(this);

        // Bundle getters return 0 for missing keys, and without extras all three stay 0, so prefs
        // then opens "highscore_0".
        Bundle b = getIntent().getExtras();
        if (b != null)
        {
            time = b.getLong("time");
            turns = b.getInt("turns");
            rows = b.getInt("rows");
        }
        prefs = getSharedPreferences("highscore_" + String.valueOf(rows), Context.MODE_PRIVATE);

        ImageView awardimg = (ImageView) findViewById(R.id.award);
        // One crown image per board size; other sizes keep the layout's image.
        switch (rows) {
            case 4: awardimg.setImageResource(R.drawable.annihilated_crown);
            break;
            case 5: awardimg.setImageResource(R.drawable.stoned_crown);
                break;
            case 6: awardimg.setImageResource(R.drawable.sober_crown);
        }

        // GA: send the finished game with board size and tries
        Tracker t = ((GTracker)this.getApplicationContext()).getTracker();
        // The cast requires the application object to be a GTracker, and each getTracker call
        // builds a new tracker.
        t.send(new HitBuilders.EventBuilder().setCategory("Game")
                .setAction(String.valueOf(rows))
                .setValue(turns)
                .build());

        // Banner failures are logged and not rethrown, so the rest of the screen still builds.
        try {
            AdView adView = (AdView) findViewById(R.id.adplace);
            AdRequest.Builder adb = new AdRequest.Builder();
            adb.addTestDevice("C490FD2625167E74A909F10CA35BE74C");
            adb.addTestDevice("11FC8364E035D1C377428AF3E200A08F");
            adb.addTestDevice("A3D0675C4FE2D470C5E75EEC7B2E0C94");
            adb.addTestDevice("FAE94577940C13DF36E0140DD89E4F6B");
            adb.addTestDevice("35849C09C59AC6B4D1C7F82B4ACA8BC0");
            adb.addTestDevice("61E3108E2418DD468604ABF6BC397316");
            adb.addTestDevice("64F3FF6CF55D96A24C02B9140156B661");
            adb.addTestDevice("1D8FF2D5998AE962F2809FFA8BC5D878");
            AdRequest adRequest = adb.build();
            // Start loading the ad in the background.
            adView.loadAd(adRequest);
        }
        catch (Exception e)
        {
            Log.i("onCreate()", "ads something is wrong " + e.toString());
        }

        // Scores must be loaded before showAward compares against them; the text views below then
        // show the table after any new record was saved.
        loadScores();
        showAward(rows);
        ((TextView)findViewById(R.id.vartries)).setText(String.format("%s %s", String.valueOf(turns),
                getResources().getString(R.string.highscores_tries_label)));
        ((TextView)findViewById(R.id.vartime)).setText(formatDuration(time));
        ((TextView)findViewById(R.id.ftries)).setText(formatTries(1));
        ((TextView)findViewById(R.id.ftime)).setText(formatTime(1));
        ((TextView)findViewById(R.id.stries)).setText(formatTries(2));
        ((TextView)findViewById(R.id.stime)).setText(formatTime(2));
        ((TextView)findViewById(R.id.ttries)).setText(formatTries(3));
        ((TextView)findViewById(R.id.ttime)).setText(formatTime(3));

        Button b_continue = (Button) findViewById(R.id.bcontinue);
        // Continue goes through the back path, so the interstitial gets its chance to show before
        // the screen closes.
        b_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Button b_fb = (Button) findViewById(R.id.fbbutton);
        b_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareOnFacebook();
            }
        });
        // This request is built separately from the banner's; loading runs while the player reads
        // the scores.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.return_home_activity_interstitial));
        AdRequest.Builder adb = new AdRequest.Builder();
        adb.addTestDevice("C490FD2625167E74A909F10CA35BE74C");
        adb.addTestDevice("11FC8364E035D1C377428AF3E200A08F");
        adb.addTestDevice("A3D0675C4FE2D470C5E75EEC7B2E0C94");
        adb.addTestDevice("FAE94577940C13DF36E0140DD89E4F6B");
        adb.addTestDevice("35849C09C59AC6B4D1C7F82B4ACA8BC0");
        adb.addTestDevice("61E3108E2418DD468604ABF6BC397316");
        adb.addTestDevice("64F3FF6CF55D96A24C02B9140156B661");
        adb.addTestDevice("1D8FF2D5998AE962F2809FFA8BC5D878");
        AdRequest adRequest = adb.build();
        // Start loading the ad in the background.
        interstitialAd.loadAd(adRequest);

        ((TextView) findViewById(R.id.tv_level_4_time)).setText(formatStoredTime(4));
        ((TextView) findViewById(R.id.tv_level_4_tries)).setText(formatStoredTries(4));

        ((TextView) findViewById(R.id.tv_level_5_time)).setText(formatStoredTime(5));
        ((TextView) findViewById(R.id.tv_level_5_tries)).setText(formatStoredTries(5));

        ((TextView) findViewById(R.id.tv_level_6_time)).setText(formatStoredTime(6));
        ((TextView) findViewById(R.id.tv_level_6_tries)).setText(formatStoredTries(6));
    }
}
