/*
 * Launches the activity that the manifest's launch intent names, through the full Robolectric
 * lifecycle, and prints its view tree from the content frame down. Each view gets one line with
 * its class, its id name if any and a mark if hidden, indented two spaces per level. A web view
 * also prints its last page and which of the three known bridge names it has registered.
 */
package com.MelroVex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host here: launches the activity that the manifest names
 * for the launcher and prints what its screen holds. Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Looking the class up by name means the launcher can change without editing this file,
        // and asSubclass fails at once if it is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        System.out.println("started " + launcher.getName());
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        // Views without an id print no name; getResourceEntryName gives only the entry, for
        // example webview for R.id.webview.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        // Both INVISIBLE and GONE are printed as hidden.
        String visibility = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
        System.out.println(indent + view.getClass().getName() + id + visibility);
        if (view instanceof WebView) {
            System.out.println(indent + "  page: " + shadowOf((WebView) view).getLastLoadedUrl());
            for (String bridge : new String[] {"MelroVexInterface", "ScheduleInterface", "UsersAlsoInstalledInterface"}) {
                if (shadowOf((WebView) view).getJavascriptInterface(bridge) != null) {
                    System.out.println(indent + "  bridge: " + bridge);
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
