/*
 * Robolectric tests of GameActivity on level 1, whose answers are TITANIC, STAR WARS, JAWS and
 * ROCKY. The play helper stores a progress for key "1" and opens the game, tiles gathers the
 * letter tiles still on offer, and tap clicks them by letter. The tests check the title, tiles and
 * slots, right and wrong answers, slot clearing, level completion, the buttons, and the question
 * picture both from a local HTTP server and without one. SettingsActivityTest reuses play and tap.
 */
package com.dorvara.movies.english.hollywoodquiz;

import static com.dorvara.movies.english.hollywoodquiz.WelcomeActivityTest.dataStore;
import static com.dorvara.movies.english.hollywoodquiz.WelcomeActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences dataStore = dataStore();

    /**
     * commit writes synchronously, so the activity sees the progress when it is created. A
     * progress of n shows question n + 1: play(1) gives "Question:2", which is STAR WARS.
     */
    static GameActivity play(int progress) {
        dataStore().edit().putInt("1", progress).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra("level_number", 1);
        return Robolectric.buildActivity(GameActivity.class, intent).setup().get();
    }

    /**
     * A child counts only when its trimmed text isn't blank, so the size is the number of letters
     * still on offer: 7 for TITANIC, and 6 after one T is tapped.
     */
    static List<TextView> tiles(GameActivity game) {
        List<TextView> tiles = new ArrayList<>();
        for (int id : new int[] {R.id.hintLayout1, R.id.hintLayout2, R.id.hintLayout3}) {
            LinearLayout row = (LinearLayout) game.findViewById(id);
            for (int i = 0; i < row.getChildCount(); i++) {
                TextView view = (TextView) row.getChildAt(i);
                if (!view.getText().toString().trim().isEmpty()) {
                    tiles.add(view);
                }
            }
        }
        return tiles;
    }

    /** Taps, for each letter, a tile that shows it. */
    static void tap(GameActivity game, String letters) {
        // tiles(game) is read again for each letter because a tapped tile stops counting. So the
        // second T of TITANIC clicks another tile, break clicks only one tile per letter, and a
        // letter with no tile is skipped.
        for (char c : letters.toCharArray()) {
            for (TextView tile : tiles(game)) {
                if (tile.getText().toString().trim().equals(String.valueOf(c))) {
                    tile.performClick();
                    break;
                }
            }
        }
    }

    @Test
    public void tilesAndSlotsHoldTheAnswer() {
        GameActivity game = play(1);
        assertEquals("Level: 1, Question:2", game.getSupportActionBar().getTitle());
        List<String> letters = new ArrayList<>();
        for (TextView tile : tiles(game)) {
            letters.add(tile.getText().toString().trim());
        }
        Collections.sort(letters);
        // Only the eight letters appear; the space of STAR WARS trims to blank and never counts as
        // a tile.
        assertEquals(Arrays.asList("A", "A", "R", "R", "S", "S", "T", "W"), letters);
        // STAR WARS: a slot and a spacer per letter, one word in each answer row.
        assertEquals(8, ((LinearLayout) game.findViewById(R.id.answerLayout1)).getChildCount());
        assertEquals(8, ((LinearLayout) game.findViewById(R.id.answerLayout2)).getChildCount());
    }

    @Test
    public void rightAnswerStoresProgressAndOpensTheNextQuestion() {
        // TITANIC answers question 1, so the stored progress for key "1" goes from 0 to 1.
        GameActivity game = play(0);
        tap(game, "TITANIC");
        assertEquals(1, dataStore.getInt("1", 0));
        Intent intent = next(game);
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("level_number", -1));
        assertEquals("Perfect !!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongAnswerKeepsProgressAndRestarts() {
        GameActivity game = play(0);
        // The same seven letters in the wrong order: the toast echoes them, progress stays 0, and
        // the game finishes and starts its own intent again.
        tap(game, "CINATIT");
        assertEquals("CINATIT is wrong answer, Try again", ShadowToast.getTextOfLatestToast());
        assertEquals(0, dataStore.getInt("1", 0));
        assertTrue(game.isFinishing());
        assertEquals(game.getIntent(), next(game));
    }

    @Test
    public void tappingAFilledSlotGivesItsLetterBack() {
        GameActivity game = play(0);
        tap(game, "T");
        // Tapping T moves it into the first slot of the first answer row. Clicking that slot
        // blanks it and brings the tile count back from 6 to 7.
        assertEquals(6, tiles(game).size());
        TextView slot = (TextView) ((LinearLayout) game.findViewById(R.id.answerLayout1)).getChildAt(0);
        assertEquals("T", slot.getText().toString());
        slot.performClick();
        assertEquals("", slot.getText().toString().trim());
        assertEquals(7, tiles(game).size());
    }

    @Test
    public void lastAnswerCompletesTheLevel() {
        // With progress 3, ROCKY is the fourth and last question. Answering it stores 4 and leads
        // to LevelsActivity instead of another question.
        GameActivity game = play(3);
        tap(game, "ROCKY");
        assertEquals(4, dataStore.getInt("1", 0));
        assertEquals("Level 1 Completed", ShadowToast.getTextOfLatestToast());
        assertEquals(LevelsActivity.class.getName(), next(game).getComponent().getClassName());
    }

    @Test
    public void homeBackRefreshAndHelpButtons() {
        // imageButton and back both lead to LevelsActivity. imageButton3 starts a chooser whose
        // inner intent's text holds the title and the store link. imageButton2 restarts the game.
        GameActivity game = play(0);
        game.findViewById(R.id.imageButton).performClick();
        assertEquals(LevelsActivity.class.getName(), next(game).getComponent().getClassName());
        game.onBackPressed();
        assertEquals(LevelsActivity.class.getName(), next(game).getComponent().getClassName());

        game.findViewById(R.id.imageButton3).performClick();
        String text = next(game).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("Level: 1, Question:1"));
        assertTrue(text.contains(app.getString(R.string.app_store_link)));

        game.findViewById(R.id.imageButton2).performClick();
        assertTrue(game.isFinishing());
        assertEquals(game.getIntent(), next(game));
    }

    /** Lets the picture's task finish and returns the colour that the question's picture shows. */
    private int shownColour(GameActivity game) throws InterruptedException {
        // The first bitmap is the one shown while loading. Up to 100 rounds of a 50 ms sleep plus
        // idling the main looper let onPostExecute run, so the loop waits about five seconds at
        // most. The mask drops alpha.
        ImageView picture = (ImageView) game.findViewById(R.id.imageView);
        Bitmap loading = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        for (int i = 0; i < 100 && ((BitmapDrawable) picture.getDrawable()).getBitmap() == loading; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(8, 8) & 0xFFFFFF;
    }

    @Test
    public void pictureComesFromTheImageHost() throws Exception {
        byte[] jpeg = Files.readAllBytes(Paths.get("src/main/res/drawable/q11.jpg"));
        List<String> asked = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, jpeg.length);
            exchange.getResponseBody().write(jpeg);
            exchange.close();
        });
        server.start();
        try {
            int colour = shownColour(play(0));
            assertEquals(Arrays.asList("/q11.jpg"), asked);
            // q11.jpg is one solid teal; JPEG keeps it close.
            assertTrue(Integer.toHexString(colour), Math.abs((colour >> 8 & 0xFF) - 0xBC) < 8);
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void pictureFallsBackWithoutTheImageHost() throws Exception {
        // With no server listening, the load fails and the error drawable's colour is expected.
        assertEquals(0xC0392B, shownColour(play(0)));
    }
}
