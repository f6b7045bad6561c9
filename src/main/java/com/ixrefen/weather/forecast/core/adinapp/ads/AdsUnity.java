/*
 * Puts Unity Ads behind the AdsBase load and show methods. The constructor registers one banner
 * listener and starts the SDK with this object as its full-screen listener. Banners are requested
 * from UnityBanners, and the listener updates the shared banner flags and answers cbBNLoad. Full
 * ads are fetched by the SDK itself: tryLoadFull only checks readiness now and once more after 5
 * s, while onUnityAdsReady can answer sooner. SDK events are matched to this class by comparing
 * placement names with fullId.
 */
package com.ixrefen.weather.forecast.core.adinapp.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;
import com.unity3d.services.banners.view.BannerPosition;
import com.ixrefen.weather.forecast.core.WeatherApp;
import com.ixrefen.weather.forecast.core.handle.HandleDisplay;

public class AdsUnity  extends AdsBase implements IUnityAdsListener
{
    /**
     * These placement names are compared with the names passed to the SDK callbacks below.
     */
    public String bannerId = "bannerpikachu";
    public String fullId = "video";
    /**
     * Set only by onUnityBannerLoaded, and cleared on unload, on error and by hideBanner.
     */
    private View banner=null;
    private boolean invalidBanner = false;

    public AdsUnity(Activity activity) {
        mContext = activity.getApplicationContext();
        String s = getAid(3, 0);
        if(s==null || s.length()==0) {
            s = "YOUR_UNITY_GAME_ID";
        }
        HandleDisplay.logD("ads unity getAid =" + s);
        // The listener is registered through a static call before initialize, and it writes this
        // instance's banner flags and callback.
        UnityBanners.setBannerListener(new IUnityBannerListener() {
            @Override
            public void onUnityBannerLoaded(String s, View view) {
                HandleDisplay.logD("ads unity onUnityBannerLoaded");
                // The view is kept so that getBannerView can hand it to the caller.
                banner = view;
                isBannerLoaded = true;
                isBannerLoading = false;
                if(cbBNLoad!= null)
                {
                    final AdsListennerLoad c = cbBNLoad;
                    cbBNLoad = null;
                    c.onLoaded();
                }
            }

            @Override
            public void onUnityBannerUnloaded(String s) {
                HandleDisplay.logD("ads unity onUnityBannerUnloaded");
                isBannerLoaded = false;
                isBannerLoading = false;
                if(cbBNLoad!= null)
                {
                    final AdsListennerLoad c = cbBNLoad;
                    cbBNLoad = null;
                    c.onloadFail();
                }
                banner = null;

            }

            @Override
            public void onUnityBannerShow(String s) {

            }

            @Override
            public void onUnityBannerClick(String s) {
            }

            @Override
            public void onUnityBannerHide(String s) {
            }

            @Override
            public void onUnityBannerError(String s) {
                HandleDisplay.logD("ads unity banner error="+s);
                isBannerLoaded = false;
                isBannerLoading = false;
                if(cbBNLoad!= null)
                {
                    final AdsListennerLoad c = cbBNLoad;
                    cbBNLoad = null;
                    c.onloadFail();
                }
                banner = null;
            }
        });
        // This object receives the full-screen events; the last argument turns test mode off.
        UnityAds.initialize(activity, s, this, false);
        invalidBanner = false;
    }
    public void InitAds()
    {
        adsType = 3;
    }

    public void setAdSize(AdSize adSize) {
        if(adSize.getHeight()>=200) {
            invalidBanner = true;
        }
    }
    public void loadBannerOneTimes(Activity activity, AdSize adSize, final ViewGroup viewGroup, AdsListennerLoad cb)
    {
         if(cb!= null)
            cb.onloadFail();
    }

    protected void loadBanner(Activity activity, int pos, AdsListennerLoad cb) {
        cbBNLoad = cb;
        mActivity = activity;
        // The init check comes first, so an uninitialised SDK fails the load without consuming
        // invalidBanner.
        if(!UnityAds.isInitialized())
        {
            if(cbBNLoad!= null)
            {
                final AdsListennerLoad c = cbBNLoad;
                cbBNLoad = null;
                c.onloadFail();
            }
            return;
        }

        // Consume the flag set by setAdSize for heights of 200 or more. The load fails at once.
        if(invalidBanner)
        {
            invalidBanner = false;
            if(cbBNLoad!= null)
            {
                final AdsListennerLoad c = cbBNLoad;
                cbBNLoad = null;
                c.onloadFail();
            }
            return;
        }
        if(!isBannerLoading && !isBannerLoaded){
            if(banner == null)
            {
                isBannerLoaded = false;
                isBannerLoading = true;
                // pos 0 places the banner top centre; any other value places it bottom centre.
                if(pos==0) {
                    UnityBanners.setBannerPosition(BannerPosition.TOP_CENTER);
                }else{
                    UnityBanners.setBannerPosition(BannerPosition.BOTTOM_CENTER);
                }
                // The result arrives only through the banner listener registered in the
                // constructor.
                UnityBanners.loadBanner(mActivity, bannerId);
            }else {
                // An existing view counts as loaded, so no new request is made.
                if(cb!= null)
                {
                    cbBNLoad = null;
                    cb.onLoaded();
                }
            }
        }else{
            // While still loading, cb stays in cbBNLoad for the listener to answer.
            if(isBannerLoaded)
            {
                if(cb!= null)
                {
                    cbBNLoad = null;
                    cb.onLoaded();
                }
            }
        }
    }

    /**
     * isBannerLoading is left unchanged here.
     */
    protected void hideBanner() {
        UnityBanners.destroy();
        banner = null;
        isBannerLoaded = false;
    }

    protected View getBannerView() {
        return banner;
    }

    public boolean getFullLoaded() {
        return isFullLoaded || UnityAds.isReady(fullId);
    }

    /**
     * Readiness is checked twice, now and after 5000 ms. If onUnityAdsReady answers inside that
     * window, the delayed check finds cbFullLoad null and reports nothing. A failure leaves
     * isFullLoaded as it was.
     */
    void waitFullReady()
    {
       boolean loaded = UnityAds.isReady(fullId);
       if(loaded)
       {
           HandleDisplay.logD("ads unity waitFullReady ok 1");
           isFullLoaded = true;
           isFullLoading = false;
           if(cbFullLoad!= null)
           {
               final AdsListennerLoad c = cbFullLoad;
               cbFullLoad = null;
               c.onLoaded();
           }
       }else{
           // Check once more after a delay before reporting failure
           final Handler handler = new Handler();
           handler.postDelayed(new Runnable() {
               @Override
               public void run() {
                   boolean loaded = UnityAds.isReady(fullId);
                   if(loaded)
                   {
                       HandleDisplay.logD("ads unity waitFullReady ok 2");
                       isFullLoaded = true;
                       isFullLoading = false;
                       if(cbFullLoad!= null)
                       {
                           final AdsListennerLoad c = cbFullLoad;
                           cbFullLoad = null;
                           c.onLoaded();
                       }
                   }else{
                       HandleDisplay.logD("ads unity waitFullReady fail isFullLoaded="+isFullLoaded);
                       isFullLoading = false;
                       if(cbFullLoad!= null)
                       {
                           final AdsListennerLoad c = cbFullLoad;
                           cbFullLoad = null;
                           c.onloadFail();
                       }
                   }
               }
           }, 5000);
       }
    }

    @Override
    protected void tryLoadFull() {
        HandleDisplay.logD("ads unity tryLoadFull isFullLoaded="+UnityAds.isReady(fullId));
        isFullLoading = true;
        // The loaded flag is copied straight from SDK readiness, so an ad that is already ready is
        // reported at once by waitFullReady.
        isFullLoaded = UnityAds.isReady(fullId);
        waitFullReady();
    }

    /**
     * Same rule as in the other networks: a new wait starts only when nothing is loading or
     * loaded, and cb replaces any earlier callback; an ad already loaded reports at once.
     */
    public void loadFull(boolean isLoadSplash, AdsListennerLoad cb) {
        HandleDisplay.logD("ads unity loadFull");
        cbFullLoad = cb;
        this.isLoadSplash = isLoadSplash;
        if(!isFullLoading && !isFullLoaded)
        {
            FullTryLoad = 0;
            tryLoadFull();
        }else {
            HandleDisplay.logD("ads unity loadFull isloading=" + isFullLoading + "& isloaded=" + isFullLoaded);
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
        HandleDisplay.logD("ads unity showFull");
        cbFullShow = null;
        // Either the flag or SDK readiness is enough to try to show.
        if(getFullLoaded())
        {
            HandleDisplay.logD("ads unity showFull 1");
            FullTryLoad = 0;
            // Clearing the flag returns the full ad to idle, so the next loadFull starts a new
            // wait.
            isFullLoaded = false;
            cbFullShow = cb;
            // With no current activity the method returns false, but isFullLoaded has already been
            // cleared and cb stays stored.
            Activity activity = WeatherApp.getInstance().getCurrentAct();
            if(activity!= null) {
                UnityAds.show(activity, fullId);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onUnityAdsReady(String s) {
        HandleDisplay.logD("ads unity onUnityAdsReady="+s);
        // Only the fullId placement changes state; other placements are just logged.
        if(fullId.equals(s))
        {
            HandleDisplay.logD("ads unity onUnityAdsReady isFullLoaded=true");
            isFullLoaded = true;
            isFullLoading = false;
            if(cbFullLoad!= null)
            {
                final AdsListennerLoad c = cbFullLoad;
                cbFullLoad = null;
                c.onLoaded();
            }
        }
    }
    @Override
    public void onUnityAdsStart(String s) {
        HandleDisplay.logD("ads unity onUnityAdsStart="+s);
        if(fullId.equals(s))
        {
            HandleDisplay.logD("ads unity onUnityAdsStart=full");
            // The field is not cleared here, so the same callback still receives onClose when the
            // ad finishes.
            if(cbFullShow!= null)
            {
                cbFullShow.onStart();
            }
        }

    }
    @Override
    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
        HandleDisplay.logD("ads unity onUnityAdsFinish="+s+"; state="+finishState);
        // Every finish state closes the show callback the same way.
        if(fullId.equals(s))
        {
            HandleDisplay.logD("ads unity onUnityAdsFinish=full");
            if(cbFullShow!= null)
            {
                final AdsListennerShow c = cbFullShow;
                cbFullShow =null;
                c.onClose();
            }
        }
    }
    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
        // Errors are only logged; a pending load callback is settled by waitFullReady's delayed
        // check.
        HandleDisplay.logD("ads unity onUnityAdsError="+s);

    }

    public View getBannerViewOneTimes() {
        return null;
    }

}
