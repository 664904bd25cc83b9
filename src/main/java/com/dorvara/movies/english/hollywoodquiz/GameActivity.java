/*
 * Runs one question of a level as a letter puzzle. onCreate takes the level number from the
 * launching intent and that level's saved progress from shared preferences, and uses the progress
 * as the index of the current question. It loads the question image, spreads shuffled letter tiles
 * over three hint rows, and adds one empty slot per answer letter across two answer rows. Tapping
 * a tile moves its letter into the first empty slot, and tapping a filled slot turns the letter
 * back into a tile. Once every slot is filled, a correct answer stores progress plus one and moves
 * on, while a wrong answer restarts this screen.
 */
package com.dorvara.movies.english.hollywoodquiz;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class GameActivity extends AppCompatActivity {

	ImageButton helpButton;
    ImageView img;

	private AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		final Context context = getApplicationContext();
		Intent intent = getIntent();

		// The preferences file is named by a string resource and holds progress per level under
		// the level id written as a decimal string. The other screens read and clear the same
		// file.
		final SharedPreferences dataStore = getApplicationContext()
				.getSharedPreferences(getString(R.string.database_name),
						Context.MODE_PRIVATE);
		final SharedPreferences.Editor dataStoreEditor = dataStore.edit();

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);


		loadAds();

		List<Level> levels = LevelsConfig.getLevels(context);
		// The level number is 1-based, so level 1 reads index 0 of the list. The value is -1 when
		// the extra is missing.
		final int levelNum = intent.getIntExtra("level_number", -1);
		final Level level = levels.get(levelNum - 1);

		final String levelId = Integer.toString(level.getLevelId());
		// Progress counts answered questions and is also the zero-based index of the next one. For
		// example, progress 2 selects the third question and the title shows "Question:3".
		final int progress = dataStore.getInt(levelId, 0);
		Question question = level.getQuestions().get(progress);
		final int totalQuestions = level.getQuestions().size();

		if (levelNum > levels.size()) {
			Toast.makeText(context, "You have completed all levels",
					Toast.LENGTH_SHORT).show();
			startActivity(new Intent(context, LevelsActivity.class));
		} else {

			// ActionBar
			actionBarSetup("Level: " + levelId + ", Question:"
					+ (progress + 1));

			// Button
			imageButtonsSetup(context);

			// Filling question and answer
			final String imageName = "q" + level.getLevelId()
					+ question.getQuestionNumber();
			// The name is "q", then the level id, then the question number, with no separator.
			// Level 3, question 12 fetches images_source + "q312.jpg".
			final String imageLink = getString(R.string.images_source)
					+ imageName + ".jpg";
			final int connectToInternet = getResources().getIdentifier(
					"connect_to_internet", "drawable", getPackageName());
			final int loading = getResources().getIdentifier("loading",
					"drawable", getPackageName());
			img = (ImageView) findViewById(R.id.imageView);
			// The loading drawable is set before ImageLoadTask starts, and the connect_to_internet
			// drawable id is passed to the task.
			img.setImageResource(loading);
			new ImageLoadTask(imageLink, img, getResources(),
					connectToInternet).execute();

			// Answer slots are kept in answer order. getAnswer joins their text in this order, and
			// every tile and slot listener shares this one list.
			final List<TextView> inputFields = new ArrayList<TextView>();

			final AtomicInteger counter = new AtomicInteger();
			final LinearLayout hintLayout1 = (LinearLayout) findViewById(R.id.hintLayout1);
			final LinearLayout hintLayout2 = (LinearLayout) findViewById(R.id.hintLayout2);
			final LinearLayout hintLayout3 = (LinearLayout) findViewById(R.id.hintLayout3);
			List<LinearLayout> hintLayouts = Arrays.asList(hintLayout1,
					hintLayout2, hintLayout3);
			List<String> chars = CommonUtils
					.shuffledAnswer(question.getAnswer());
			// A space is skipped but still uses up an index. Tile j goes to hint row j % 3, so the
			// tile at index 4 lands in the second row.
			for (int j = 0; j < chars.size(); j++) {
				String c = chars.get(j);
				if (!c.equals(" ")) {
					addInputChar(context, dataStore, dataStoreEditor, levelNum,
							levelId, progress, question, totalQuestions,
							inputFields, hintLayouts.get(j % 3), c);
				}
			}

			// set the answers

			final LinearLayout answerLayout1 = (LinearLayout) findViewById(R.id.answerLayout1);
			final LinearLayout answerLayout2 = (LinearLayout) findViewById(R.id.answerLayout2);
			LinearLayout answerLayout = answerLayout1;
			// Slots before the first space go into answerLayout1 and all later slots into
			// answerLayout2. hintRow = i % 3 is the row that a letter cleared from this slot
			// returns to.
			for (int i = 0; i < question.getAnswer().length(); i++) {
				final int hintRow = i % 3;
				if (question.getAnswer().toCharArray()[i] == ' ') {
					answerLayout = answerLayout2;
				} else {
					TextView textView = new TextView(this);
					textView.setPadding(15, 0, 15, 0);
					textView.setTypeface(null, Typeface.BOLD);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					textView.setBackgroundResource(R.drawable.blacktext);
					textView.setText("  ");
					textView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							TextView currentView = (TextView) v;
							String c = currentView.getText().toString().trim();
							// Only a filled slot has non-empty trimmed text. An empty slot holds
							// two spaces, so a tap on it does nothing.
							if (c != null && !c.isEmpty()) {
								CommonUtils.playSound(2);
								currentView.setText("  ");
								// The slot is emptied before the tile is recreated, so the count
								// of filled slots drops by one. The tile is added at the end of
								// its hint row.
								addInputChar(context, dataStore,
										dataStoreEditor, levelNum, levelId,
										progress, question, totalQuestions,
										inputFields, hintLayouts.get(hintRow), c);
							}
						}
					});
					answerLayout.addView(textView);
					// Spacers separate the slots visually. They are not added to inputFields, so
					// they never count as slots.
					TextView spacer = new TextView(this);
					spacer.setText("  ");
					answerLayout.addView(spacer);
					inputFields.add(textView);
				}
			}
		}
	}

	/**
	 * Builds one clickable letter tile, preceded by a spacer, in the given hint row. It receives
	 * the level state that the tile's listener needs to check and save a finished answer. The
	 * letter is shown upper-cased with a space on each side, and the listener trims those spaces
	 * before placing it.
	 */
	private void addInputChar(final Context context,
			final SharedPreferences dataStore,
			final SharedPreferences.Editor dataStoreEditor, final int levelNum,
			final String levelId, final int progress,
			final Question question, final int totalQuestions,
			final List<TextView> inputFields, final LinearLayout hintLayout,
			String c) {
		TextView textView = new TextView(this);
		textView.setPadding(20, 0, 20, 0);
		textView.setTypeface(null, Typeface.BOLD);
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
		textView.setBackgroundResource(R.drawable.backtext);
		textView.setText(" " + c.toUpperCase().trim() + " ");
		TextView spacer = new TextView(this);
		spacer.setText("  ");
		hintLayout.addView(spacer);
		hintLayout.addView(textView);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtils.playSound(1);
				TextView currentView = (TextView) v;
				String letter = currentView.getText().toString();
				// When no slot is empty, getFirstEmptyField returns slot 0, and that slot is
				// overwritten.
				TextView emptyField = getFirstEmptyField(inputFields);
				emptyField.setTextColor(Color.WHITE);
				emptyField.setText(letter.trim());
				// Only the tile is removed, so the spacer added before it stays in the row.
				hintLayout.removeViewInLayout(v);
				// Every slot is filled once the count of non-empty slots equals the number of
				// slots.
				if (inputFields.size() == getAnswerLength(inputFields)) {
					String givenAnswer = getAnswer(inputFields);
					String toastMessage = "Perfect !!!";
					if (correctAnswer(givenAnswer, question.getAnswer())) {
						CommonUtils.playSound(3);

						// Progress + 1 uses the value read in onCreate. commit writes
						// synchronously, so the getInt just below already sees the new value.
						dataStoreEditor.putInt(levelId, progress + 1);
						dataStoreEditor.commit();

						// With 10 questions, solving the tenth raises progress from 9 to 10, and
						// 10 >= 10 ends the level. The return skips the "Perfect" toast.
						if (dataStore.getInt(levelId, 0) >= totalQuestions) {
							Toast.makeText(context, "Level " + levelId + " Completed", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(context,
									LevelsActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
							return;
						}

						// The new GameActivity instance reads the updated progress and so shows
						// the next question.
						Intent intent = new Intent(context, GameActivity.class);
						intent.putExtra("level_number", levelNum);
						startActivity(intent);
					} else {
						CommonUtils.playSound(4);
						toastMessage = givenAnswer + " is wrong answer, Try again";
						// Finishing this screen and starting it again with the same intent
						// rebuilds the empty slots. The toast shows the joined wrong answer.
						finish();
						startActivity(getIntent());
					}
					Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private TextView getFirstEmptyField(List<TextView> inputFields) {
		for (TextView v : inputFields) {
			if (v.getText().toString().trim().equals(""))
				return v;
		}
		return inputFields.get(0);
	}

	/**
	 * Counts slots whose trimmed text is not empty.
	 */
	private int getAnswerLength(List<TextView> inputFields) {
		int i = 0;
		for (TextView v : inputFields) {
			if (!v.getText().toString().trim().equals("")) {
				i++;
			}
		}
		return i;
	}


	private void loadAds() {
		// Look up the AdView as a resource and load a request.
		mAdView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	/**
	 * Spaces are removed from both strings and case is ignored, so "the matrix" matches
	 * "THEMATRIX".
	 */
	private boolean correctAnswer(String userAnswer, String actualAnswer) {
		actualAnswer = actualAnswer.replace(" ", "");
		userAnswer = userAnswer.replace(" ", "");
		return userAnswer.equalsIgnoreCase(actualAnswer);
	}

	/**
	 * Home opens the level list. Refresh finishes this screen and starts it again with the same
	 * intent, which rebuilds it from the same saved progress.
	 */
	private void imageButtonsSetup(final Context context) {
		ImageButton home;
		ImageButton refresh;

		home = (ImageButton) findViewById(R.id.imageButton);
		refresh = (ImageButton) findViewById(R.id.imageButton2);
		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, LevelsActivity.class);
				startActivity(intent);
			}
		});


		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				startActivity(getIntent());
			}
		});
	}

	private void playSound() {
	}

	/**
	 * Joins the slot texts in list order. An empty slot would add its two spaces, but the method
	 * is called only when all slots are filled.
	 */
	private String getAnswer(List<TextView> inputFields) {
		String result = "";
		for (TextView textView : inputFields) {
			result += textView.getText();
		}
		return result;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void actionBarSetup(final String title) {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(title);
		helpButton = (ImageButton) findViewById(R.id.imageButton3);


		helpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = getString(R.string.app_store_link);
				try {
					Intent askHelp = new Intent(Intent.ACTION_SEND);
					askHelp.setType("text/plain");
					askHelp.putExtra(Intent.EXTRA_SUBJECT, "I am stuck at this level, Please help");
					askHelp.putExtra(Intent.EXTRA_TEXT, "I am stuck at \n" + title + " \nPlease help" + "\n" + url);
					startActivity(Intent.createChooser(askHelp, "Ask your Friends"));
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * super is not called, so this screen is not finished. Back opens the level list instead.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(GameActivity.this, LevelsActivity.class);
		startActivity(intent);
	}
}
