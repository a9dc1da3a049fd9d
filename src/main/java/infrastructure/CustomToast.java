package infrastructure;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class CustomToast {

	/** Shows text in a short toast; callers may be on a JavaScript bridge thread, so it is posted to the main thread */
	public static void showToast(final Context context, final String text) {
		// Posted even from the main thread, so the toast shows only after the current message;
		// tests idle the main looper.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
