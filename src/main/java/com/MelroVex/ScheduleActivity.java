/*
 * Sets up the schedule screen. initVariables fills the fields the base screen reads to build its
 * layout, colours and ad views, and to load schedule.html. addJavascriptInterface registers a
 * ScheduleInterface bound to this activity, under the name the page's script calls, before passing
 * the web view to the base class.
 */
package com.MelroVex;

import android.webkit.WebView;

import constants.AppColors;

import infrastructure.OneBannerActivity;

/**
 * Web page screen where the broken screen and its delay are chosen.
 */
public class ScheduleActivity extends OneBannerActivity {

	@Override
	public void initVariables() {
		backgroundColor = AppColors.backgroundColor;
		backgroundColorAdmob = AppColors.backgroundColorAdmob;

        curUrl = "file:///android_asset/schedule.html";
        activityId = R.layout.activity_schedule;
        linearLayoutId = R.id.linearLayout;
        webviewId = R.id.webview;
        progressBarAdmobId = R.id.progressBarAdmob;
	}

	@Override
    public void addJavascriptInterface( WebView currentWebview)
    {
        ScheduleInterface si = new ScheduleInterface(this);
        currentWebview.addJavascriptInterface(si, "ScheduleInterface");

        super.addJavascriptInterface(currentWebview);
    }
}
