/*
 * Tracks battery level and plug state and announces a derived charging state as an app broadcast.
 * The constructor is reached through getInstance after ContextHolder.initialize, and it registers
 * receivers for system battery and power events plus two app actions. BatteryReceiver updates
 * level, mode and totalTime through computeMode and sends the result through broadcastState.
 * Plugging in arms a ten-hour elapsed-realtime alarm; when it fires on a battery that is still
 * plugged, mode is set to 2. Unplugging is handed to a Handler that saves the end time and cancels
 * the alarm. onRelease unregisters the receivers and drops the singleton.
 */
package com.ralsadex.launcherpro.lockscreen.charge;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import com.ralsadex.launcherpro.lockscreen.base.ContextHolder;
import com.ralsadex.launcherpro.lockscreen.power.PowerRates;
import com.ralsadex.launcherpro.lockscreen.util.BatteryUtils;
import com.ralsadex.launcherpro.lockscreen.util.TimeEstimator;

public class ChargingManager extends ContextHolder {

    /**
     * Values held in mode. -1 means not charging, and broadcastState turns mode 2 into the pending
     * logical state.
     */
    public static final int STATE_UNKNOWN = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_CHARGING = 1;
    public static final int STATE_FULL = 2;

    /**
     * Logical states sent as extra_logical_state; broadcastState derives one from mode and level.
     */
    public static final int LOGICAL_OFF = 0;
    public static final int LOGICAL_ON = 1;
    public static final int LOGICAL_CHARGED = 2;
    public static final int LOGICAL_PENDING = 3;

    /**
     * Modes chosen by computeMode for a plugged battery: 1 when it is full and was plugged in
     * below PowerRates.MIN_LEVEL_THRESHOLD, otherwise 0.
     */
    private static final int MODE_ACTIVE = 1;
    private static final int MODE_INACTIVE = 0;

    /**
     * Ten hours: 10 * 3,600,000 = 36,000,000 ms, which stays within int range.
     */
    private static final int CHARGE_END_DELAY_MS = 10 * 60 * 60 * 1000;

    private static final int PENDING_EXCESSIVE_REQUEST_CODE = 0;
    private static final int ALARM_TYPE_RTC = 3;

    /**
     * computeMode overwrites this in the constructor and on battery changes, and the alarm action
     * sets it to 2.
     */
    private int mode = STATE_UNKNOWN;


    private BroadcastReceiver batteryReceiver, temperatureReceiver;

    /**
     * Estimate from TimeEstimator while below 100 percent, or -1 when full or after the alarm
     * fires.
     */
    private int totalTime;
    private int level;
    /**
     * The -1 sentinels make the first battery-changed broadcast pass the change check.
     * onPowerDisconnected resets lastLevel so the next one passes too.
     */
    private int lastLevel = -1;
    private int lastTemperature = -1;
    /**
     * Level when power was last connected; it decides mode 1 versus 0 once the battery reads 100.
     */
    private int levelAtConnect;

    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;

    /**
     * Starts at 0, so isCheckDue measures its hour from boot.
     */
    private long lastEndTime = 0;
    private boolean checkEnabled = true;

    /**
     * Raw battery temperature is in tenths of a degree Celsius, so dividing by 10.0 gives degrees:
     * 463 becomes 46.3.
     */
    private static final double TEMP_DIVISOR = 10.0;

    /**
     * The handler binds to the Looper of the thread that builds the instance, so the first
     * getInstance call must run on a Looper thread. Message 1 runs onPowerDisconnected and 0
     * cancels the notification; other codes match no case and do nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    onPowerDisconnected();
                    break;
                case 0:
                    cancelNotification();
                    break;
            }
        }
    };

    private static ChargingManager instance;

    /**
     * Returns null until ContextHolder.initialize has supplied a context, so callers must check
     * the result.
     */
    public static ChargingManager getInstance() {
        if (appContext == null) {
            return null;
        }

        if (instance == null) {
            instance = new ChargingManager();
        }
        return instance;
    }

    private ChargingManager() {
        alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);

        level = BatteryUtils.getBatteryLevel(appContext);
        // Because levelAtConnect starts at the current level, a battery already full and plugged
        // at startup is judged against that level in computeMode.
        levelAtConnect = level;

        computeMode();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction("com.ralsadex.launcherpro.contants.ACTION_PENDING_EXCESSIVE");
        filter.addAction("com.ralsadex.launcherpro.constants.ACTION_FORCE_STOP_RINGTONE");

        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery intent
        // right away. From API 33 the receiver is not exported, and it still gets system
        // broadcasts and the app's own alarm action.
        batteryReceiver = new BatteryReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(batteryReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(batteryReceiver, filter);
        }

        IntentFilter temperatureFilter = new IntentFilter();
        temperatureFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        temperatureReceiver = new TemperatureReceiver();
        appContext.registerReceiver(temperatureReceiver, temperatureFilter);

        handler.sendEmptyMessage(2);
    }

    public void refresh() {
        broadcastState();
    }

    @Override
    public void onRelease() {
        // Unregister failures, such as for a receiver that is not registered, are swallowed. The
        // field is cleared only when unregistering succeeds.
        if (batteryReceiver != null) {
            try {
                appContext.unregisterReceiver(batteryReceiver);
                batteryReceiver = null;
            } catch (Exception e) {}
        }

        if (temperatureReceiver != null) {
            try {
                appContext.unregisterReceiver(temperatureReceiver);
                temperatureReceiver = null;
            } catch (Exception e) {}
        }

        // Clearing the singleton makes the next getInstance build a new instance that registers
        // fresh receivers.
        instance = null;
    }

    /**
     * Below 100 no history is passed, so the estimate is slope times the missing percent: 115 * 50
     * = 5750 at level 50 and 205 * 5 = 1025 at level 95. At 100, a plugged battery gets mode 1
     * only if levelAtConnect was under 20; plugged at 15 gives 1, plugged at 40 gives 0.
     */
    private void computeMode() {
        if (level < 100) {
            mode = isCharging() ? MODE_INACTIVE : STATE_UNKNOWN;
            totalTime = TimeEstimator.estimateRemainingTime(level, null);
        } else {
            if (isCharging()) {
                mode = levelAtConnect < PowerRates.MIN_LEVEL_THRESHOLD ? MODE_ACTIVE : MODE_INACTIVE;
            } else {
                mode = STATE_UNKNOWN;
            }
            totalTime = -1;
        }
    }

    /**
     * Mode -1 maps to LOGICAL_OFF and mode 2 to LOGICAL_PENDING. Any other mode maps to LOGICAL_ON
     * below 100 and to LOGICAL_CHARGED at 100. The app action then carries mode, total time, level
     * and this state as extras.
     */
    private int broadcastState() {
        int state;
        if (mode == STATE_UNKNOWN) {
            state = LOGICAL_OFF;
        } else if (mode == STATE_FULL) {
            state = LOGICAL_PENDING;
        } else {
            state = level != 100 ? LOGICAL_ON : LOGICAL_CHARGED;
        }

        Intent intent = new Intent("com.ralsadex.launcherpro.contants.ACTION_BATTERY_CHANGED");
        intent.putExtra("extra_mode", mode);
        intent.putExtra("extra_total_time", totalTime);
        intent.putExtra("extra_level", level);
        intent.putExtra("extra_logical_state", state);
        appContext.sendBroadcast(intent);

        return state;
    }

    /**
     * Counts only AC and USB power as charging; see BatteryUtils.isPlugged.
     */
    private boolean isCharging() {
         return BatteryUtils.isPlugged(appContext);
    }

    private void cancelNotification() {
        NotificationManager notificationManager =
                (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling needs both the tag and the id to match how the notification was posted.
        notificationManager.cancel("com.ralsadex.launcherpro.notify", 1);
    }

    /**
     * A missing key reads 0, so only a stored value of 1 counts as on.
     */
    private boolean isHighTemp() {
        SharedPreferences systemSettings = appContext.getSharedPreferences("sys_setting_configuration",
                Context.MODE_PRIVATE);
        return systemSettings.getInt("high_temp_key", 0) == 1;
    }

    private boolean isCheckDue() {
        // The check is due once more than one hour (3,600,000 ms of elapsed realtime) has passed
        // since lastEndTime and checkEnabled is still true.
        boolean interval = (SystemClock.elapsedRealtime() - lastEndTime) > 1 * 60 * 60 * 1000;
        return interval && checkEnabled;
    }

    /**
     * Stores wall-clock time, unlike the elapsed-realtime values used elsewhere in this class.
     * commit writes synchronously on the calling thread.
     */
    private void saveChargeEndTime(long time) {
        SharedPreferences.Editor editor = appContext
                .getSharedPreferences("sys_configuration", Context.MODE_PRIVATE).edit();
        editor.putLong("last_charge_end_time", time);
        editor.commit();
    }

    /**
     * Runs on the handler after ACTION_POWER_DISCONNECTED. It does not recompute mode; clearing
     * lastLevel lets the next battery-changed broadcast do that and broadcast.
     */
    private void onPowerDisconnected() {
        level = BatteryUtils.getBatteryLevel(appContext);

        saveChargeEndTime(System.currentTimeMillis());

        if (pendingIntent != null) {
            // pendingIntent is only set on power connect, so only an alarm armed by this instance
            // gets cancelled.
            alarmManager.cancel(pendingIntent);
        }

        lastLevel = -1;
    }

    private class TemperatureReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ( Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                double temperature = BatteryUtils.getTemperature(context) / TEMP_DIVISOR;
                // 46 degrees Celsius
                if (temperature >= 46.0) {
                    boolean highTempEnabled = isHighTemp() && !isCheckDue();
                } else {
                    // Dropping below 46.0 degrees re-enables the check for the next hot reading.
                    checkEnabled = true;
                }
            }
        }
    }

    private class BatteryReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                level = BatteryUtils.getBatteryLevel(context);
                int temperature = BatteryUtils.getTemperature(context);
                // Repeated broadcasts are skipped unless the level or the raw temperature changed.
                // A temperature change alone also triggers a recompute, except that the pending
                // mode of the 10 h alarm stays while plugged.
                if (lastLevel != level || (temperature != lastTemperature)) {
                    if (level == 100) {
                        handler.sendEmptyMessage(3);
                    }

                    lastTemperature = temperature;
                    lastLevel = level;

                    if (mode != LOGICAL_CHARGED || !isCharging()) {
                        computeMode();
                    }
                    broadcastState();
                }
            } else if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
                // computeMode runs before levelAtConnect is updated, so a battery already at 100
                // gets its mode from the previous connect level. The new level is stored
                // afterwards for later full-battery checks.
                level = BatteryUtils.getBatteryLevel(context);
                computeMode();
                levelAtConnect = level;
                broadcastState();
                // FLAG_CANCEL_CURRENT voids the earlier alarm intent, so plugging in again
                // restarts the 10 h timer. The alarm type ELAPSED_REALTIME_WAKEUP matches this
                // elapsedRealtime deadline.
                long when = SystemClock.elapsedRealtime() + CHARGE_END_DELAY_MS;
                Intent timeIntent = new Intent("com.ralsadex.launcherpro.contants.ACTION_PENDING_EXCESSIVE");
                pendingIntent = PendingIntent.getBroadcast(appContext, PENDING_EXCESSIVE_REQUEST_CODE,
                        timeIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // Since API 19, set is inexact, so delivery can come somewhat after the ten hours.
                alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, when, pendingIntent);
            } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
                // Disconnect handling is posted to the handler as message 1 rather than run inside
                // onReceive.
                handler.sendEmptyMessage(1);
            } else if (action.equals("com.ralsadex.launcherpro.contants.ACTION_PENDING_EXCESSIVE")) {
                // Only a battery still plugged when the alarm fires is marked. Mode 2 is reported
                // as LOGICAL_PENDING and the estimate becomes -1.
                if (isCharging()) {
                    mode = LOGICAL_CHARGED;
                    totalTime = -1;
                    broadcastState();
                }
            } else if (action.equals("com.ralsadex.launcherpro.constants.ACTION_FORCE_STOP_RINGTONE")) {
            }
        }
    }

}
