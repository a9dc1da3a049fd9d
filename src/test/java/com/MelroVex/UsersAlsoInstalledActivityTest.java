/*
 * Checks how the users-also-installed screen opens store pages. While only a browser can view http
 * links, goToMarket and market links in the page go to the web store address. Once an app handles
 * the market scheme, they open as market links, with the second argument appended.
 */
package com.MelroVex;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UsersAlsoInstalledActivityTest {

    /**
     * Registers a made-up app whose activity takes VIEW intents of the given scheme in the default
     * category, which intent resolution needs in order to find it.
     */
    private static void install(ShadowPackageManager packages, String app, String scheme) {
        ComponentName viewer = new ComponentName(app, app + ".View");
        packages.addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        packages.addIntentFilterForActivity(viewer, filter);
    }

    @Test
    public void goToMarketOpensEachAppsStorePageAndTheWebStoreWithoutAStoreApp() {
        UsersAlsoInstalledActivity activity = Robolectric.buildActivity(UsersAlsoInstalledActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        UsersAlsoInstalledInterface page = (UsersAlsoInstalledInterface) shadowOf(webView)
                .getJavascriptInterface("UsersAlsoInstalledInterface");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // With checkActivities on, startActivity throws when no activity resolves the intent, so
        // each start below proves that a handler exists.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        install(packages, "org.browser", "http");

        page.goToMarket("com.example.one", "");
        assertEquals("http://play.google.com/store/apps/details?id=com.example.one",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // While no store app is installed, a market link in the page is rewritten to the web
        // address.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "market://details?id=com.example.one");
        assertEquals("http://play.google.com/store/apps/details?id=com.example.one",
                shadowOf(activity).getNextStartedActivity().getDataString());

        install(packages, "org.store", "market");
        page.goToMarket("com.example.one", "");
        assertEquals("market://details?id=com.example.one", shadowOf(activity).getNextStartedActivity().getDataString());
        // The second argument is appended as given after the id, and the empty string adds
        // nothing.
        page.goToMarket("com.example.two", "&referrer=menu");
        assertEquals("market://details?id=com.example.two&referrer=menu",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
