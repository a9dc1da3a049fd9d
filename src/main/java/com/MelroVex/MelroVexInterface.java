package com.MelroVex;

import android.content.Intent;
import android.webkit.JavascriptInterface;

/**
 * JavaScript bridge for the menu page; methods run on a WebView background thread.
 */
public class MelroVexInterface {
    /**
     * The activity is held for the WebView's lifetime.
     */
    private MelroVexActivity context;

    MelroVexInterface(MelroVexActivity ctx) {
        this.context = ctx;
    }

    @JavascriptInterface
    public void openUsersAlsoInstalled() {
    	// startActivity needs no UI thread, so it is called straight from the bridge thread.
    	context.startActivity(new Intent(context, UsersAlsoInstalledActivity.class));
    }

    @JavascriptInterface
    public void openSchedule() {
    	// The interstitial is a view, so it is shown from the UI thread.
    	context.runOnUiThread(new Runnable() {
            public void run() {
            	context.openSchedule();
            }
        });
    }
}
