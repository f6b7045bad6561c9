/*
 * Adapts the IronSource mediation SDK to AdsBase for banners and interstitials. The constructor
 * starts an AsyncTask that fetches the advertiser id off the main thread. In onPostExecute it
 * registers this object as the interstitial listener, sets the user id, initializes the SDK and
 * sets isInit last; until then the interstitial methods report failure or not ready. Banners use a
 * single IronSourceBannerLayout sized by setAdSize. Interstitial loads go through tryLoadFull, and
 * the InterstitialListener methods on this object update the shared flags, retry failures and fire
 * the stored callbacks.
 */
package com.ixrefen.weather.forecast.core.adinapp.ads;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ixrefen.weather.forecast.core.handle.HandleDisplay;

public class AdsIron extends AdsBase implements InterstitialListener {
    //--------banner--------------
    public String bannerId = "DefaultBanner";

    /**
     * The application context is used for SDK queries, and the Activity is kept because
     * IronSource.init and createBanner receive it.
     */
    public AdsIron(Activity mActivity) {
        mContext = mActivity.getApplicationContext();
        this.mActivity = mActivity;
        IntegrationHelper.validateIntegration(mActivity);

        startIronSourceInitTask();
        IronSource.shouldTrackNetworkState(mActivity, true);
        HandleDisplay.logD("ads iron start init");
    }
    private void startIronSourceInitTask() {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return IronSource.getAdvertiserId(mContext);
            }
            @Override
            protected void onPostExecute(String advertiserId) {
                initIronSource(advertiserId);
            }
        };
        task.execute();
    }
    private void  initIronSource(String id){
        SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
        // Set the Interstitial Listener
        IronSource.setInterstitialListener(this);

        // TextUtils.isEmpty covers both null and empty, so a missing advertiser id falls back to
        // the literal "userId".
        String userId = TextUtils.isEmpty(id) ? "userId" : id;
        IronSource.setUserId(userId);
        String Iron_APP_ID = getAid(4, 0);
        if(Iron_APP_ID == null || Iron_APP_ID.length() == 0){
            Iron_APP_ID = "YOUR_IRONSOURCE_APP_KEY";
        }
        HandleDisplay.logD("ads iron initIronSource="+Iron_APP_ID);
        IronSource.init(mActivity, Iron_APP_ID);
        // isInit becomes true only after IronSource.init has been called. getFullLoaded and
        // tryLoadFull check it, so an interstitial load requested before initialization fails at
        // once instead of waiting.
        isInit = true;
    }
    public void InitAds() {
        adsType = 4;
    }
    private ISBannerSize mAdSize = null;
    private IronSourceBannerLayout banner = null;
    /**
     * A 250-high size maps to RECTANGLE, and a 50-high or 90-high size maps to SMART. Going from
     * 50 to 250 changes SMART to RECTANGLE and clears isBannerLoaded, while going from 50 to 90
     * keeps SMART and keeps the loaded banner. A null size clears mAdSize, and loadBanner then
     * falls back to SMART.
     */
    public void setAdSize( com.google.android.gms.ads.AdSize adSize) {
        // isBannerLoaded is cleared when a size is set or removed, or when it maps to another SDK
        // size. The next loadBanner then builds a new layout.
        if((mAdSize == null && adSize!=null) || (adSize == null&& mAdSize != null)){
            isBannerLoaded = false;
            if(adSize == null){
                mAdSize = null;
                return;
            }
        }else if(mAdSize != null && adSize != null){
            if(mAdSize != (adSize.getHeight() >=200 ? ISBannerSize.RECTANGLE : ISBannerSize.SMART)){
                isBannerLoaded = false;
            }
        }

        if(adSize != null){
            if(adSize.getHeight() >=200) {
                mAdSize = ISBannerSize.RECTANGLE;
            }else {
               mAdSize = ISBannerSize.SMART;
            }
        }
    }
    /**
     * A running load only swaps cbBNLoad, which the listener reads when it fires, and a loaded
     * banner reports to the new callback at once. A null layout forces the loaded flag off first,
     * so after hideBanner a new layout is always built.
     */
    protected void loadBanner(Activity mActivity, int location,
                              AdsListennerLoad cbBNLoad) {
        this.cbBNLoad = cbBNLoad;
        this.mActivity = mActivity;
        if(banner== null){
            isBannerLoaded = false;
        }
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

        if(this.mAdSize != null){

            HandleDisplay.logD("ads Iron banner mAdSize="+this.mAdSize.getWidth()+"_"+this.mAdSize.getHeight());
            banner = IronSource.createBanner(this.mActivity,mAdSize);
        }else {
            HandleDisplay.logD("ads Iron banner mAdSize null");
            banner = IronSource.createBanner(this.mActivity,ISBannerSize.SMART);
        }

        banner.setBannerListener(new BannerListener() {
            public void onBannerAdLoaded() {
                HandleDisplay.logD("ads Iron banner load ok");
                isBannerLoaded = true;
                isBannerLoading = false;
                if (AdsIron.this.cbBNLoad != null) {
                    AdsListennerLoad cbL = AdsIron.this.cbBNLoad;
                    AdsIron.this.cbBNLoad = null;
                    cbL.onLoaded();
                }
            }

            public void onBannerAdLoadFailed(IronSourceError error) {
                HandleDisplay.logD("ads Iron banner onAdFailedToLoad="+ error.getErrorMessage());
                isBannerLoaded = false;
                isBannerLoading = false;
                if (AdsIron.this.cbBNLoad != null) {
                    AdsListennerLoad cbL = AdsIron.this.cbBNLoad;
                    AdsIron.this.cbBNLoad = null;
                    cbL.onloadFail();
                }
            }

            public void onBannerAdClicked() {

            }

            public void onBannerAdScreenPresented() {

            }

            public void onBannerAdScreenDismissed() {

            }

            public void onBannerAdLeftApplication() {

            }
        });

        // The load uses the bannerId placement name, which is "DefaultBanner" unless the public
        // field is changed.
        IronSource.loadBanner(banner,bannerId);
    }
    protected void hideBanner() {
         // The layout is destroyed, so a load still running reports nothing, and the next
         // loadBanner creates a new layout.
         if(banner != null){
             IronSource.destroyBanner(banner);
         }
         banner = null;
        isBannerLoaded = false;
        isBannerLoading = false;
    }
    protected  View getBannerView(){

         return banner;
    }
    //--------full//------------

    public String fullId = "DefaultInterstitial";
    public String giftId = "DefaultRewardedVideo";
    private Activity mActivity = null;
    private boolean isInit = false;
    /**
     * Returns false before initialization. After it, returns true if a ready callback set
     * isFullLoaded or if IronSource reports an interstitial ready.
     */
    public boolean getFullLoaded() {
        if(!isInit){
            HandleDisplay.logD("ads iron getFullLoaded not init");
            return false;
        }
        if (isFullLoaded) {
            return true;
        }

        if (IronSource.isInterstitialReady()) {
            return true;
        }
        return false;
    }

    /**
     * The limit is toTryLoad attempts, or 1 for splash loads, counted in FullTryLoad, which
     * onInterstitialAdLoadFailed raises before calling back here. For example, with a splash load
     * one failure makes FullTryLoad 1, and the next call reports onloadFail. The isInit check also
     * stops retries.
     */
    protected void tryLoadFull() {
        HandleDisplay.logD("ads iron tryLoadFull");
        if(!isInit){
            HandleDisplay.logD("ads iron tryLoadFull not init");
            if (cbFullLoad != null) {
                AdsListennerLoad cbL = cbFullLoad;
                cbFullLoad = null;
                cbL.onloadFail();
            }
            return;
        }
        int tto = toTryLoad;
        if (isLoadSplash) {
            tto = 1;
        }
        if (FullTryLoad >= tto) {
            HandleDisplay.logD("ads iron tryLoadFull over try");
            if (cbFullLoad != null) {
                AdsListennerLoad cbL = cbFullLoad;
                cbFullLoad = null;
                cbL.onloadFail();
            }
            return;
        }
        // An interstitial that is already ready is marked loaded without a new request, and the
        // pending load callback is told at once.
        isFullLoaded = IronSource.isInterstitialReady();
        if (isFullLoaded) {
            if (cbFullLoad != null) {
                AdsListennerLoad cbL = cbFullLoad;
                cbFullLoad = null;
                cbL.onLoaded();
            }
            return;
        }
        // No ad object is created here. IronSource.loadInterstitial takes no arguments, and the
        // result arrives through onInterstitialAdReady or onInterstitialAdLoadFailed on this
        // object.
        isFullLoading = true;

         IronSource.loadInterstitial();
    }

    public void loadFull(boolean isSplash, AdsListennerLoad cbLoad) {
        HandleDisplay.logD("ads iron loadFull");
        this.cbFullLoad = cbLoad;
        this.isLoadSplash = isSplash;
        // If a load is running, only the callback and splash flag change. An ad already ready
        // reports at once.
        if (isFullLoading || isFullLoaded) {
            HandleDisplay.logD("ads iron loadFull isloading or isloaded");
            if (isFullLoaded && cbFullLoad != null) {
                AdsListennerLoad cbL = cbFullLoad;
                cbFullLoad = null;
                cbL.onLoaded();
            }
        }else{
            FullTryLoad = 0;
            tryLoadFull();
        }

    }

    /**
     * Shows the ad with the fullId placement. Once isFullLoaded is cleared, later availability
     * depends on isInterstitialReady. cbFullShow is set only when a show starts, so a refused call
     * leaves no callback behind.
     */
    public boolean showFull(Context context, AdsListennerShow cbShow) {
        HandleDisplay.logD("ads iron showFull");
        this.cbFullShow = null;
        if (getFullLoaded()) {
            HandleDisplay.logD("ads iron showFull 1");
            FullTryLoad = 0;
            isFullLoaded = false;
            this.cbFullShow = cbShow;

            IronSource.showInterstitial(fullId);
            return true;
        } else {

            return false;
        }
    }

    /**
     * A ready ad resets the try count, so a later run of failures gets the full limit again.
     */
    public void onInterstitialAdReady() {
        HandleDisplay.logD("ads iron onInterstitialAdReady");
        FullTryLoad = 0;
        isFullLoading = false;
        isFullLoaded = true;
        if (cbFullLoad != null) {
            AdsListennerLoad cbL = cbFullLoad;
            cbFullLoad = null;
            cbL.onLoaded();
        }
    }

    public void onInterstitialAdLoadFailed(IronSourceError error) {
        HandleDisplay.logD("ads iron onInterstitialAdLoadFailed err="+error.getErrorMessage());
        isFullLoading = false;
        isFullLoaded = false;
        FullTryLoad++;
        tryLoadFull();
    }

    public void onInterstitialAdOpened() {
        HandleDisplay.logD("ads iron onInterstitialAdOpened");
        if (cbFullShow != null) {
            cbFullShow.onStart();
        }
    }

    /**
     * Nothing loads after a close; the flags are cleared so that the next loadFull sends a new
     * request.
     */
    public void onInterstitialAdClosed() {
        HandleDisplay.logD("ads iron onInterstitialAdClosed");
        isFullLoading = false;
        isFullLoaded = false;
        FullTryLoad = 0;
        if(cbFullShow != null) {
            AdsListennerShow cbL = cbFullShow;
            cbFullShow = null;
            cbL.onClose();
        }
    }

    public void onInterstitialAdShowSucceeded() {
        HandleDisplay.logD("ads iron onInterstitialAdShowSucceeded");
    }

    /**
     * A failed show is reported as a close, so the caller goes on as it would after a dismissed
     * ad. The load flags stay as showFull left them.
     */
    public void onInterstitialAdShowFailed(IronSourceError error) {
        HandleDisplay.logD("ads iron onInterstitialAdShowFailed "+error.getErrorMessage());
        if(cbFullShow != null) {
            AdsListennerShow cbL = cbFullShow;
            cbFullShow = null;
            cbL.onClose();
        }
    }

    public void onInterstitialAdClicked() {
        HandleDisplay.logD("ads iron onInterstitialAdClicked");
    }

}
