/*
 * Configures the shared one-banner web screen to show the bundled users_also_installed.html page
 * with a medium rectangle ad on black, and registers this page's JavaScript bridge. The base class
 * calls initVariables before setContentView, and calls addJavascriptInterface while it prepares
 * the web view.
 */
package com.MelroVex;

import android.webkit.WebView;

import com.google.android.gms.ads.AdSize;

import infrastructure.OneBannerActivity;

public class UsersAlsoInstalledActivity extends OneBannerActivity {

	@Override
	public void initVariables() {
		AD_UNIT_ID = "YOUR_MEDIUM_RECTANGLE_AD_UNIT_ID"; // medium_rectangle
		backgroundColor = "#000000";
		backgroundColorAdmob = "#000000";
		
        curUrl = "file:///android_asset/users_also_installed.html";
        // These ids must exist in this layout, because the base class looks up the web view, ad
        // container and progress bar by them.
        activityId = R.layout.activity_users_also_installed;
        linearLayoutId = R.id.linearLayout;
        webviewId = R.id.webview;
        progressBarAdmobId = R.id.progressBarAdmob;
        adsize = AdSize.MEDIUM_RECTANGLE;		
	}

	@Override
    public void addJavascriptInterface( WebView currentWebview)
    {
        UsersAlsoInstalledInterface uai = new UsersAlsoInstalledInterface(this);
        // The name given here is the global object the page's scripts call, for example
        // UsersAlsoInstalledInterface.goToMarket(...).
        currentWebview.addJavascriptInterface(uai, "UsersAlsoInstalledInterface");

        super.addJavascriptInterface(currentWebview); // important to add this! 
    }	
}
