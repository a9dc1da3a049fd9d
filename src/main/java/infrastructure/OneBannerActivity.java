package infrastructure;

import analytics.AnalyticsActivity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

public class OneBannerActivity extends AnalyticsActivity {
	public Activity currentActivity = this;
	public Context context = this; // this snippet is not so necessary
	
	/**
	 * Default page. Subclasses set their own in initVariables.
	 */
	protected String curUrl = "file:///android_asset/menu.html"; 		
	
	/* those vars will be initialize in the initVariables method */
   	protected String backgroundColor = "#ff0000";
   	protected String backgroundColorAdmob = "#d00000";   	

	/**
	 * These ids must be set in initVariables, because onCreate, the banner code and the lifecycle
	 * hooks look views up by them.
	 */
	protected int activityId = 1; // the layout id
	protected int linearLayoutId = 1;
    protected int webviewId = 1;    
    protected int progressBarAdmobId = 1;
    
    /* Admob */
    private AdView adView;
    /**
     * Ad unit and size read by createAdMobAd. Subclasses replace them in initVariables.
     */
    protected String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID"; // banner
    protected AdSize adsize = AdSize.MEDIUM_RECTANGLE;
    
    /**
     * Assigned in initWebViewAndBanner and set to null by killWebView. onBackPressed null-checks
     * it for that reason.
     */
    protected WebView webView;
	
	public void initVariables(){
        // override in a subclass to set the layout, view ids, colors and url
	}
	
	
	
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must run before setContentView, which needs the subclass's activityId.
        this.initVariables(); // add all relevant variables to the vars the app base on
        
        this.setContentView(activityId);       
               		 
        // Needs the layout in place, because it finds the web view, progress bar and ad container
        // by id.
        this.initWebViewAndBanner();        

    }	
    
    public void addJavascriptInterface( WebView currentWebview)
    {
        // override in a subclass to register its JavaScript interfaces on the web view
    }
    
    private void initWebViewAndBanner()
    {
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 

	    // Cookies are accepted for all WebViews of the app, not only this one.
	    CookieManager.getInstance().setAcceptCookie(true);
        		
        webView = this.findViewById(webviewId);

 		 webView.getSettings().setDomStorageEnabled(true);
         webView.getSettings().setDatabaseEnabled(true);
         // The databases folder is a sibling of the files folder. For example, files dir /x/files
         // gives /x/databases/.
         webView.getSettings().setDatabasePath(  
                 getFilesDir().getParent() + "/databases/");         
                 

         
        // Bridges are registered before JavaScript is enabled and before any page loads, so
        // scripts can use them on the first load.
        this.addJavascriptInterface(webView);

        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebChromeClient(new WebChromeClient());

        webView.setBackgroundColor(Color.parseColor(backgroundColor));

       
        webView.setWebViewClient(new WebViewClient(){
            public boolean shouldOverrideUrlLoading(WebView webView, String url)
            { 
                //launches http urls and market urls in an external browser
                boolean handled = false;
                if (url != null && ((url.startsWith("http")) || (url.startsWith("market://")))){
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // Without a store app the web store page opens instead, as the bridges do.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url.replace("market://", "http://play.google.com/store/apps/"))));
                    }
                    handled = true;
                }
                return handled;
            }
        });
        

        // Offline, no ad view is created and adView stays null, which the lifecycle hooks check
        // for.
        if(isNetworkAvailable()){
            webView.loadUrl(curUrl);
        	createAdMobAd();
        }else{
            webView.loadUrl(curUrl);
        }
    }

    protected boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
              = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // This only checks that an active network exists, not that it is connected or reaches the
        // ad server.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }    
    
	private void showProgressBarAdmob(){
		// Looked up by id on each call, so the layout must contain progressBarAdmobId.
		ProgressBar progressBar = this.findViewById(progressBarAdmobId);
		progressBar.setVisibility(View.VISIBLE);
	}

	private void hideProgressBarAdmob(){
		ProgressBar progressBar = this.findViewById(progressBarAdmobId);
		progressBar.setVisibility(View.GONE); 
	}

	/* Admob */
    private void createAdMobAd() {
        // Shown here and hidden by afterAdLoaded, so the spinner covers only the time of the ad
        // request.
        this.showProgressBarAdmob();
    	
        // Create an ad.
        adView = new AdView(this); 
        adView.setAdSize(adsize);
        adView.setAdUnitId(AD_UNIT_ID);    
        
        // Add the AdView to the view hierarchy.
        LinearLayout layout = findViewById(linearLayoutId);
        // The ad container gets its own colour, separate from the page's background.
        layout.setBackgroundColor(Color.parseColor(backgroundColorAdmob));
        
        layout.addView(adView);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)       
        	    .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        
 		// Success and failure both go to afterAdLoaded, so the progress bar is hidden either way.
 		adView.setAdListener(new AdListener() {
 		    @Override
 		    public void onAdLoaded() {
 		    	afterAdLoaded();
 		        super.onAdLoaded();
 		    }

 		  @Override
 		  public void onAdFailedToLoad(int errorCode) {
 			// Any code other than the four mapped ones gives an empty reason, for example
 			// "onAdFailedToLoad: ".
 			String message = "onAdFailedToLoad: " + getErrorReason(errorCode);
            System.err.println("BannerAdListener: " + message);

 		     afterAdLoaded();
 		  }
 		});        
                
        
        // Start loading the ad.
        adView.loadAd(adRequest);       
    }

    private void afterAdLoaded(){
     	 hideProgressBarAdmob();
    }
    
    /**
     * Maps the four AdRequest error constants to short text and returns "" for any other code.
     */
    private String getErrorReason(int errorCode) {
        String errorReason = "";
        switch(errorCode) {
          case AdRequest.ERROR_CODE_INTERNAL_ERROR:
            errorReason = "Internal error";
            break;
          case AdRequest.ERROR_CODE_INVALID_REQUEST:
            errorReason = "Invalid request";
            break;
          case AdRequest.ERROR_CODE_NETWORK_ERROR:
            errorReason = "Network Error";
            break;
          case AdRequest.ERROR_CODE_NO_FILL:
            errorReason = "No fill";
            break;
        }
        return errorReason;
      }
	
    
    @Override
    protected void onResume() {
        super.onResume();
        // adView is null when onCreate found no network, hence this check in each lifecycle hook.
        if (adView != null) {
            adView.resume();
        }    		
    }
    
    @Override
    protected void onPause() {
        if (adView != null) {
            // The ad is paused before the superclass pause and resumed after the superclass
            // resume, so it runs only while the activity is active.
            adView.pause();
        }
        super.onPause();
    }    
    
    /** Called before the activity is destroyed. */
    @Override  
    public void onDestroy() { 
       if (adView != null) {
    	    // The ad is detached from its container before it is destroyed.
    	    LinearLayout layout = findViewById(linearLayoutId);
    	    layout.removeView(adView);
    	    adView.removeAllViews();
            adView.destroy();
        }

        super.onDestroy();
    }    
    
    

     @Override
     public void finish() {

    	 // After this call webView is null, so later back presses and a second finish skip it.
    	 killWebView();
         
         super.finish();
     }
     
     public void killWebView(){

     	if(webView != null ){
     		webView.removeAllViews();
     		webView.clearHistory();
     		webView.clearCache(true);
     		// Loading about:blank unloads the page and stops its scripts.
     		webView.loadUrl("about:blank");
     		webView = null;
     	}
     }    
    
     public String getDeviceLanguage(){
     	// Gives only the language code of the default locale, for example "en" for English (United
     	// States).
     	return Locale.getDefault().getLanguage();
 		 
     }    
     
	@Override
	public void onBackPressed() { 
	    // After finish killWebView has set webView to null, so back then takes the default path.
	    if(webView != null && webView.canGoBack())
	    {
	    	// While the page has history, back does not navigate the WebView. It only runs the
	    	// page's hideBgBox function.
	    	webView.loadUrl("javascript:hideBgBox()");	      
	    }
	    else
	    {
	    	super.onBackPressed();
	    }
	}    	 
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown.
		return false;
	}  
       
}
