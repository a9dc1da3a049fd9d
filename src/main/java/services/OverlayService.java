/*
 * Shows a full-screen translucent system overlay whose background is one of four broken-screen
 * drawables. It is added in onCreate and removed in onDestroy. The image number is read from
 * "json.txt" through a DataHolder, defaulting to "1" when nothing is stored. Because screenIndex
 * stays 0, that stored number decides the image.
 */
package services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.MelroVex.R;

import data.DataHolder;
import data.FileNames;

public class OverlayService extends Service {

    LinearLayout overlayView;
    private int screenIndex = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        super.onCreate();

        startOverlayView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Remove the view while destroying
        if (overlayView != null) {
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            wm.removeView(overlayView);
        }
    }

    private void startOverlayView() {
        overlayView = new LinearLayout(this);
        setImageDrawable(overlayView);

        // MATCH_PARENT in both dimensions covers the whole screen. The not-focusable flag keeps
        // key focus away from it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        wm.addView(overlayView, params);

    }

    private boolean isLockScreenDisabled() {
        String ans = getDataFromFile(FileNames.disabled_txt);
        // A missing file gives false, as does any text other than a case-insensitive "true".
        return ans != null ? Boolean.parseBoolean(ans) : false;
    }

    @SuppressLint("NewApi")
    private void setImageDrawable(LinearLayout view) {

        // setBackground exists only from API 16.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            //noinspection deprecation
            view.setBackgroundDrawable(getResources().getDrawable(getDrawableImage()));
        } else {
            view.setBackground(getResources().getDrawable(getDrawableImage()));
        }
    }

    private int getDrawableImage() {
        // Non-numeric file contents make parseInt throw NumberFormatException.
        int index = Integer.parseInt(getDataFromFile());
        // For example, a stored "3" with screenIndex 0 picks broken_screen_3. Values outside 1 to
        // 4 fall through to screenIndex.
        return screenIndex != 0 ? screenIndex : index == 1 ? R.drawable.broken_screen_1 : index == 2 ? R.drawable.broken_screen_2 : index == 3 ? R.drawable.broken_screen_3 : index == 4 ? R.drawable.broken_screen_4 : screenIndex;
    }

    public String getDataFromFile(String filename) {
        DataHolder dataHolder = new DataHolder(this, filename);
        return dataHolder.getDataFromFile();
    }

    public void saveDataInFile(String filename, String data) {
        DataHolder dataHolder = new DataHolder(this, filename);
        dataHolder.saveDataInFile(data);

    }

    public String getDataFromFile() {
        DataHolder dataHolder = new DataHolder(this, "json.txt");
        String data = dataHolder.getDataFromFile();
        // When nothing is stored, "1" is returned, which selects broken_screen_1.
        return data != null ? data : "1";
    }
}
