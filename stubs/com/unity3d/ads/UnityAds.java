// Stand-in for Unity Ads' UnityAds: initialize readies the "video" placement on the main thread (unless
// noFill); a show reports start, then finish, and the placement is ready again afterwards, as Unity's
// placements refill themselves.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, SHOW_ERROR }

    public static boolean noFill = false;
    private static boolean initialized;
    private static IUnityAdsListener listener;
    private static final java.util.Set<String> ready = new java.util.HashSet<>();

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener l, boolean testMode) {
        listener = l;
        initialized = true;
        fill("video");
    }

    private static void fill(final String placementId) {
        if (noFill) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                ready.add(placementId);
                listener.onUnityAdsReady(placementId);
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public static void show(Activity activity, final String placementId) {
        if (!ready.remove(placementId)) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onUnityAdsStart(placementId);
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                fill(placementId);
            }
        });
    }
}
