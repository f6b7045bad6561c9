/*
 * Wraps the Audience Network SDK behind AdsBase for banner and interstitial ads, reporting results
 * through callbacks. loadBanner, hideBanner and getBannerView share the banner field and the
 * isBannerLoading and isBannerLoaded flags. loadBannerOneTimes keeps its own cache of banners, one
 * per size. For interstitials, loadFull resets the try count and calls tryLoadFull, whose listener
 * retries until the limit and then reports through cbFullLoad; showFull uses a loaded ad and
 * reports through cbFullShow. Load and close callbacks are read from their field and the field is
 * nulled before the call, so each fires once per request.
 */
package com.ixrefen.weather.forecast.core.adinapp.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.ixrefen.weather.forecast.core.handle.HandleDisplay;

import java.util.Map;
import java.util.TreeMap;

public class AdsFb extends AdsBase {
    public AdsFb(Context mContext) {
        this.mContext = mContext;
        // Initialization is skipped when the SDK reports that it already ran, so creating several
        // AdsFb objects does not initialize it again.
        if (!AudienceNetworkAds.isInitialized(mContext)) {
            AudienceNetworkAds.initialize(mContext);
        }
    }

    public void InitAds() {
        adsType = 1;
    }

    //--------------------------BANNER----------------------------
    AdView banner = null;


    AdSize mAdSize = null;

    /**
     * Picks the size from the height alone: 200 or more gives RECTANGLE_HEIGHT_250, and anything
     * smaller or a null size gives BANNER_HEIGHT_50. For example, a 250-high size maps to the
     * rectangle, and a 50-high or 90-high size maps to the 50-high banner.
     */
    public AdSize getAdSize(com.google.android.gms.ads.AdSize size) {
        AdSize adSize = AdSize.BANNER_HEIGHT_50;
        if (size != null && size.getHeight() >= 200) {
            adSize = AdSize.RECTANGLE_HEIGHT_250;
        }
        return adSize;
    }

    // Banners already loaded once, keyed by banner size type
    static Map<Integer, AdView> mMapAd;

    /**
     * Holds the last banner given out by loadBannerOneTimes, whether it came from the cache or
     * from a new load.
     */
    AdView bannerOneTimes = null;

    @Override
    public View getBannerViewOneTimes() {
        return bannerOneTimes;
    }

    /**
     * mMapAd is static, so every AdsFb instance shares its cached banners, and they outlive this
     * object.
     */
    @Override
    public void loadBannerOneTimes(Activity activity, com.google.android.gms.ads.AdSize size, final ViewGroup group, final AdsListennerLoad cb) {
        try {
            String aid = getAid(1, 1);
            if (aid == null || aid.length() == 0) {
                aid = "YOUR_FB_BANNER_PLACEMENT_ID";
            }
            // t is the cache key. It starts as BANSIZE_RECT and becomes BANSIZE_SQUARE, together
            // with the rect placement id, when getAdSize picks the rectangle.
            int t;
            //默认rect
            t = BANSIZE_RECT;
            AdSize adRect = getAdSize(size);
            if (adRect == AdSize.RECTANGLE_HEIGHT_250) {
                aid = "YOUR_FB_RECT_PLACEMENT_ID";
                t = BANSIZE_SQUARE;
            }
            if (mMapAd == null) {
                mMapAd = new TreeMap<Integer, AdView>();
            }
            // If the cached banner is already attached to this same group, the method returns and
            // cb is not called. If it is detached and cb is non-null, cb reports loaded at once.
            // In every other case a new AdView is requested, and on success it replaces the cache
            // entry.
            AdView adBan = mMapAd.get(t);
            if (adBan != null) {
                if (adBan.getParent() != null) {
                    if (adBan.getParent().equals(group)) {
                        return;
                    }
                } else {
                    if (cb != null) {
                        bannerOneTimes = adBan;
                        cb.onLoaded();
                        return;
                    }
                }
            }
            HandleDisplay.logD("ads fb 1 shot banner=" + aid);

            final AdView adViewF = new AdView(mContext, aid, adRect);
            final int type = t;

            adViewF.setAdListener(new AdListener() {
                public void onError(Ad ad, AdError e) {
                    HandleDisplay.logD("ads fb banner 1 shot onAdFailedToLoad="
                            + e.getErrorMessage());
                    if (cb != null) {
                        cb.onloadFail();
                    }
                }

                // Only a successful load is cached and published; an error leaves the old cache
                // entry and bannerOneTimes as they were.
                public void onAdLoaded(Ad ad) {
                    HandleDisplay.logD("ads fb banner 1 shot load ok");
                    bannerOneTimes = adViewF;
                    mMapAd.put(type, adViewF);
                    if (cb != null) {
                        cb.onLoaded();
                    }
                }

                public void onAdClicked(Ad ad) {
                }

                public void onLoggingImpression(Ad ad) {
                }
            });

            adViewF.loadAd();
        } catch (Exception e) {
            // An exception while building or starting the request is reported to cb as a load
            // failure.
            if (cb != null) {
                cb.onloadFail();
            }
        }


    }

    /**
     * If a load is running, only cbBNLoad is replaced, and the listener reads the field, so the
     * latest callback gets the result. A banner that is already loaded reports at once and its
     * callback is cleared.
     */
    @Override
    protected void loadBanner(Activity mActivity, int location,
                              AdsListennerLoad cbBNLoad) {
        this.cbBNLoad = cbBNLoad;
        this.mActivity = mActivity;
        if (isBannerLoading || isBannerLoaded) {
            if (isBannerLoaded) {
                if (cbBNLoad != null) {
                    this.cbBNLoad = null;
                    cbBNLoad.onLoaded();
                }
            }
            return;
        }

        isBannerLoaded = false;
        isBannerLoading = true;

        String aid = getAid(1, 1);
        if (aid == null || aid.length() == 0) {
            aid = "YOUR_FB_BANNER_PLACEMENT_ID";
        }
        if (mAdSize != null && mAdSize == AdSize.RECTANGLE_HEIGHT_250) {
            aid = "YOUR_FB_RECT_PLACEMENT_ID";
        }
        HandleDisplay.logD("ads fb banner=" + aid);
        if (mAdSize != null) {
            banner = new AdView(mContext, aid, mAdSize);
        } else {
            banner = new AdView(mContext, aid,
                    AdSize.BANNER_HEIGHT_50);
        }

        banner.setAdListener(new AdListener() {
            public void onError(Ad ad, AdError e) {
                HandleDisplay.logD("ads fb banner onAdFailedToLoad="
                        + e.getErrorMessage());
                isBannerLoaded = false;
                isBannerLoading = false;
                if (AdsFb.this.cbBNLoad != null) {
                    AdsListennerLoad cbL = AdsFb.this.cbBNLoad;
                    AdsFb.this.cbBNLoad = null;
                    cbL.onloadFail();
                }
            }

            public void onAdLoaded(Ad ad) {
                HandleDisplay.logD("ads fb banner load ok");
                isBannerLoaded = true;
                isBannerLoading = false;
                if (AdsFb.this.cbBNLoad != null) {
                    AdsListennerLoad cbL = AdsFb.this.cbBNLoad;
                    AdsFb.this.cbBNLoad = null;
                    cbL.onLoaded();
                }
            }

            public void onAdClicked(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }
        });

        banner.loadAd();
    }

    /**
     * Clearing both flags after destroying the view makes the next loadBanner build a new AdView
     * instead of returning early.
     */
    protected void hideBanner() {
        if (banner != null) {
            banner.destroy();
            banner = null;
        }
        isBannerLoaded = false;
        isBannerLoading = false;
    }

    protected View getBannerView() {
        return banner;
    }

    //--------------------------full----------------------------
    InterstitialAd full = null;

    /**
     * Returns true when the listener has set isFullLoaded. Otherwise it asks the current
     * InterstitialAd, and returns false when none has been created.
     */
    public boolean getFullLoaded() {

            if (isFullLoaded) {
                return true;
            }
            if (full == null || !full.isAdLoaded()) {
                return false;
            }

        return true;
    }

    /**
     * With a splash load the limit is 1. The first error raises FullTryLoad from 0 to 1, so the
     * retry sees 1 >= 1 and reports onloadFail instead of loading again.
     */
    protected void tryLoadFull() {
        int tto = toTryLoad;
        if (isLoadSplash) {
            tto = 1;
        }
        if (FullTryLoad >= tto) {
            HandleDisplay.logD("ads Fb tryLoadFull over try");

            if (cbFullLoad != null) {
                AdsListennerLoad cbL = cbFullLoad;
                cbFullLoad = null;
                cbL.onloadFail();
            }
            return;
        }

        isFullLoading = true;
        isFullLoaded = false;
        if (full != null) {
            full.destroy();
        }
        String aid = getAid(1, 2);
        // Splash loads use the getAid(1, 4) id instead of getAid(1, 2); a null or empty id falls
        // back to the literal.
        if (isLoadSplash) {
            aid = getAid(1, 4);
        }
        if (aid == null || aid.length() == 0) {
            aid = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";

        }

        HandleDisplay.logD("ads Fb getAid =" + aid);
        full = new InterstitialAd(mContext, aid);

        full.setAdListener(new InterstitialAdListener() {

            @Override
            public void onAdLoaded(Ad ad) {
                // An ad that is already invalidated when it loads is handled like an error: it
                // counts as one try, and another attempt starts.
                if (full.isAdInvalidated()) {
                    HandleDisplay.logD("ads Fb onAdLoaded isAdInvalidated");

                    isFullLoading = false;
                    isFullLoaded = false;
                    FullTryLoad++;
                    tryLoadFull();
                    return;
                }
                HandleDisplay.logD("ads Fb onAdLoaded ");
                FullTryLoad = 0;
                isFullLoading = false;
                isFullLoaded = true;
                if (cbFullLoad != null) {
                    AdsListennerLoad cbL = cbFullLoad;
                    cbFullLoad = null;
                    cbL.onLoaded();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                HandleDisplay.logD("ads Fb onError=" + adError.getErrorMessage());
                isFullLoading = false;
                isFullLoaded = false;
                FullTryLoad++;
                tryLoadFull();
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                HandleDisplay.logD("ads Fb onInterstitialDisplayed");
                if (cbFullShow != null) {
                    cbFullShow.onStart();
                }
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                HandleDisplay.logD("ads Fb onInterstitialDismissed");
                // Nothing reloads after a close; the flags are cleared so that the next loadFull
                // starts a new request.
                isFullLoading = false;
                isFullLoaded = false;
                FullTryLoad = 0;
                if (cbFullShow != null) {
                    AdsListennerShow cbL = cbFullShow;
                    cbFullShow = null;
                    cbL.onClose();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }


            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        full.loadAd();
    }

    public void loadFull(boolean isSplash, AdsListennerLoad cbLoad) {
        HandleDisplay.logD("ads Fb loadFull");
        this.cbFullLoad = cbLoad;
        this.isLoadSplash = isSplash;
        // While loading, only the callback and splash flag are replaced. The running load then
        // reports to the new callback. An ad already loaded reports at once.
        if (isFullLoading || isFullLoaded) {
            HandleDisplay.logD("ads Fb loadFull isloading or isloaded");
            if (isFullLoaded && cbFullLoad != null) {
                AdsListennerLoad cbL = cbFullLoad;
                cbFullLoad = null;
                cbL.onLoaded();
            }
            return;
        }
        FullTryLoad = 0;
        tryLoadFull();
    }

    /**
     * Returns false and leaves the ad untouched when none is ready. cbFullShow is set only when a
     * show starts, so a refused call leaves no stale callback. isFullLoaded is cleared before
     * showing, so the flag no longer reports this ad as available.
     */
    public boolean showFull(Context context, AdsListennerShow cbShow) {
        HandleDisplay.logD("ads Fb showFull");
        this.cbFullShow = null;
        if (getFullLoaded()) {
            HandleDisplay.logD("ads Fb showFull 1");
            FullTryLoad = 0;
            isFullLoaded = false;
            this.cbFullShow = cbShow;
            full.show();
            return true;
        }
        return false;
    }
}
