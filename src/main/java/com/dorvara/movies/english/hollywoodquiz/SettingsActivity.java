/*
 * Offers two controls. Reset clears every key in the shared preferences file, and the sounds
 * toggle flips CommonUtils.muted and saves it under "isMuted".
 */
package com.dorvara.movies.english.hollywoodquiz;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Button resetGame = (Button) findViewById(R.id.button4);
        final Context activity = SettingsActivity.this;
        resetGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences dataStore = getApplicationContext().getSharedPreferences(getString(R.string.database_name), Context.MODE_PRIVATE);
                SharedPreferences.Editor dataStoreEditor = dataStore.edit();
                // clear removes every key, including level progress, isMuted and loginTimes.
                // CommonUtils.muted in memory is left as it is, and WelcomeActivity re-creates the
                // missing keys the next time its onCreate runs.
                dataStoreEditor.clear();
                dataStoreEditor.commit();
                Toast.makeText(activity, "Reset Complete!",
                        Toast.LENGTH_SHORT).show();
            }
        });

        Button soundsButton = (Button) findViewById(R.id.button5);
        // The layout sets the starting label, and it is changed here only when sound is muted.
        if (CommonUtils.muted) {
            soundsButton.setText("Sounds : OFF");
        }
        soundsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences dataStore = getApplicationContext().getSharedPreferences(getString(R.string.database_name), Context.MODE_PRIVATE);
                SharedPreferences.Editor dataStoreEditor = dataStore.edit();
                Button b = (Button) v;
                // The state comes from the label text, case ignored. Any label other than "Sounds
                // : ON" turns sound on.
                if (b.getText().toString().equalsIgnoreCase("Sounds : ON")) {
                    b.setText("Sounds : OFF");
                    CommonUtils.muted = true;
                } else {
                    b.setText("Sounds : ON");
                    CommonUtils.muted = false;
                }
                dataStoreEditor.putBoolean("isMuted", CommonUtils.muted);
                dataStoreEditor.commit();
            }
        });

    }


}
