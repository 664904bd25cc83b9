/*
 * Robolectric tests of LevelsActivity and LevelOverviewActivity. The progress for each level is
 * seeded in the shared preferences, and the tests check the level buttons' labels, colours and
 * clicks. A locked level only toasts, a started level opens the game, and a finished level opens
 * the overview, including after a resume. Back leads to the welcome screen, and the overview shows
 * each question's picture and numbered answer.
 */
package com.dorvara.movies.english.hollywoodquiz;

import static com.dorvara.movies.english.hollywoodquiz.WelcomeActivityTest.dataStore;
import static com.dorvara.movies.english.hollywoodquiz.WelcomeActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LevelsActivityTest {

    @Test
    public void levelButtonsShowProgressAndOpenByLock() {
        // Level 1 has all four questions done, level 2 has two, and level 3 has none. The test
        // expects them to show as finished, started and locked.
        dataStore().edit().putInt("1", 4).putInt("2", 2).putInt("3", 0).commit();
        ActivityController<LevelsActivity> controller = Robolectric.buildActivity(LevelsActivity.class).setup();
        LevelsActivity levels = controller.get();
        LinearLayout table = (LinearLayout) levels.findViewById(R.id.levelsTable);
        assertEquals(3, table.getChildCount());
        Button finished = (Button) table.getChildAt(0);
        Button started = (Button) table.getChildAt(1);
        Button locked = (Button) table.getChildAt(2);
        // The pattern allows padding spaces around the level label before the newline and the
        // "Progress: 2 / 4" line.
        assertTrue(started.getText().toString().matches(" *LEVEL - 2 *\nProgress: 2 / 4"));
        assertEquals(Color.rgb(60, 179, 113), finished.getCurrentTextColor());
        assertEquals(Color.YELLOW, started.getCurrentTextColor());
        assertEquals(Color.RED, locked.getCurrentTextColor());

        // next returns null here, so a locked level starts no activity at all.
        locked.performClick();
        assertEquals("This level is locked", ShadowToast.getTextOfLatestToast());
        assertEquals(null, next(levels));
        started.performClick();
        Intent game = next(levels);
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(2, game.getIntExtra("level_number", -1));
        finished.performClick();
        Intent overview = next(levels);
        assertEquals(LevelOverviewActivity.class.getName(), overview.getComponent().getClassName());
        assertEquals(1, overview.getIntExtra("level_number", -1));

        // Level 2 finished in the game, then the same level screen resumes.
        dataStore().edit().putInt("2", 4).commit();
        // The same button object is clicked after only a pause and resume, so the test expects the
        // screen to read progress again on resume and not only at creation.
        controller.pause().resume();
        started.performClick();
        assertEquals(LevelOverviewActivity.class.getName(), next(levels).getComponent().getClassName());

        levels.onBackPressed();
        Intent welcome = next(levels);
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        // Masking with reuse ignores other flags but requires both CLEAR_TOP and SINGLE_TOP on the
        // intent back to WelcomeActivity.
        int reuse = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        assertEquals(reuse, welcome.getFlags() & reuse);
    }

    @Test
    public void overviewShowsEachQuestionsPictureAndAnswer() {
        Intent intent = new Intent().putExtra("level_number", 1);
        LevelOverviewActivity overview = Robolectric.buildActivity(LevelOverviewActivity.class, intent).setup().get();
        LinearLayout table = (LinearLayout) overview.findViewById(R.id.levelOverViewTable);
        String[] answers = {"TITANIC", "STAR WARS", "JAWS", "ROCKY"};
        // Each question adds two children, its picture and then a button labelled "n. ANSWER", so
        // four questions give eight.
        assertEquals(2 * answers.length, table.getChildCount());
        for (int i = 0; i < answers.length; i++) {
            assertNotNull(((ImageView) table.getChildAt(2 * i)).getDrawable());
            assertEquals((i + 1) + ". " + answers[i], ((Button) table.getChildAt(2 * i + 1)).getText().toString());
        }
    }
}
