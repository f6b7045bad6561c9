/*
 * Wraps AdMob AdView banners and InterstitialAd in the AdsBase state. Each load stores the
 * caller's listener in a field; the AdMob callbacks update the loading and loaded flags and hand
 * that listener its result once, clearing the field before the call. A full-screen ad that fails
 * retries itself up to a try limit, and showFull uses up the loaded ad and routes open and close
 * events to the show listener. Unit ids come from the saved remote ids, with a fallback string
 * when none is saved.
 */
package com.ixrefen.weather.forecast.core.adinapp.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ixrefen.weather.forecast.core.handle.HandleDisplay;

/**
 * Google Mobile Ads network behind AdsBase, in the same pattern as the other networks.
 */
public class AdsAdmob extends AdsBase {
    /**
     * The rotating banner, built anew for each load cycle and destroyed in hideBanner.
     */
    private AdView banner = null;
    /**
     * Kept only after a one-shot load succeeds; each call builds a new AdView.
     */
    private AdView bannerOneTimes = null;
    private InterstitialAd full = null;

    public AdsAdmob(Context context) {
        mContext = context;
    }

    public void InitAds() {
        // 0 is this network's number in the getAid keys.
        adsType = 0;
    }

    private String getUnitId(int slot, String def) {
        String aid = getAid(0, slot);
        // Example: with ads_id_0_1 unset or empty, slot 1 returns the default string passed in.
        return aid == null || aid.length() == 0 ? def : aid;
    }

    //--------------------------BANNER----------------------------
    @Override
    public void loadBannerOneTimes(Activity activity, AdSize size, ViewGroup group, final AdsListennerLoad cb) {
        // Falls back to the stored context when no activity is given.
        final AdView adView = new AdView(activity != null ? activity : mContext);
        adView.setAdSize(size != null ? size : AdSize.BANNER);
        adView.setAdUnitId(getUnitId(1, "YOUR_ADMOB_BANNER_ID"));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                HandleDisplay.logD("ads admob banner 1 shot load ok");
                // The caller reads the loaded view through getBannerViewOneTimes once onLoaded
                // arrives.
                bannerOneTimes = adView;
                if (cb != null) {
                    cb.onLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                HandleDisplay.logD("ads admob banner 1 shot fail=" + errorCode);
                if (cb != null) {
                    cb.onloadFail();
                }
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public View getBannerViewOneTimes() {
        return bannerOneTimes;
    }

    @Override
    protected void loadBanner(Activity activity, int location, AdsListennerLoad cb) {
        // The listener is stored before the checks, so the newest caller's listener replaces any
        // earlier one.
        cbBNLoad = cb;
        mActivity = activity;
        // Already loaded: report success at once. Still loading: return, and the AdMob callback
        // reports to the stored listener.
        if (isBannerLoading || isBannerLoaded) {
            if (isBannerLoaded && cb != null) {
                cbBNLoad = null;
                cb.onLoaded();
            }
            return;
        }
        isBannerLoading = true;
        banner = new AdView(activity != null ? activity : mContext);
        banner.setAdSize(AdSize.BANNER);
        banner.setAdUnitId(getUnitId(1, "YOUR_ADMOB_BANNER_ID"));
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                HandleDisplay.logD("ads admob banner load ok");
                isBannerLoaded = true;
                isBannerLoading = false;
                if (cbBNLoad != null) {
                    // The field is cleared before the call, so a listener that starts a new load
                    // inside onLoaded keeps its own listener.
                    AdsListennerLoad c = cbBNLoad;
                    cbBNLoad = null;
                    c.onLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                HandleDisplay.logD("ads admob banner fail=" + errorCode);
                isBannerLoaded = false;
                isBannerLoading = false;
                if (cbBNLoad != null) {
                    AdsListennerLoad c = cbBNLoad;
                    cbBNLoad = null;
                    c.onloadFail();
                }
            }
        });
        banner.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void hideBanner() {
        // Destroying and resetting both flags makes the next loadBanner build a fresh view.
        if (banner != null) {
            banner.destroy();
            banner = null;
        }
        isBannerLoaded = false;
        isBannerLoading = false;
    }

    @Override
    protected View getBannerView() {
        return banner;
    }

    //--------------------------full----------------------------
    @Override
    public boolean getFullLoaded() {
        // Ready when either the own flag or the SDK's loaded state says so.
        return isFullLoaded || (full != null && full.isLoaded());
    }

    @Override
    protected void tryLoadFull() {
        // Splash loads get one attempt, others toTryLoad. Example with the default of 2: count 0
        // loads, a failure makes it 1 and loads again, a second failure makes it 2, and onloadFail
        // is called.
        if (FullTryLoad >= (isLoadSplash ? 1 : toTryLoad)) {
            HandleDisplay.logD("ads admob tryLoadFull over try");
            if (cbFullLoad != null) {
                AdsListennerLoad c = cbFullLoad;
                cbFullLoad = null;
                c.onloadFail();
            }
            return;
        }
        isFullLoading = true;
        isFullLoaded = false;
        // Each attempt builds a new InterstitialAd on the stored context.
        full = new InterstitialAd(mContext);
        // Slot 4 holds the splash unit and slot 2 the normal one.
        full.setAdUnitId(getUnitId(isLoadSplash ? 4 : 2, "YOUR_ADMOB_INTERSTITIAL_ID"));
        full.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                HandleDisplay.logD("ads admob full load ok");
                FullTryLoad = 0;
                isFullLoading = false;
                isFullLoaded = true;
                if (cbFullLoad != null) {
                    AdsListennerLoad c = cbFullLoad;
                    cbFullLoad = null;
                    c.onLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                HandleDisplay.logD("ads admob full fail=" + errorCode);
                isFullLoading = false;
                isFullLoaded = false;
                FullTryLoad++;
                // The recursion ends at the limit check above, which reports failure to the load
                // listener.
                tryLoadFull();
            }

            @Override
            public void onAdOpened() {
                if (cbFullShow != null) {
                    cbFullShow.onStart();
                }
            }

            @Override
            public void onAdClosed() {
                isFullLoaded = false;
                // Closing resets the try count, so the next loadFull starts with full attempts.
                FullTryLoad = 0;
                if (cbFullShow != null) {
                    AdsListennerShow c = cbFullShow;
                    cbFullShow = null;
                    c.onClose();
                }
            }
        });
        full.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void loadFull(boolean isSplash, AdsListennerLoad cb) {
        HandleDisplay.logD("ads admob loadFull");
        cbFullLoad = cb;
        isLoadSplash = isSplash;
        // Same guard as the banner: a load in progress keeps running, and an ad already loaded
        // reports at once.
        if (isFullLoading || isFullLoaded) {
            if (isFullLoaded && cbFullLoad != null) {
                AdsListennerLoad c = cbFullLoad;
                cbFullLoad = null;
                c.onLoaded();
            }
            return;
        }
        // A fresh load starts counting attempts from zero.
        FullTryLoad = 0;
        tryLoadFull();
    }

    @Override
    public boolean showFull(Context context, AdsListennerShow cb) {
        // Cleared first, so a show that fails leaves no listener from an earlier show.
        cbFullShow = null;
        if (getFullLoaded()) {
            FullTryLoad = 0;
            // The flag is cleared before show(), so this ad is no longer counted as ready through
            // it.
            isFullLoaded = false;
            cbFullShow = cb;
            full.show();
            return true;
        }
        return false;
    }
}
