package com.MelroVex;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import constants.AppColors;

import infrastructure.OneBannerAndInterstitialActivity;
import infrastructure.RateUsDialog;

/**
 * The launcher: the menu page with a banner, the interstitial and the rate-us dialog.
 */
public class MelroVexActivity extends OneBannerAndInterstitialActivity {

	/**
	 * Fills the layout and view ids that the base activity builds the menu screen from.
	 */
	@Override
	public void initVariables() {
		backgroundColor = AppColors.backgroundColor;
		backgroundColorAdmob = AppColors.backgroundColorAdmob;

        activityId = R.layout.activity_main;
        linearLayoutId = R.id.linearLayout;
        webviewId = R.id.webview;
        progressBarAdmobId = R.id.progressBarAdmob;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each start is counted; the third counted one asks for a rating.
        new RateUsDialog(this).show();
    }

	@Override
    public void addJavascriptInterface( WebView currentWebview)
    {
        MelroVexInterface mi = new MelroVexInterface(this);
        // The name must match what menu.html calls; a test checks the page only calls annotated
        // methods of registered names.
        currentWebview.addJavascriptInterface(mi, "MelroVexInterface");

        // Called after ours so the base activity still registers its own bridges.
        super.addJavascriptInterface(currentWebview);
    }

    /** Opens the schedule screen with the interstitial over it; runs on the UI thread */
    public void openSchedule() {
        startActivity(new Intent(this, ScheduleActivity.class));
        // The schedule screen is started first, so the interstitial shows over it rather than over
        // the menu.
        showInterstitial();
    }
}
