/*
 * Fixed rate constants for battery drain and charging, plus a low-level threshold. Several share
 * one value, such as 0.008 for screen on, high load, slow and medium charging.
 */
package com.ralsadex.launcherpro.lockscreen.power;

public class PowerRates {

    public static final double DRAIN_RATE_SCREEN_ON = 0.008;
    public static final double DRAIN_RATE_SCREEN_OFF = 0.0027;

    public static final double DRAIN_RATE_HIGH_LOAD = 0.008;
    public static final double DRAIN_RATE_IDLE = 0.00096;
    public static final double DRAIN_RATE_STANDBY = 0.0027;
    public static final double DRAIN_RATE_SLEEP = 0.000135;


    public static final double CHARGE_RATE_SLOW = 0.008;
    public static final double CHARGE_RATE_MEDIUM = 0.008;
    public static final double CHARGE_RATE_FAST = 0.024;

    /**
     * ChargingManager.computeMode compares the connect level with this: plugged in at 19 or less
     * and then full gives mode 1.
     */
    public static final int MIN_LEVEL_THRESHOLD = 20;

}
