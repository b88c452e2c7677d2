/*
 * Shows the splash layout and passes its retry button and three progress views to
 * AppStart.onCreate, then registers a callback through move that opens StartActivity and closes
 * the splash once AppStart reports the ads done.
 */
package com.synovel.plusgachcaracters.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.synovel.plusgachcaracters.R;
import com.synovel.plusgachcaracters.util.AppStart;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        AppStart.onCreate(this, this, findViewById(R.id.try_again_button),
                findViewById(R.id.progressBar),
                findViewById(R.id.progressNum),
                findViewById(R.id.progressNumDone)
        );
        move();
    }

    private void move() {
        AppStart.setOnAdsDone(() -> {
            Log.d("mytag", "moving");
            startActivity(new Intent(SplashActivity.this, StartActivity.class));
            // Finishing keeps the splash out of the back stack.
            finish();
        });
    }
}
