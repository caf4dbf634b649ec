/*
 * Shows the splash layout with the action bar hidden, then after 2000 ms starts Khanjer_Oman and
 * finishes itself; if posting the delayed task throws, it starts Khanjer_Oman at once instead.
 */
package com.tormetix;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    /**
     * Kept as a field so onDestroy can remove the pending start posted through it.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen_layout);
        getSupportActionBar().hide();

        try {
            handler.postDelayed(new Runnable() {
                public void run() {
                    Intent intent = new Intent(SplashActivity.this, Khanjer_Oman.class);
                    SplashActivity.this.startActivity(intent);
                    SplashActivity.this.finish();
                }
            }, 2000);

        } catch (Exception e) {
            System.out.println("-------->>>" + e.getMessage());

            // Fallback for a failed post: opens the main screen right away, without the 2 s wait.
            startActivity(new Intent(SplashActivity.this, Khanjer_Oman.class));
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // Leaving the splash before the 2 s pass cancels the opening of the main screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
