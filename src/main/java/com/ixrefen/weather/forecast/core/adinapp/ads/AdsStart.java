/*
 * Puts the StartApp SDK behind the AdsBase load and show methods: the constructor starts the SDK,
 * loadBanner manages a single reused Banner view, and loadFull runs a chain of full-screen load
 * attempts that showFull later consumes. Every path shares the AdsBase flags
 * (isBannerLoading/isBannerLoaded, isFullLoading/isFullLoaded), the retry counter FullTryLoad and
 * the stored callbacks cbBNLoad, cbFullLoad and cbFullShow. Each callback is read into a local and
 * the field is cleared before the call, so it is told at most once per request. Callers are
 * expected to call setAdSize before loadBanner, and loadFull before showFull.
 */
package com.ixrefen.weather.forecast.core.adinapp.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.ixrefen.weather.forecast.core.handle.HandleDisplay;

public class AdsStart extends AdsBase {
    private StartAppAd startAppAd;
    private Banner banner;
    /**
     * Set by setAdSize for tall sizes and cleared by the next loadBanner, which then fails without
     * loading anything.
     */
    private boolean invalidBanner = false;

    public AdsStart(Activity activity) {
        // The application context, not the activity, backs the StartAppAd objects made here and in
        // tryLoadFull.
        mContext = activity.getApplicationContext();
        startAppAd = new StartAppAd(mContext);
        String s = getAid(2, 0);
        // A null or empty id from getAid falls back to the fixed literal.
        if(s==null || s.length()==0) {
            s = "YOUR_STARTAPP_APP_ID";
        }
        HandleDisplay.logD("ads start getAid =" + s);
        StartAppSDK.init(activity, s, false);
        // Turns off the SDK's own splash ad, so splash placements only come from loadFull(true,
        // ...).
        StartAppAd.disableSplash();
        invalidBanner = false;
    }

    public void InitAds()
    {
        // Uses the same type code 2 that the constructor passes to getAid.
        adsType = 2;

    }
    public void setAdSize(AdSize adSize) {
        // For example, a height of 250 sets the flag and a height of 50 leaves it as it was; this
        // method never clears it.
        if(adSize.getHeight()>=200) {
            invalidBanner = true;
        }
    }

    /**
     * No one-shot banner here: a non-null cb is failed at once.
     */
    public void loadBannerOneTimes(Activity activity, AdSize adSize, final ViewGroup viewGroup, AdsListennerLoad cb)
    {
         if(cb!= null)
            cb.onloadFail();
    }

    @Override
    protected void hideBanner() {
    }

    protected void loadBanner(Activity activity, int pos, AdsListennerLoad cb) {
        // A new cb replaces any pending one, and the earlier callback is never told.
        cbBNLoad = cb;
        mActivity = activity;
        // Consume the flag. This call returns without loading, and the load fails at once.
        if(invalidBanner)
        {
            invalidBanner = false;
            if(cbBNLoad!= null)
            {
                // The field is cleared before the call so that a callback which calls loadBanner
                // again can store its new cb without having it wiped.
                final AdsListennerLoad c = cbBNLoad;
                cbBNLoad = null;
                c.onloadFail();
            }
            return;
        }

        // When idle with no banner, a Banner is created and loaded. When idle with a banner
        // already built, the code waits 5 seconds for it. When loading or loaded, the cb is only
        // stored or answered.
        if(!isBannerLoading && !isBannerLoaded){
            if(banner == null)
            {
                isBannerLoaded = false;
                isBannerLoading = true;
                // The listener reports to whatever cbBNLoad holds when the SDK answers, not
                // necessarily the cb passed to this call.
                banner = new Banner(mActivity,
                        new BannerListener()
                        {
                            @Override
                            public void onReceiveAd(View view) {
                                HandleDisplay.logD("ads start banner load ok");
                                isBannerLoaded = true;
                                isBannerLoading = false;
                                if(cbBNLoad!= null)
                                {
                                    cbBNLoad.onLoaded();
                                    cbBNLoad = null;
                                }
                            }

                            @Override
                            public void onFailedToReceiveAd(View view) {
                                HandleDisplay.logD("ads start banner onAdFailedToLoad");
                                isBannerLoaded = false;
                                isBannerLoading = false;
                                if(cbBNLoad!= null)
                                {
                                    final AdsListennerLoad c = cbBNLoad;
                                    cbBNLoad = null;
                                    c.onloadFail();
                                }
                            }

                            @Override
                            public void onClick(View view) {

                            }
                        });
                banner.loadAd();
            }else{
                if(isBannerLoaded)
                {
                    HandleDisplay.logD("ads start banner load ok 2");
                    isBannerLoaded = true;
                    isBannerLoading = false;
                    if(cbBNLoad!= null)
                    {
                        cbBNLoad.onLoaded();
                        cbBNLoad = null;
                    }
                }else{
                    // Marking the banner as loading sends later calls to the outer else branch, so
                    // they only store their cb and no second wait starts.
                    isBannerLoaded = false;
                    isBannerLoading = true;
                    // Give the existing banner a few seconds to finish loading
                    final Handler handler = new Handler();
                    // The Handler is bound to the calling thread's looper. After 5000 ms, a
                    // success set meanwhile by the listener reports onLoaded; otherwise the call
                    // fails and the flags return to idle, so the next loadBanner waits again.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(isBannerLoaded)
                            {
                                HandleDisplay.logD("ads start banner load ok 2");
                                isBannerLoaded = true;
                                isBannerLoading = false;
                                if(cbBNLoad!= null)
                                {
                                    cbBNLoad.onLoaded();
                                    cbBNLoad = null;
                                }
                            }else{
                                HandleDisplay.logD("ads start banner load fail 2");
                                isBannerLoaded = false;
                                isBannerLoading = false;
                                if(cbBNLoad!= null)
                                {
                                    final AdsListennerLoad c = cbBNLoad;
                                    cbBNLoad = null;
                                    c.onloadFail();
                                }
                            }
                        }
                    }, 5000);
                }
            }

        }else{
            // While a load is still running, cb stays in cbBNLoad and is answered by the listener
            // or by the delayed check.
            if(isBannerLoaded)
            {
                if(cbBNLoad!= null)
                {
                    cbBNLoad.onLoaded();
                    cbBNLoad = null;
                }
            }
        }
    }
    public View getBannerViewOneTimes() {
        return null;
    }

    /**
     * This is null until the first loadBanner, and it can be a Banner that has not loaded.
     */
    protected View getBannerView() {
        return banner;
    }

    /**
     * True if the flag is set or the SDK reports an ad ready; a null startAppAd gives false unless
     * the flag is set.
     */
    public boolean getFullLoaded() {
        if(!isFullLoaded)
        {
            if(startAppAd == null || !startAppAd.isReady()){
                return false;
            }
        }
        return true;
    }

    protected void tryLoadFull() {
            // For type 1 the attempt limit is raised to at least 3. For example, toTryLoad 1 with
            // type 1 gives 3 attempts, but a splash load still gets 1.
            int type = AdsHelper.getInstance().getTypeLoadStart();
            if(type == 1&& toTryLoad <3)
            {
                toTryLoad = 3;
            }
            int num = toTryLoad;
        // Splash loads get a single attempt
        if(isLoadSplash)
        {
            num = 1;
        }

        // FullTryLoad counts failed attempts. With num 3, attempts run at counts 0, 1 and 2, and
        // the third failure makes it 3, which ends the chain with onloadFail.
        if(FullTryLoad >=num)
        {
            HandleDisplay.logD("ads start tryLoadFull over try");
            if(cbFullLoad!= null)
            {
                final AdsListennerLoad c = cbFullLoad;
                cbFullLoad = null;
                c.onloadFail();
            }
            return;
        }

        isFullLoading = true;
        isFullLoaded = false;
        if(startAppAd == null)
        {
            startAppAd = new StartAppAd(mContext);
        }
        // Type 2 always uses VIDEO. Type 1 uses VIDEO on attempt 0, OFFERWALL on attempt 1 and
        // AUTOMATIC after that. Any other type uses AUTOMATIC.
        StartAppAd.AdMode adMode = StartAppAd.AdMode.AUTOMATIC;
        switch (type)
        {
            case 2:
                adMode = StartAppAd.AdMode.VIDEO;
                break;
            case 1:
             if(FullTryLoad ==0){
                 adMode = StartAppAd.AdMode.VIDEO;
             }else if(FullTryLoad ==1){
                 adMode = StartAppAd.AdMode.OFFERWALL;
             }
                break;
        }

        startAppAd.loadAd(adMode, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                HandleDisplay.logD("ads start full onReceiveAd=" + ad.getState());
                isFullLoading = false;
                isFullLoaded = true;
                if(cbFullLoad!= null)
                {
                    final AdsListennerLoad c = cbFullLoad;
                    cbFullLoad = null;
                    c.onLoaded();
                }

            }
            @Override
            public void onFailedToReceiveAd(Ad ad) {
                HandleDisplay.logD("ads start full onFailedToReceiveAd=" + ad.getState());
                isFullLoading = false;
                isFullLoaded = false;
                // Each failure advances the counter and starts the next attempt at once, until the
                // limit check above ends the chain.
                FullTryLoad++;
                tryLoadFull();
            }
        });
    }
    /**
     * cb always replaces the stored callback. A new chain starts only when nothing is loading or
     * loaded. Otherwise the running chain reports to this cb, and if an ad is already loaded, cb
     * is told at once.
     */
    public void loadFull(boolean isSplash, AdsListennerLoad cb) {
        HandleDisplay.logD("ads start loadFull");
        cbFullLoad = cb;
        isLoadSplash = isSplash;
        if(!isFullLoading && !isFullLoaded)
        {
            FullTryLoad = 0;
            tryLoadFull();
        }else {
            HandleDisplay.logD("ads start loadFull isloading=" + isFullLoading + "& isloaded=" + isFullLoaded);
            if(isFullLoaded && cbFullLoad!= null)
            {
                final AdsListennerLoad c = cbFullLoad;
                cbFullLoad = null;
                c.onLoaded();
            }
        }
    }

    public boolean showFull(final Context mBase, AdsListennerShow cb)
    {

        HandleDisplay.logD("ads start showFull");
        // Dropping any earlier show callback keeps this show's events from reaching it, even when
        // nothing can be shown.
        cbFullShow = null;
        if(getFullLoaded() && startAppAd!= null)
        {
            HandleDisplay.logD("ads start showFull 1");
            // Clearing the counter and the loaded flag returns the full ad to idle, so the next
            // loadFull starts a fresh chain.
            FullTryLoad = 0;
            isFullLoaded = false;
            cbFullShow = cb;

            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {
                    HandleDisplay.logD("ads start full adHidden");
                    // Both adHidden and adNotDisplayed end in onClose, and clearing the field
                    // first means onClose fires only once.
                    if(cbFullShow!= null)
                    {
                        final AdsListennerShow c = cbFullShow;
                        cbFullShow =null;
                        c.onClose();
                    }
                }

                @Override
                public void adDisplayed(Ad ad) {
                    HandleDisplay.logD("ads start full adDisplayed");
                    if(cbFullShow!= null)
                    {
                        // The field is not cleared here, so the same callback still receives
                        // onClose.
                        cbFullShow.onStart();
                    }
                }

                @Override
                public void adClicked(Ad ad) {
                    HandleDisplay.logD("ads start full adClicked");
                }

                @Override
                public void adNotDisplayed(Ad ad) {
                    HandleDisplay.logD("ads start full adNotDisplayed");
                    if(cbFullShow!= null)
                    {
                        final AdsListennerShow c = cbFullShow;
                        cbFullShow =null;
                        c.onClose();
                    }
                }
            });
            // True means showAd was requested; on false nothing is shown and cb is never called.
            return true;
        }
        return false;
    }
}
