/*
 * Tracks whether any of the app's activities is started, using the application's lifecycle
 * callbacks to count onActivityStarted against onActivityStopped. get creates the single instance
 * on first use and registers it at that moment. Activities started before that first call are
 * therefore not counted.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lorledex.breakingnews.NewsApplication;

/** Whether one of the app's activities is started (registered with the application at its start). */
public class AppState implements Application.ActivityLifecycleCallbacks {
    private static AppState instance;
    public boolean isForeground;
    private int started;

    /**
     * Synchronized so that two threads cannot each create and register an instance.
     * NewsApplication.instance must already be set, since it is dereferenced.
     */
    public static synchronized AppState get() {
        if (instance == null) {
            instance = new AppState();
            NewsApplication.instance.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // With two started activities, started is 2. Stopping one leaves 1, and isForeground stays
        // true; only a count of 0 makes it false.
        isForeground = ++started > 0;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        isForeground = --started > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
