/*
 * Bridges a web page's JavaScript to the schedule screen. The page can schedule a delayed launch
 * through a background service, open the main activity at once, close the screen, show a toast,
 * read the device language, and store or load a JSON text file. Every scheduling call first stops
 * the service, so a new request replaces an earlier one. A delay of zero skips the service and
 * starts the main activity directly. The file calls open a new DataHolder on "json.txt" each time,
 * so state between calls lives only in that file.
 */
package com.MelroVex;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import data.DataHolder;

import infrastructure.CustomToast;

import services.AlarmService;

	public class ScheduleInterface { 
	    /**
	     * Hosting activity, used as the Context for intents, the service, toasts and files, and to
	     * reach its UI thread.
	     */
	    private ScheduleActivity context;

	    ScheduleInterface(ScheduleActivity ctx) {
	        this.context = ctx;
	    }
	    
	    /** Schedule the background task; the main activity starts right away when seconds is 0 */ 
	    @JavascriptInterface
	    public void startMainActivity(int seconds){
	    	// Delegates to scheduling. For example, 0 opens the main activity now, while 30 passes
	    	// 30 to the service in the "seconds" extra.
	    	schedulingBackgroundTask(seconds);
	    }
	    
	    /** Move activity to background */
	    @JavascriptInterface
	    public void moveActivityToBackground() {
	   
	    	// Bridge methods are called off the UI thread, so finish is posted to the UI thread.
	    	context.runOnUiThread(new Runnable() {
	            public void run() {
	            	context.finish();
	            }
	        });

	    }
	    
	    /** Scheduling background task (alarm service)  */
	    @JavascriptInterface
	    public void schedulingBackgroundTask(int seconds){
	    	// Stopping first keeps a repeated call from leaving an earlier schedule running
	    	// alongside the new one.
	    	shutdownSchedule(); // stop last scheduling
	    	
			if(seconds == 0){
				startMainActivity();
			}else{
				//start service
				Intent svc=new Intent(context, AlarmService.class);
				// The service reads the delay from this "seconds" extra.
				svc.putExtra("seconds", seconds);
				context.startService(svc);				
			}
	    }
	    
	    @JavascriptInterface
	    public void shutdownSchedule(){
	    	//stop service
	    	Intent svc=new Intent(context, AlarmService.class);
			context.stopService(svc);
	    }
	    
		/** Start main activity */	    
	    @JavascriptInterface
	    private void startMainActivity(){
			Intent intent = new Intent();
			intent.setClass(context, MelroVexActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);	    	
	    }
	    
	    @JavascriptInterface 
	    public void showToast(String text) {
	    	CustomToast.showToast(context, text);
	    }
	    
	    @JavascriptInterface	
	    public String getDeviceLanguage(){
			return context.getDeviceLanguage();
	    }
	    
	    @JavascriptInterface	
	    public void saveDataInFile(String txt){
	    	// Both file methods use the name "json.txt", so the text saved here is what
	    	// getDataFromFile returns.
	    	DataHolder dataHolder = new DataHolder(context, "json.txt");
	
	    	dataHolder.saveDataInFile(txt);
	    }
	    
	    @JavascriptInterface	
	    public String getDataFromFile(){
	    	DataHolder dataHolder = new DataHolder(context, "json.txt");
	    	return dataHolder.getDataFromFile();
	    }
	

	    
}
