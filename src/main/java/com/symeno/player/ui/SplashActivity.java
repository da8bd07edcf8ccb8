/*
 * Fades and scales the logo and caption in, then after 1300 ms opens MainActivity and finishes
 * itself; back is swallowed so the delay can't be cut short.
 */
package com.symeno.player.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.app.AppCompatActivity;

import com.symeno.player.R;

/** Branded entry screen; auto-advances to {@link MainActivity} with no user interaction. */
public final class SplashActivity extends AppCompatActivity {

    /**
     * Set once in goToMain, so MainActivity is started at most once from this screen.
     */
    public boolean finished;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        View logo = findViewById(R.id.splash_logo);
        View caption = findViewById(R.id.splash_caption);

        // The starting scale is applied before the animator runs, so the logo never appears at
        // full size first.
        logo.setScaleX(0.92f);
        logo.setScaleY(0.92f);

        AnimatorSet set = new AnimatorSet();
        // The caption's alpha goes 0 to 1 to 0.7 over 1100 ms, and every animation ends before the
        // 1300 ms hand-off.
        set.playTogether(
                ObjectAnimator.ofFloat(logo, View.ALPHA, 0f, 1f).setDuration(600),
                ObjectAnimator.ofFloat(logo, View.SCALE_X, 0.92f, 1f).setDuration(900),
                ObjectAnimator.ofFloat(logo, View.SCALE_Y, 0.92f, 1f).setDuration(900),
                ObjectAnimator.ofFloat(caption, View.ALPHA, 0f, 1f, 0.7f).setDuration(1100));
        set.setInterpolator(new DecelerateInterpolator());
        set.start();

        logo.postDelayed(this::goToMain, 1300);
    }

    private void goToMain() {
        // Skips if the hand-off already happened or if the activity is finishing or destroyed, such
        // as when it was closed or recreated during the delay.
        if (finished || isFinishing() || isDestroyed()) return;
        finished = true;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public final void onBackPressed() {
        // Block back during splash
    }
}
