package com.ixrefen.weather.forecast.core.adinapp.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixrefen.weather.forecast.core.database.ShareData;

/**
 * One ad network behind AdsHelper: a rotating banner, a one-shot banner and a full-screen ad.
 * Each load reports exactly once to the listener it was given.
 */
public abstract class AdsBase {
    static final int BANSIZE_RECT = 0;
    static final int BANSIZE_SQUARE = 1;

    protected Context mContext;
    protected Activity mActivity;
    protected int adsType;

    protected AdsListennerLoad cbBNLoad;
    protected AdsListennerLoad cbFullLoad;
    protected AdsListennerShow cbFullShow;

    protected boolean isBannerLoading;
    protected boolean isBannerLoaded;
    protected boolean isFullLoading;
    protected boolean isFullLoaded;
    protected boolean isLoadSplash;

    protected int FullTryLoad = 0;
    protected int toTryLoad = 2;

    public AdsBase() {
        InitAds();
    }

    /**
     * The ad id of a network's slot (0 app id, 1 banner, 2 full-screen, 4 splash full-screen),
     * saved under "ads_id_<network>_<slot>" by the remote config; null when none is set.
     */
    String getAid(int network, int slot) {
        return ShareData.getString(mContext, "ads_id_" + network + "_" + slot, null);
    }

    public abstract void InitAds();

    /**
     * A network without a one-shot banner (ironSource) fails at once.
     */
    public void loadBannerOneTimes(Activity activity, com.google.android.gms.ads.AdSize size, ViewGroup group, AdsListennerLoad cb) {
        if (cb != null) {
            cb.onloadFail();
        }
    }

    public View getBannerViewOneTimes() {
        return null;
    }

    protected abstract void loadBanner(Activity activity, int location, AdsListennerLoad cb);

    protected abstract void hideBanner();

    protected abstract View getBannerView();

    public abstract boolean getFullLoaded();

    protected abstract void tryLoadFull();

    public abstract void loadFull(boolean isSplash, AdsListennerLoad cb);

    public abstract boolean showFull(Context context, AdsListennerShow cb);
}
