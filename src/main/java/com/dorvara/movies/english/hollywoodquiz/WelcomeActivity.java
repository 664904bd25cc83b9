/*
 * Entry screen of the app. onCreate loads sounds, sets default preference values, counts launches
 * to decide whether back shows a rating prompt, and wires the start, settings and share buttons.
 * Back either shows the rating dialog or needs two presses before it goes to the home screen.
 */
package com.dorvara.movies.english.hollywoodquiz;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.util.List;

public class WelcomeActivity extends AppCompatActivity {

    /**
     * Back presses since the last exit. It is never reset by time, so a second press at any later
     * moment exits.
     */
    int backButtonCount = 0;
    boolean askRating = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final SharedPreferences dataStore = getApplicationContext().getSharedPreferences(getString(R.string.database_name),
                Context.MODE_PRIVATE);
        final SharedPreferences.Editor dataStoreEditor = dataStore.edit();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        CommonUtils.loadSounds(WelcomeActivity.this);

        // A stored true turns muted on. A stored false leaves CommonUtils.muted unchanged.
        if (!dataStore.contains("isMuted")) {
            dataStoreEditor.putBoolean("isMuted", false);
            dataStoreEditor.commit();
        }

        if (dataStore.getBoolean("isMuted", false)) {
            CommonUtils.muted = true;
        }

        // The count goes from missing to 1, 2, 3. At 3 the prompt is flagged and the count resets
        // to 1, so the prompt comes on the fourth onCreate and then every third one after that.
        int loginTimes = dataStore.getInt("loginTimes", -1);
        if (loginTimes == -1) {
            dataStoreEditor.putInt("loginTimes", 1);
        } else if (loginTimes >= 3) {
            askRating = true;
            dataStoreEditor.putInt("loginTimes", 1);
        } else {
            loginTimes += 1;
            dataStoreEditor.putInt("loginTimes", loginTimes);
        }
        dataStoreEditor.commit();

        List<Level> levels = LevelsConfig.getLevels(this);
        for (Level level : levels) {
            // Every level without a progress key gets 0, so reads elsewhere that default to -1
            // find 0.
            if (dataStore.getInt(Integer.toString(level.getLevelId()), -1) == -1) {
                dataStoreEditor.putInt(Integer.toString(level.getLevelId()), 0);
                dataStoreEditor.commit();
            }
        }

        Button startButton = (Button) findViewById(R.id.button);
        final Context activity = WelcomeActivity.this;
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LevelsActivity.class);
                startActivity(intent);
            }
        });

        Button settings = (Button) findViewById(R.id.button2);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SettingsActivity.class);
                startActivity(intent);
            }
        });

        Button shareApp = (Button) findViewById(R.id.button3);
        shareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share text is the share_app_content string followed by the store link on a
                // new line.
                String url = getString(R.string.app_store_link);
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_app_title));
                    i.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_content) + "\n" + url);
                    startActivity(Intent.createChooser(i, "Share via"));
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * The first press shows a toast and counts it. The next press resets the count and goes home.
     */
    public void doubleBackToExit() {
        if (backButtonCount >= 1) {
            backButtonCount = 0;
            exitFromApp();
        } else {
            Toast.makeText(this, "Press the back button once again to close the application.",
                    Toast.LENGTH_SHORT).show();
            backButtonCount++;
        }
    }

    /**
     * Starts the home-screen activity in a new task. This activity is not finished, so the app is
     * only moved out of view.
     */
    private void exitFromApp() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        if (askRating) {
            // The flag is cleared before the dialog is built, so each instance shows it at most
            // once. Later presses go to doubleBackToExit.
            askRating = false;
            AlertDialog.Builder alert = new AlertDialog.Builder(this);

            alert.setTitle(getString(R.string.rate_popup_title));
            alert.setMessage(getString(R.string.rate_popup_content));

            alert.setPositiveButton("Rate / Share Now", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                    // resolveActivity returns null when no installed app handles the market URI,
                    // and in that case the app goes home instead.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(intent, 0);
                    } else {
                        exitFromApp();
                    }
                }
            });

            alert.setNegativeButton("Exit", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    exitFromApp();
                }
            });

            alert.create();
            alert.show();
        } else {
            doubleBackToExit();
        }
    }
}
