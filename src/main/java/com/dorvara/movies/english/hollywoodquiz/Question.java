package com.dorvara.movies.english.hollywoodquiz;

/**
 * One question of a level: the film's title and its 1-based number in the level.
 */
public class Question {

	/**
	 * Set by LevelsConfig from the answer's position: the first answer is 1.
	 */
	private final int questionNumber;
	private final String answer;

	public Question(int questionNumber, String answer) {
		this.questionNumber = questionNumber;
		this.answer = answer;
	}

	public int getQuestionNumber() {
		return questionNumber;
	}

	public String getAnswer() {
		return answer;
	}
}
