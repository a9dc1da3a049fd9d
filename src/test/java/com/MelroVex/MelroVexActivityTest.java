/*
 * Robolectric tests of the menu screen and the screens it opens. Most tests build MelroVexActivity
 * from the launcher intent, then check the loaded page, the bridges, link handling, the back key,
 * the interstitial and the rate-us prompt. The last test checks that each page's script calls only
 * annotated bridge methods. The ad classes used here answer at once, so a banner counts as loaded
 * on setup and a shown interstitial closes immediately. State saved by one launch is seen by the
 * next launch in the same test method, which the rating test relies on.
 */
package com.MelroVex;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MelroVexActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Using the package manager's launch intent makes the test fail if the manifest stops naming
     * MelroVexActivity as the launcher. setup() runs create, start and resume and makes the window
     * visible.
     */
    private MelroVexActivity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MelroVexActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MelroVexActivity.class, launch).setup().get();
    }

    private static WebView webView(android.app.Activity activity) {
        return activity.findViewById(R.id.webview);
    }

    @Test
    public void launcherShowsMenuWithAnsweredBanner() {
        MelroVexActivity activity = launch();

        // The default page of the menu screen is menu.html; the base class loads it because
        // initVariables here sets no URL.
        assertEquals("file:///android_asset/menu.html", shadowOf(webView(activity)).getLastLoadedUrl());
        assertNotNull(shadowOf(webView(activity)).getJavascriptInterface("MelroVexInterface"));
        LinearLayout adLayout = activity.findViewById(R.id.linearLayout);
        // AdView.loadAd calls onAdLoaded at once, so after setup the AdView is the layout's first
        // child and the progress bar has already been hidden.
        assertTrue(adLayout.getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, activity.findViewById(R.id.progressBarAdmob).getVisibility());
    }

    @Test
    public void webLinksOpenOutsideAndFileLinksStay() {
        MelroVexActivity activity = launch();
        WebView webView = webView(activity);

        // Both an https link and a market link must be reported as overridden and handed to an
        // ACTION_VIEW intent carrying the same URL.
        for (String url : new String[] {"https://example.com/", "market://details?id=com.x"}) {
            assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url));
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(url, opened.getDataString());
        }
        // A file link stays inside the web view, so no activity may have been started.
        assertFalse(shadowOf(webView).getWebViewClient()
                .shouldOverrideUrlLoading(webView, "file:///android_asset/schedule.html"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backKeyGoesToThePageWithHistoryAndClosesWithout() {
        MelroVexActivity activity = launch();
        // With history, back runs the page's hideBgBox script instead of finishing, and the last
        // loaded URL records that call.
        shadowOf(webView(activity)).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals("javascript:hideBgBox()", shadowOf(webView(activity)).getLastLoadedUrl());
        assertFalse(activity.isFinishing());

        shadowOf(webView(activity)).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // On a device that press ends in the app's finish(), which clears the web view;
        // Robolectric's back skips it, so it is called here.
        activity.finish();
        // A press that comes after finish must not throw and leaves the activity finishing.
        activity.onBackPressed(); // a second quick press
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuOpensTheOtherScreensAndTheInterstitialOnce() {
        MelroVexActivity activity = launch();
        MelroVexInterface menu =
                (MelroVexInterface) shadowOf(webView(activity)).getJavascriptInterface("MelroVexInterface");

        menu.openUsersAlsoInstalled();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(UsersAlsoInstalledActivity.class.getName(), opened.getComponent().getClassName());
        UsersAlsoInstalledActivity users =
                Robolectric.buildActivity(UsersAlsoInstalledActivity.class, opened).setup().get();
        assertEquals("file:///android_asset/users_also_installed.html", shadowOf(webView(users)).getLastLoadedUrl());
        assertNotNull(shadowOf(webView(users)).getJavascriptInterface("UsersAlsoInstalledInterface"));

        // The field is read by reflection. Setup has already loaded an interstitial, so it is
        // non-null before the menu opens the schedule.
        assertNotNull(ReflectionHelpers.getField(activity, "interstitial"));
        menu.openSchedule();
        // The bridge posts openSchedule to the UI thread, so the main looper must run before the
        // started intent can be read.
        ShadowLooper.idleMainLooper();
        assertEquals(ScheduleActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The stand-in closes a shown interstitial at once; closing clears it, so it shows once.
        assertNull(ReflectionHelpers.getField(activity, "interstitial"));
    }

    @Test
    public void thirdStartWithNetworkAsksForARating() {
        // Trace of the count: these two online starts count 1 and 2, so no dialog yet. The offline
        // start below is skipped, and the next online start counts 3 and shows it.
        launch();
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A start without a network is not counted, and it shows the menu with no ads.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, Network.isNetworkAvailable returns false for the next launch.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MelroVexActivity offline = launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("file:///android_asset/menu.html", shadowOf(webView(offline)).getLastLoadedUrl());
        // An empty ad layout and a null interstitial show that no ad was requested while offline.
        assertEquals(0, ((LinearLayout) offline.findViewById(R.id.linearLayout)).getChildCount());
        assertNull(ReflectionHelpers.getField(offline, "interstitial"));
        // The saved network is put back so that the next launch is counted.
        shadowOf(connectivity).setActiveNetworkInfo(network);

        MelroVexActivity third = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.rate_us_5_star), shadowOf(dialog).getTitle());
        // The negative button opens the store page built from the package name com.MelroVex.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=com.MelroVex", shadowOf(third).getNextStartedActivity().getDataString());

        dialog.dismiss();
        // reset() drops the remembered dialog, so the null below proves that a fourth start shows
        // no prompt.
        ShadowAlertDialog.reset();
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void pagesCallOnlyTheBridgeMethodsTheirScreensRegister() throws Exception {
        checkPage(launch(), "menu.html");
        checkPage(Robolectric.buildActivity(UsersAlsoInstalledActivity.class).setup().get(), "users_also_installed.html");
        checkPage(Robolectric.buildActivity(ScheduleActivity.class).setup().get(), "schedule.html");
    }

    private void checkPage(android.app.Activity activity, String page) throws Exception {
        InputStream in = app.getAssets().open(page);
        String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        in.close();
        // Finds calls written literally as NameInterface.method(. For example,
        // ScheduleInterface.startMainActivity( yields group 1 ScheduleInterface and group 2
        // startMainActivity; calls built any other way are not seen.
        Matcher call = Pattern.compile("(\\w+Interface)\\.(\\w+)\\(").matcher(html);
        int calls = 0;
        while (call.find()) {
            Object bridge = shadowOf(webView(activity)).getJavascriptInterface(call.group(1));
            assertNotNull(page + " uses " + call.group(1), bridge);
            boolean callable = false;
            // getMethods includes inherited public methods. A call passes if any public method
            // with that name carries @JavascriptInterface, so overloads are not told apart.
            for (Method method : bridge.getClass().getMethods()) {
                callable |= method.getName().equals(call.group(2)) && method.isAnnotationPresent(JavascriptInterface.class);
            }
            assertTrue(page + " calls " + call.group(), callable);
            calls++;
        }
        // A page with no matching call also fails, so a change in call style cannot make the check
        // pass with nothing checked.
        assertTrue(page + " calls no bridge", calls > 0);
    }
}
