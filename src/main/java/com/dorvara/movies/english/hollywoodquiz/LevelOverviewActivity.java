/*
 * Shows a finished level as a list: each question gets its image from a local drawable, followed
 * by a non-clickable button with its number and answer. The image name follows the same "q" +
 * level id + question number pattern that GameActivity uses for its remote image. When the list is
 * built, a full-screen interstitial ad is requested.
 */
package com.dorvara.movies.english.hollywoodquiz;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class LevelOverviewActivity extends AppCompatActivity {

	List<Level> levels = null;
	InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_level_overview);
		LinearLayout layout = (LinearLayout) findViewById(R.id.levelOverViewTable);
		levels = LevelsConfig.getLevels(this);
		// The level number is 1-based, as LevelsActivity sends it, so it indexes levels at
		// levelNum - 1.
		int levelNum = intent.getIntExtra("level_number", -1);
		Level level = levels.get(levelNum - 1);
		List<Question> questions = level.getQuestions();
		for (int i = 1; i <= questions.size(); i++) {
			Question question = level.getQuestions().get(i - 1);
			final ImageView image = new ImageView(this);
			String imageName = "q" + level.getLevelId() + question.getQuestionNumber();
			// getIdentifier looks the name up among this package's drawables, for example "q312"
			// for level 3, question 12.
			int resID = getResources().getIdentifier(imageName, "drawable", getPackageName());
			image.setImageResource(resID);

			Button button = new Button(this);
			button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			button.setTextColor(Color.RED);
			// The label reads like "3. " followed by the answer, numbered from 1 in list order.
			button.setText(i + ". " + question.getAnswer());
			button.setClickable(false);

			layout.addView(image);
			layout.addView(button);
		}
		showFullScreenAd();
	}

	private void showFullScreenAd() {
		// Create the InterstitialAd and set the adUnitId.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
		AdRequest adRequest = new AdRequest.Builder().build();
		// Load ad container with ad.
		mInterstitialAd.loadAd(adRequest);

		// Defer showing ad until AdRequest is finished loading.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded(){
				// The ad is shown only from this callback, so a load that never succeeds shows
				// nothing.
				mInterstitialAd.show();
			}
			@Override
			public void onAdLeftApplication() {
			}

			@Override
			public void onAdFailedToLoad(int reason) {
			}
		});
	}

}
