/*
 * Robolectric tests of WelcomeActivity: the launcher intent, and what starting the activity stores
 * (launch count, progress keys and mute setting). They also check where the three buttons lead,
 * the double back press and the rating dialog. The static dataStore and next helpers are shared
 * with the other test classes.
 */
package com.dorvara.movies.english.hollywoodquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences dataStore = dataStore();

    private WelcomeActivity start() {
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    @Test
    public void launcherStartsWelcomeWithItsButtons() {
        // The package's launch intent must name WelcomeActivity, and the screen built from it must
        // have all three buttons.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        for (int id : new int[] {R.id.button, R.id.button2, R.id.button3}) {
            assertTrue(welcome.findViewById(id) instanceof Button);
        }
    }

    @Test
    public void startSeedsProgressCountsLaunchesAndRestoresMute() {
        CommonUtils.muted = false;
        // Starting counts one more launch (1 to 2), copies the stored mute flag into
        // CommonUtils.muted, and stores 0 for level keys 1 to 3. The default of -1 shows whether a
        // key was written.
        dataStore.edit().putBoolean("isMuted", true).putInt("loginTimes", 1).commit();
        start();
        assertTrue(CommonUtils.muted);
        assertEquals(2, dataStore.getInt("loginTimes", -1));
        for (int level = 1; level <= 3; level++) {
            assertEquals(0, dataStore.getInt(Integer.toString(level), -1));
        }
    }

    @Test
    public void buttonsOpenLevelsSettingsAndShare() {
        WelcomeActivity welcome = start();
        welcome.findViewById(R.id.button).performClick();
        assertEquals(LevelsActivity.class.getName(), next(welcome).getComponent().getClassName());
        welcome.findViewById(R.id.button2).performClick();
        assertEquals(SettingsActivity.class.getName(), next(welcome).getComponent().getClassName());

        welcome.findViewById(R.id.button3).performClick();
        // Share starts a chooser; its EXTRA_INTENT holds the send intent, whose text is the share
        // content, a newline and the store link.
        Intent send = next(welcome).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(app.getString(R.string.share_app_title), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(app.getString(R.string.share_app_content) + "\n" + app.getString(R.string.app_store_link),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backTwiceGoesHome() {
        WelcomeActivity welcome = start();
        // The first back press only toasts and starts nothing; the second starts an intent in the
        // home category.
        welcome.onBackPressed();
        assertEquals("Press the back button once again to close the application.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, next(welcome));
        welcome.onBackPressed();
        assertTrue(next(welcome).hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void fourthLaunchAsksForRatingOnBack() {
        // A stored count of 3 becomes 1 after this start. Back then shows a dialog instead of the
        // toast, and its negative button leads home once the main looper has run the queued work.
        dataStore.edit().putInt("loginTimes", 3).commit();
        WelcomeActivity welcome = start();
        assertEquals(1, dataStore.getInt("loginTimes", -1));
        welcome.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(next(welcome).hasCategory(Intent.CATEGORY_HOME));
    }

    /**
     * The same preferences file, named by R.string.database_name, that the tests seed and read.
     */
    static SharedPreferences dataStore() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getString(R.string.database_name), Context.MODE_PRIVATE);
    }

    /**
     * Robolectric hands back each started intent once and then null, so successive calls see
     * successive starts.
     */
    static Intent next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
