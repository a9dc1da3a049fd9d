/*
 * Schedules a one-shot wakeup alarm that broadcasts to AlarmReceiver after a delay, read in
 * seconds from the start intent. The PendingIntent and AlarmManager are kept in fields so
 * onDestroy can cancel that same alarm.
 */
package services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

public class AlarmService extends Service {

    private PendingIntent pendingIntent;
    private Service currentService = this;
    private AlarmManager alarmMgr = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // With no extras bundle this throws. A missing "seconds" key reads as 0, so the alarm
        // fires at once.
        int seconds = intent.getExtras().getInt("seconds");
        createAlarm(seconds);
        // If the process is killed, the service is not recreated until another start request
        // arrives.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        shutdownSchedule();
    }

    private void createAlarm(int seconds) {
        Intent i = new Intent(currentService, AlarmReceiver.class);
        // The request code and flags are both 0, so a later start yields an equal PendingIntent
        // and set() replaces the earlier alarm.
        pendingIntent = PendingIntent.getBroadcast(currentService, 0, i, 0);
        alarmMgr = (AlarmManager) currentService.getSystemService(
                Context.ALARM_SERVICE);
        // For example, 30 gives 30000. Past about 2,147,483 seconds, this int product overflows.
        int milliseconds = seconds * 1000;
        // The elapsed-realtime clock keeps counting during deep sleep, and the wakeup type wakes
        // the device to deliver the broadcast.
        alarmMgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + milliseconds, pendingIntent);
    }

    private void shutdownSchedule() {
        if (alarmMgr != null) alarmMgr.cancel(pendingIntent);
    }
}
