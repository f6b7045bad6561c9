package com.lorledex.breakingnews;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.core.app.NotificationManagerCompat;

import com.facebook.CallbackManager;
import com.lorledex.breakingnews.data.ParticleAccount;
import com.lorledex.breakingnews.data.card.AdListCard;

import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.ReactionStore;

public class NewsApplication extends Application {

    public static NewsApplication instance;

    public NewsApplication() {
        instance = this;
    }

    // The news part's application state (ParticleNewsActivity and the other news screens).
    private static CallbackManager callbackManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean adFree;
    public int fontSize = 1;
    public boolean systemPushEnabled;
    public int engagementCount;
    public boolean screenOffListening = true;
    public boolean quickViewEnabled;
    public boolean askedBookmarkLogin;
    public boolean isOnline = true;
    public int imageSizeMode;
    public String mixAdsJson;
    public String newMixAdsJson;
    public AdListCard splashAds;
    public AdListCard newSplashAds;
    public long lastSplashAdTime;

    @Override
    public void onCreate() {
        super.onCreate();
        fontSize = AppUtils.getInt("article_font_size", 1);
        refreshPushState("start");
        AppState.get();
    }

    /** Runs r once the app is set up; the setup is done in onCreate, so it runs at once. */
    public void runWhenReady(Runnable r) {
        r.run();
    }

    public void runDelayed(Runnable r, long delayMs) {
        mainHandler.postDelayed(r, delayMs);
    }

    public void refreshPushState(String reason) {
        systemPushEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
    }

    public String getDefaultTitle() {
        return getString(com.weather.live.accurate.forecast2020.R.string.app_name);
    }

    /** The app's name as the location picker shows it ("View <name> news" on the home row). */
    public String getDisplayName() {
        return getDefaultTitle();
    }

    /** The news home's page name (the news list's cards). */
    public String getDefaultPageName() {
        return getString(com.weather.live.accurate.forecast2020.R.string.news_home_page_name);
    }

    public DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    /** The drawable resource that a theme attribute points to, 0 when the theme has none. */
    public static int resolveAttr(Context context, int attrResId) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attrResId, value, true) ? value.resourceId : 0;
    }

    /** An id resource by name, 0 when there is none. */
    public static int getResourceId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /** Makes the local guest account when there is none yet. */
    public static void initAccount(Context context) {
        ReactionStore store = ReactionStore.getInstance();
        if (store.account == null || store.account.userId < 0) {
            ParticleAccount account = new ParticleAccount();
            account.userId = 0;
            account.dummy = 1;
            store.account = account;
        }
    }

    public static CallbackManager getCallbackManager() {
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
        return callbackManager;
    }
}
