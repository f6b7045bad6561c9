/*
 * Application class on top of NewsApplication that follows the activity in front through lifecycle
 * callbacks and offers the app-wide instance and one settings read. getInstance casts the parent's
 * shared instance field, so it works only while that instance is this class.
 */
package com.ixrefen.weather.forecast.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.ixrefen.weather.forecast.database.PreferenceHelper;
import com.lorledex.breakingnews.NewsApplication;

public class WeatherApp extends NewsApplication {

    public static WeatherApp getInstance() {
        return (WeatherApp) instance;
    }

    public boolean mIsPassSplash = false;
    public boolean mIsShowSplash = false;
    /**
     * A strong reference, cleared in onActivityDestroyed only when the destroyed activity is the
     * one held here.
     */
    private Activity mCurrentAct;

    public static Context getMapp() {
        return instance;
    }

    /**
     * The activity last created or resumed, or null once it is destroyed.
     */
    public Activity getCurrentAct() {
        return mCurrentAct;
    }

    public Context getCurrentAct(Context fallback) {
        // The fallback is returned whenever no activity is tracked, for example after the last one
        // was destroyed.
        return mCurrentAct != null ? mCurrentAct : fallback;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Set on create as well, so a new activity counts as current before it resumes.
                mCurrentAct = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Example: A resumes (A), B is created (B), B is destroyed (null), A resumes again
                // (A).
                mCurrentAct = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The identity check keeps an older activity destroyed later from clearing the
                // newer one.
                if (mCurrentAct == activity) {
                    mCurrentAct = null;
                }
            }
        });
    }

    /** True when the news part opens before the weather screens (the setting KEY_NEWS_FIRST). */
    public boolean isGoToNewsFirst() {
        return PreferenceHelper.getBooleanSPR("KEY_NEWS_FIRST", this);
    }
}
