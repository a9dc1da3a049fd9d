package com.MelroVex;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import data.DataHolder;

import infrastructure.CustomToast;

public class UsersAlsoInstalledInterface  {
    private UsersAlsoInstalledActivity context;

    UsersAlsoInstalledInterface(UsersAlsoInstalledActivity ctx) {
        this.context = ctx;
    }

    /** Move activity to background */
    @JavascriptInterface
    public void moveActivityToBackground() {
   
    	// Bridge calls arrive off the UI thread, so finishing is posted to it.
    	context.runOnUiThread(new Runnable() {
            public void run() {
            	context.finish();
            }
        });

    }    
    
    @JavascriptInterface	
    public String getDeviceLanguage(){
		return context.getDeviceLanguage();
    }
    
    @JavascriptInterface
    public void showToast(String text) {
    	CustomToast.showToast(context, text);
    }	
    
    @JavascriptInterface	
    public void saveDataInFile(String txt){
    	DataHolder dataHolder = new DataHolder(context, "json.txt");

    	dataHolder.saveDataInFile(txt);
    }
    
    @JavascriptInterface	
    public String getDataFromFile(){
    	// Returns whatever DataHolder reads for "json.txt". Callers in the page should expect the
    	// value it gives when nothing has been saved yet.
    	DataHolder dataHolder = new DataHolder(context, "json.txt");
    	return dataHolder.getDataFromFile();
    }
	
    @JavascriptInterface
	public void goToMarket(String packageName, String ref){
	   	// The ref text is appended exactly as given, so it must carry its own separator. For
	   	// example, package "com.example.app" with ref "&referrer=menu" gives
	   	// id=com.example.app&referrer=menu.
	   	String application = packageName;
    	
    	if(ref != "")
    		application += ref;
    	
	   	Uri uri = Uri.parse("market://details?id=" + application);
	   	
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
		    context.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
		    context.startActivity(new Intent(Intent.ACTION_VIEW, 
		      Uri.parse("http://play.google.com/store/apps/details?id=" + application)));
		}		
	}
	
}
