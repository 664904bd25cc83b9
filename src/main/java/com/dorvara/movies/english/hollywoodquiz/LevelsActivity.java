/*
 * Lists one button per level, coloured and labelled by saved progress. A level stays locked until
 * the previous level's progress reaches that level's question count. An unlocked level opens the
 * game if unfinished and the overview if finished. Labels are refreshed in onResume, so progress
 * made in the game appears on return.
 */
package com.dorvara.movies.english.hollywoodquiz;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class LevelsActivity extends AppCompatActivity {

	List<Level> levels = null;
	/**
	 * Holds every level button. updateButtonMessages walks this list to recolour and relabel them.
	 */
	List<Button> allButtons = new ArrayList<Button>();

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		final SharedPreferences dataStore = getApplicationContext()
				.getSharedPreferences(getString(R.string.database_name),
						Context.MODE_PRIVATE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_levels);
		LinearLayout layout = (LinearLayout) findViewById(R.id.levelsTable);
		levels = LevelsConfig.getLevels(this);
		for (int i = 1; i <= levels.size(); i++) {
			Level level = levels.get(i - 1);
			String levelId = Integer.toString(level.getLevelId());

			Button button = new Button(this);
			button.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// The button id is the level id. updateButtonMessages reads it back as both the
			// progress key and a 1-based index into levels, so level ids must match list positions
			// (id 1 at index 0).
			button.setId(level.getLevelId());
			// Runs before the current button is added to allButtons. Each button is labelled by
			// the onResume call that follows onCreate.
			updateButtonMessages();
			final int levelNum = i;
			final Context activity = LevelsActivity.this;
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Level 1 is never locked.
					if (levelNum != 1) {
						// Level 3 checks key "2" against the question count at index 1. A missing
						// key reads as -1 and counts as locked.
						int previousLevelProgress = dataStore.getInt(Integer.toString(levelNum - 1), -1);
						Level previousLevel = levels.get(levelNum - 2);
						if (previousLevelProgress < previousLevel.getQuestions().size()) {
							Toast.makeText(activity, "This level is locked",
									Toast.LENGTH_SHORT).show();
							return;
						}
					}

					// levelProgress is read at each tap. A fully answered level opens the overview
					// instead of the game.
					final int levelProgress = dataStore.getInt(levelId, 0);
					if (level.getQuestions().size() <= levelProgress) {
						Intent intent = new Intent(activity, LevelOverviewActivity.class);
						intent.putExtra("level_number", levelNum);
						startActivity(intent);
					} else {
						Intent intent = new Intent(activity, GameActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("level_number", levelNum);
						startActivity(intent);
					}
				}
			});

			allButtons.add(button);
			layout.addView(button);

			// The cast works only after addView, because adding the button to the LinearLayout
			// turns its params into LinearLayout.LayoutParams.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)button.getLayoutParams();
			layoutParams.gravity = Gravity.CENTER;
			button.setLayoutParams(layoutParams);

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		updateButtonMessages();
	}

	private void updateButtonMessages() {
		SharedPreferences dataStore = getApplicationContext()
				.getSharedPreferences(getString(R.string.database_name), Context.MODE_PRIVATE);
		for (Button button : allButtons) {
			int levelNum = button.getId();
			Level level = levels.get(levelNum - 1);
			int totalQuestions = level.getQuestions().size();
			int progress = dataStore.getInt(Integer.toString(levelNum), 0);
			// A level is red at 0, yellow part-way (for example 4 of 10) and green once progress
			// reaches the total.
			if (progress == 0)
				button.setTextColor(Color.RED);
			else if (progress > 0 && progress < totalQuestions)
				button.setTextColor(Color.YELLOW);
			else
				button.setTextColor(Color.rgb(60, 179, 113));
			// Fifteen spaces pad each side of "LEVEL - n", and a second line follows, such as
			// "Progress: 4 / 10".
			button.setText(spaces(15) + "LEVEL - " + levelNum + spaces(15) + "\nProgress: " + progress + " / " + totalQuestions);
		}
	}

	@Override
	public void onBackPressed() {
		// CLEAR_TOP with SINGLE_TOP returns to an existing welcome screen in the task and finishes
		// the activities above it.
		Intent intent = new Intent(LevelsActivity.this, WelcomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	private String spaces(int n) {
		String s = "";
		for (int i = 0; i < n; i++) {
			s += " ";
		}
		return s;
	}
}
