package infrastructure;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;

import com.MelroVex.R;

import data.DataHolder;

import utilities.Network;

public class RateUsDialog {
 
	Activity currentActivity;
	/**
	 * Stays 0 when the constructor skipped counting, so show() does nothing then.
	 */
	int appLaunchCounter;
    private String app_launch_count_txt = "app_launch_count.txt"; 
    
	public RateUsDialog(Activity activity){
		currentActivity = activity;
		
		// Offline launches are not counted.
		if(initDialogCondition())
			initAppLaunchCounter();
	}
	
	public void show(){
		if(showDialogCondition()){
			openRateDialog();
		}
	}
	
	private boolean initDialogCondition()
	{
		boolean res = true;
    	if(!Network.isNetworkAvailable(currentActivity)){ 
			res = false;
		}
    	
    	return res;
	}
	
	private boolean showDialogCondition(){
		boolean res = true;
		// Exactly 3, not at least 3, so the dialog appears once. For example, a stored "2" becomes
		// 3 and shows; the next launch reads "3", becomes 4, and does not show.
		if(appLaunchCounter != 3){
			res = false;
		} 
		
		return res;
	}

	private void initAppLaunchCounter(){
		
        if(getAppLaunchCount() != null){
        	// The file is read twice here. A stored "2" gives a counter of 3, which is written
        	// back as "3". Text that is not a number makes parseInt throw NumberFormatException.
        	appLaunchCounter = Integer.parseInt(getAppLaunchCount()) + 1;
        	saveAppLaunchCount(Integer.toString(appLaunchCounter));
        }else{ // first time this method run 
        	// A null read, meaning no count was saved yet, starts the count at 1.
        	saveAppLaunchCount("1");
			appLaunchCounter = 1;
        }
	}
	
	private void saveAppLaunchCount(String data){	    	 
    	DataHolder dataHolder = new DataHolder(currentActivity, app_launch_count_txt);
    	dataHolder.saveDataInFile(data);
	}

	private String getAppLaunchCount(){
    	DataHolder dataHolder = new DataHolder(currentActivity, app_launch_count_txt);
    	return dataHolder.getDataFromFile();
	}
	
    @SuppressLint({ "InlinedApi", "NewApi" })
	private void openRateDialog(){
    	AlertDialog.Builder builder;
    	
        // The dark holo theme is used from API 11 on, and the default theme below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	 builder = new AlertDialog.Builder(currentActivity, AlertDialog.THEME_HOLO_DARK);
        }else{
             builder = new AlertDialog.Builder(currentActivity );        	
        }

        builder.setMessage(getMessage())
        .setTitle(R.string.rate_us_5_star)
        .setIcon(R.drawable.ic_launcher)
        .setPositiveButton(R.string.dislike_it, new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int id) {
                // User doesn't like the app - nothing to do
               }
           })
        .setNeutralButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
             // User declined - nothing to do
            }
        })
        .setNegativeButton(R.string.rate_5_star, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User likes the app, show him the market page
            	rateUs();
            }
        });
      // Create the AlertDialog object and show it
      AlertDialog dialog = builder.create();
      dialog.show();
    }
	
    private String getMessage(){
    	Resources res = currentActivity.getResources();

    	String we_are_working = res.getString(R.string.we_are_working); 
    	String your_5 = res.getString(R.string.your_5); 
    	
    	// The message is two string resources joined by a newline.
    	return we_are_working + "\n" + your_5;
    }
    
    private void rateUs(){
	    // Opening the store is posted to the activity's UI thread.
	    currentActivity.runOnUiThread(new Runnable() {
            public void run() {
            	String application = currentActivity.getPackageName();            	
    		   	Uri uri = Uri.parse("market://details?id=" + application);
    		   	
    			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
    			try {
    			    currentActivity.startActivity(goToMarket);
    			} catch (ActivityNotFoundException e) {
    			    currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, 
    			      Uri.parse("http://play.google.com/store/apps/details?id=" + application)));
    			}		
            	
            }
        });
    	
    }
}
