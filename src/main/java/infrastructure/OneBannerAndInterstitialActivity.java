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
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

public class OneBannerAndInterstitialActivity extends AnalyticsActivity {
	public Activity currentActivity = this;
	public Context context = this; // this snippet is not so necessary
	
	/**
	 * Default page. Subclasses replace it in initVariables.
	 */
	protected String curUrl = "file:///android_asset/menu.html"; 		
	
	/* those vars will be initialize in the initVariables method */
   	protected String backgroundColor = "#ff0000";
   	protected String backgroundColorAdmob = "#d00000";   	

	/**
	 * Must be set by initVariables, because views are looked up by these ids during creation, ad
	 * loading and destruction.
	 */
	protected int activityId = 1; // the layout id
	protected int linearLayoutId = 1;
    protected int webviewId = 1;    
    protected int progressBarAdmobId = 1;
    
    /* Admob */
    private AdView adView;
    /**
     * Banner unit and size used by createAdMobAd. Subclasses override them in initVariables.
     */
    protected String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID"; // banner
    protected AdSize adsize = AdSize.MEDIUM_RECTANGLE;
    
    /* Interstitial ad */
    protected InterstitialAd interstitial;
    /**
     * Unit id for the full-screen ad built by createInterstitial.
     */
    protected String INTERSTITIAL_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    
     
    /**
     * Set during setup and set to null by killWebView. onBackPressed checks for null for that
     * reason.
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
        
        // Runs before setContentView, which depends on activityId from the subclass.
        this.initVariables(); // add all relevant variables to the vars the app base on
        
        this.setContentView(activityId);       
               
        // Requires the inflated layout, because the web view, progress bar and ad container are
        // found by id.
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

	    CookieManager.getInstance().setAcceptCookie(true);
        
        webView = this.findViewById(webviewId);

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // The folder sits beside the files folder. For example, /x/files gives /x/databases/.
        webView.getSettings().setDatabasePath(  
                getFilesDir().getParent() + "/databases/");         

        // Registered before JavaScript is enabled and before the first load, so page scripts see
        // the bridges at once.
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
        

        if(isNetworkAvailable()){
            webView.loadUrl(curUrl);
            createAdMobAd();
            // Offline, neither ad is created, so adView and interstitial stay null and
            // showInterstitial does nothing.
            createInterstitial();    	
        }else{
            webView.loadUrl(curUrl);
        }
    }

    protected boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
              = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Any active network counts, even one not yet connected.
        return activeNetworkInfo != null;
    }    
    
	private void showProgressBarAdmob(){
		ProgressBar progressBar = this.findViewById(progressBarAdmobId);
		progressBar.setVisibility(View.VISIBLE);
	}

	private void hideProgressBarAdmob(){
		ProgressBar progressBar = this.findViewById(progressBarAdmobId);
		progressBar.setVisibility(View.GONE); 
	}

	/* Admob */
    private void createAdMobAd() {
        // Hidden again by afterAdLoaded on load or failure, so the spinner only covers the banner
        // request.
        this.showProgressBarAdmob();
    	
        // Create an ad.
        adView = new AdView(this); 
        adView.setAdSize(adsize);
        adView.setAdUnitId(AD_UNIT_ID);    
        
        // Add the AdView to the view hierarchy.
        LinearLayout layout = findViewById(linearLayoutId);
        layout.setBackgroundColor(Color.parseColor(backgroundColorAdmob));
        
        layout.addView(adView);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        
 		// Load and failure both end in afterAdLoaded, which hides the progress bar.
 		adView.setAdListener(new AdListener() {
 		    @Override
 		    public void onAdLoaded() {
 		    	afterAdLoaded();
 		        super.onAdLoaded();
 		    }

 		  @Override
 		  public void onAdFailedToLoad(int errorCode) {
 			// Codes outside the four mapped ones produce an empty reason text.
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
     * Turns the four AdRequest error constants into text. Any other code gives "".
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
	
	// function that will run when Interstial closed
    protected void whenInterstitialClosed(){

    }

    /* Interstitial */
    private void createInterstitial() {
    	    // Called only from initWebViewAndBanner, so each creation of this activity requests
    	    // one interstitial.
    	    interstitial = new InterstitialAd(this);
    	    interstitial.setAdUnitId(INTERSTITIAL_UNIT_ID);
    	    AdRequest adRequest = new AdRequest.Builder()    			
	                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)       
	              	.addTestDevice("YOUR_TEST_DEVICE_ID")
    	    		.build();
    	    
    	    interstitial.loadAd(adRequest);
    	    
    	    interstitial.setAdListener(new AdListener() {
    	        @Override
    	        public void onAdClosed() {
    	        	// Dropping the reference on close makes later showInterstitial calls do
    	        	// nothing. The subclass hook then runs.
    	        	interstitial = null;
    	        	whenInterstitialClosed();
    	        }
    	    });
    }
    
    
    protected void showInterstitial() {
        // Shows only a loaded ad. While loading, offline, or after the ad was closed, the call
        // does nothing.
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
    }     
	
    @Override
    protected void onResume() {
        super.onResume();
        // adView is null after an offline start, so each lifecycle hook checks for it.
        if (adView != null) {
            adView.resume();
        }    		
    }
    
    @Override
    protected void onPause() {
        if (adView != null) {
            // The banner pauses before the superclass pause, in reverse order to resume.
            adView.pause();
        }
        super.onPause();
    }    
    
    /** Called before the activity is destroyed. */
    @Override  
    public void onDestroy() { 
       if (adView != null) {
    	    // The banner is removed from its container before it is destroyed.
    	    LinearLayout layout = findViewById(linearLayoutId);
    	    layout.removeView(adView);
    	    adView.removeAllViews();
            adView.destroy();
        }

        super.onDestroy();
    }    
    
    

     @Override
     public void finish() {

    	 // Clears the WebView and sets it to null before the superclass finishes the activity.
    	 killWebView();
         
         super.finish();
     }
     
     public void killWebView(){
     	if(webView != null ){
     		webView.removeAllViews();
     		webView.clearHistory();
     		webView.clearCache(true);
     		// about:blank replaces the page, which stops its scripts.
     		webView.loadUrl("about:blank");
     		webView = null;
     	}
     }    
    
     public String getDeviceLanguage(){
     	// Returns just the default locale's language code, for example "fr" for French (France).
     	return Locale.getDefault().getLanguage();
 		 
     }    
     
	@Override
	public void onBackPressed() { 
	    // After finish webView is null, so back then takes the default path.
	    if(webView != null && webView.canGoBack())
	    {
	    	// With history present, back only calls the page's hideBgBox function and does not
	    	// navigate.
	    	webView.loadUrl("javascript:hideBgBox()");	      
	    }
	    else
	    {
	    	super.onBackPressed();
	    }
	}    	 
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// false suppresses the options menu.
		return false;
	}  
       
}
