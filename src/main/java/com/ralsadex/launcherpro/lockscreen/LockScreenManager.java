package com.ralsadex.launcherpro.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.ralsadex.launcherpro.lockscreen.ad.AdManager;
import com.ralsadex.launcherpro.lockscreen.base.ContextHolder;
import com.ralsadex.launcherpro.lockscreen.charge.ChargingManager;
import com.ralsadex.launcherpro.lockscreen.state.StateCallback;

/**
 * Runs the lock screen's parts, the charging monitor and the lock ad, while the state callback
 * says the lock screen is enabled and active. The callback is asked again when it is set, when
 * power is connected and on each state the monitor sends; the monitor stops as soon as the answer
 * is no. The lock ad is loaded each time charging starts, unless one is ready.
 */
public class LockScreenManager extends ContextHolder {

    static final String ACTION_CHARGE_STATE = "com.ralsadex.launcherpro.contants.ACTION_BATTERY_CHANGED";

    private static LockScreenManager instance;

    private StateCallback stateCallback;
    private ChargingManager chargingManager;
    private int lastState = ChargingManager.LOGICAL_OFF;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!update()) {
                return;
            }
            if (ACTION_CHARGE_STATE.equals(intent.getAction())) {
                int state = intent.getIntExtra("extra_logical_state", ChargingManager.LOGICAL_OFF);
                if (lastState == ChargingManager.LOGICAL_OFF && state != ChargingManager.LOGICAL_OFF
                        && !AdManager.getInstance().isReady()) {
                    AdManager.getInstance().loadAd();
                }
                lastState = state;
            }
        }
    };

    public static synchronized LockScreenManager getInstance(Context context) {
        initialize(context.getApplicationContext());
        if (instance == null) {
            instance = new LockScreenManager();
        }
        return instance;
    }

    /**
     * Asks the callback to refresh its active switch, then starts or stops the lock screen's
     * parts by its answer. Must be called on a thread with a looper.
     */
    public void setStateCallback(StateCallback callback) {
        boolean listening = stateCallback != null;
        stateCallback = callback;
        if (!listening) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
            filter.addAction(ACTION_CHARGE_STATE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                appContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                appContext.registerReceiver(receiver, filter);
            }
        }
        callback.activate();
        update();
    }

    /** Starts or stops the monitor by the callback's answer; returns the answer. */
    private boolean update() {
        boolean on = stateCallback != null && stateCallback.isEnabled() && stateCallback.isActive();
        if (on && chargingManager == null) {
            lastState = ChargingManager.LOGICAL_OFF;
            chargingManager = ChargingManager.getInstance();
        } else if (!on && chargingManager != null) {
            chargingManager.onRelease();
            chargingManager = null;
        }
        return on;
    }

    public synchronized void release() {
        if (stateCallback != null) {
            appContext.unregisterReceiver(receiver);
            stateCallback = null;
        }
        update();
        instance = null;
    }
}
