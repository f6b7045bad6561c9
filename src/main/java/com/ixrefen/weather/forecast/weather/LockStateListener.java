package com.ixrefen.weather.forecast.weather;

/** Told when the lock screen is turned on or off; source names the control ("LOCK_HOME"). */
public interface LockStateListener {
    void onLockStateChanged(boolean locked, String source);
}
