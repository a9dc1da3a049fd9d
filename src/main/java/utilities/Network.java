package utilities;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

public class Network {

	/** True when some network is active, as the web screens decide whether to load ads */
	public static boolean isNetworkAvailable(Activity activity) {
		ConnectivityManager connectivityManager
			= (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A network that is active but not yet connected still counts as available.
		return connectivityManager.getActiveNetworkInfo() != null;
	}
}
