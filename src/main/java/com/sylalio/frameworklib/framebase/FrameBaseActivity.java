package com.sylalio.frameworklib.framebase;

import android.support.v7.app.AppCompatActivity;

/**
 * 框架基类activity
 */
public abstract class FrameBaseActivity extends AppCompatActivity {

    /**
     * Called instead of the screen's reply handling when a reply arrives after the screen is gone.
     */
    public void onHostGone() {
    }
}
