/*
 * When the alarm broadcast arrives, writes "true" to the disabled file through a DataHolder, then
 * starts OverlayService. The flag is written before the service start is requested.
 */
package services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import data.DataHolder;
import data.FileNames;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        saveDataInFile(context, FileNames.disabled_txt, "true");

        //CAll overlay service
        Intent receiverIntent = new Intent(context, OverlayService.class);
        context.startService(receiverIntent);
    }

    /**
     * Each call builds a new DataHolder for the named file and hands it the text.
     */
    private void saveDataInFile(Context context, String filename, String data) {
        DataHolder dataHolder = new DataHolder(context, filename);
        dataHolder.saveDataInFile(data);

    }
}
