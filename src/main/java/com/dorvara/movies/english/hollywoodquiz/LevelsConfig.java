package com.dorvara.movies.english.hollywoodquiz;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the levels from the string-array levels: one item per level, its answers separated by
 * commas. Level ids and question numbers are 1-based positions.
 */
public class LevelsConfig {

	public static List<Level> getLevels(Context context) {
		List<Level> levels = new ArrayList<Level>();
		String[] items = context.getResources().getStringArray(R.array.levels);
		for (int i = 0; i < items.length; i++) {
			List<Question> questions = new ArrayList<Question>();
			// "TITANIC,STAR WARS,JAWS,ROCKY" gives questions 1 to 4. Spaces around commas stay
			// part of the answers, and trailing empty items are dropped.
			String[] answers = items[i].split(",");
			for (int j = 0; j < answers.length; j++) {
				questions.add(new Question(j + 1, answers[j]));
			}
			// The id is the item's position, so reordering items renumbers the levels.
			levels.add(new Level(i + 1, questions));
		}
		return levels;
	}
}
