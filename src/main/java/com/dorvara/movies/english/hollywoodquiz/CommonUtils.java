package com.dorvara.movies.english.hollywoodquiz;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shared game helpers: the sound setting, the game's sounds and the shuffled letters of an answer.
 */
public class CommonUtils {

	/**
	 * Checked on every playSound call, so a change takes effect at once. Nothing here saves it.
	 */
	public static boolean muted = false;

	static SoundPool soundPool;
	// Sound n (1 tile tapped, 2 slot cleared, 3 right answer, 4 wrong answer) is at index n - 1.
	private static int[] soundIds;

	/**
	 * Returns each character of the answer, spaces included, as one String, in random order.
	 */
	public static List<String> shuffledAnswer(String answer) {
		List<String> chars = new ArrayList<String>();
		for (char c : answer.toCharArray()) {
			chars.add(String.valueOf(c));
		}
		// The letters of "JAWS" may come back as [S, J, W, A]. An empty answer gives an empty
		// list.
		Collections.shuffle(chars);
		return chars;
	}

	@SuppressWarnings("deprecation")
	public static void loadSounds(Context context) {
		// At most four sounds play at once. A fifth play stops one that is already playing.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundIds = new int[] { soundPool.load(context, R.raw.tap, 1),
				soundPool.load(context, R.raw.clear, 1),
				soundPool.load(context, R.raw.right, 1),
				soundPool.load(context, R.raw.wrong, 1) };
	}

	/**
	 * Plays sound n unless muted. Nothing plays before loadSounds.
	 */
	public static void playSound(int n) {
		if (muted || soundPool == null) {
			return;
		}
		// An n outside 1..4 throws ArrayIndexOutOfBoundsException. Loading is asynchronous, so a
		// sound that has not finished loading plays nothing.
		soundPool.play(soundIds[n - 1], 1, 1, 1, 0, 1);
	}
}
