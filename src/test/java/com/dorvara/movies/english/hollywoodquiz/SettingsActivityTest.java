/*
 * Robolectric tests of SettingsActivity. button4 empties the shared preferences, and button5
 * toggles CommonUtils.muted, its stored "isMuted" flag and its own label. Each mute state is then
 * checked by tapping T in a new game.
 */
package com.dorvara.movies.english.hollywoodquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final SharedPreferences dataStore = WelcomeActivityTest.dataStore();

    @Test
    public void resetClearsProgress() {
        dataStore.edit().putInt("1", 3).commit();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.button4).performClick();
        assertTrue(dataStore.getAll().isEmpty());
        assertEquals("Reset Complete!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void soundButtonMutesAndUnmutesTheGame() {
        CommonUtils.muted = false;
        // The later checks read CommonUtils.soundPool, which only loadSounds sets and without
        // which playSound does nothing.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Button sounds = (Button) Robolectric.buildActivity(SettingsActivity.class).setup().get()
                .findViewById(R.id.button5);

        sounds.performClick();
        assertEquals("Sounds : OFF", sounds.getText().toString());
        assertTrue(CommonUtils.muted);
        assertTrue(dataStore.getBoolean("isMuted", false));
        GameActivityTest.tap(GameActivityTest.play(0), "T");
        // While muted, playSound returns early, so the tap sound is never played.
        assertFalse(shadowOf(CommonUtils.soundPool).wasResourcePlayed(R.raw.tap));

        sounds.performClick();
        assertEquals("Sounds : ON", sounds.getText().toString());
        assertFalse(CommonUtils.muted);
        assertFalse(dataStore.getBoolean("isMuted", true));
        GameActivityTest.tap(GameActivityTest.play(0), "T");
        // This check comes after the muted one, so a positive result can only come from the
        // unmuted tap.
        assertTrue(shadowOf(CommonUtils.soundPool).wasResourcePlayed(R.raw.tap));
    }
}
