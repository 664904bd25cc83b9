package com.dorvara.movies.english.hollywoodquiz;

import java.util.List;

/**
 * A level: its 1-based id and its questions in order.
 */
public class Level {

	private final int levelId;
	/**
	 * The list is kept as passed in. The caller's later changes to it show through.
	 */
	private final List<Question> questions;

	public Level(int levelId, List<Question> questions) {
		this.levelId = levelId;
		this.questions = questions;
	}

	public int getLevelId() {
		return levelId;
	}

	public List<Question> getQuestions() {
		return questions;
	}
}
