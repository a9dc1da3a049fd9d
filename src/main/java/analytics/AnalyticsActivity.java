package analytics;

import android.app.Activity;

/**
 * Common base of the screens; no analytics library is part of the app, so it adds nothing yet.
 */
public class AnalyticsActivity extends Activity {
}
