/*
 * Singleton that owns a table of ad providers keyed by integer and arranges them into banner and
 * full-screen sequences read from AdsConfig. Each sequence has a rotating "circle" list and a
 * fallback "re" list. A banner request tries providers in order and moves on after each load
 * failure until one view is placed in the parent ViewGroup. Full-screen ads are preloaded by
 * loadFull4ThisTurn and loadFullCircle, then shown by showFull, which is gated by level, a per-day
 * count persisted in ShareData and a minimum interval since the last show. The splash path uses
 * static state (statusShowSplash, mCb, countWaitSplash, flagRealShow) to poll every 500 ms for a
 * loaded ad, show it once and report back to the splash listener.
 */
package com.ixrefen.weather.forecast.core.adinapp.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.weather.live.accurate.forecast2020.R;
import com.ixrefen.weather.forecast.core.WeatherApp;
import com.ixrefen.weather.forecast.core.database.ShareData;
import com.ixrefen.weather.forecast.core.handle.HandleDisplay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class AdsHelper {

    //Banner
    private Context mContext;
    /**
     * Set true by showBanner and false by hideBanner; the load callbacks check it so a banner that
     * arrives after hideBanner is not attached and failures stop rotating.
     */
    private boolean isShowBanner = false;
    private ViewGroup mParentBanner = null;
    private AdSize adSizeBanner = null;
    /**
     * adsType of the provider whose view addBanner last attached.
     */
    private int currBannerShow = -1;
    /**
     * Provider table filled by initAds under keys 0 to 3; the config step lists are integer keys
     * into it.
     */
    private HashMap<Integer, AdsBase> listAds;
    private ArrayList<AdsBase> listStepShowBNRe;
    private ArrayList<AdsBase> listStepShowBNCircle;
    private AdsConfig currConfig;
    /**
     * idxBNLoad, stepBNLoad and countBNLoad are the cursor of one showBanner pass: step 0 is the
     * circle phase and step 1 the re phase, count is the attempts left in the current phase, and
     * idxBNLoad is the next index in the re list.
     */
    private int idxBNLoad;
    private int stepBNLoad;
    private int countBNLoad;
    /**
     * Persists across showBanner calls, so each new pass starts after the circle provider tried
     * last.
     */
    private int idxBNShowCircle;
    /**
     * Passed through unchanged to every loadBanner call of the current pass.
     */
    private int bnLocation;
    private AdsListennerLoad _cbBNLoad;
    private AdsListennerShow _cbBNShow;

    /**
     * Rotating start index into the full circle list; loadFull4ThisTurn uses it as the load start
     * and showFullCircle advances it for each entry it checks.
     */
    private int idxFullShowCircle;
    private Activity mActivity4BN;
    //Full screen
    private ArrayList<AdsBase> listStepShowFullCircle;
    private ArrayList<AdsBase> listStepShowFullRe;
    /**
     * idxFullLoad, countFullLoad and stepFullLoad play the same role for full-screen preloading as
     * the banner cursor does for banners.
     */
    private int idxFullLoad;
    private int countFullLoad;
    private int stepFullLoad;
    /**
     * Full shows left today, mirrored in ShareData under "mem_ads_count_showFull"; it is
     * decremented by subCountShowFull and refilled by checkTotalShowGiftFull on a new day.
     */
    private int countFullShowOfDay;
    /**
     * Epoch milliseconds of the last full show call. It starts at 0, so the first interval check
     * in checkShowFull always passes.
     */
    private long tFullShow;
    /**
     * One-shot load listener: each path that fires it nulls it right after, so it is called at
     * most once per installation.
     */
    private AdsListennerLoad _cbFullLoad=null;
    private AdsListennerShow _cbFullShow=null;

    /**
     * Chosen from the calling activity's class name; mIsAdsFullNews makes checkShowFull use
     * fullDeltatimeNews instead of fullDeltatime.
     */
    public boolean mIsAdsBannerNews=false;
    public boolean mIsAdsFullNews=false;

    /**
     * Loading dialog, built lazily and not cancelable; hideAdsDialog nulls it after dismissing, so
     * the next showAdsDialog builds a fresh one.
     */
    private Dialog mAdsDialog;
    /**
     * Static timer pair for the 2 s splash-view timeout; removeCbSpl cancels it and clears both.
     */
    private static Handler handleSpl;
    private static Runnable runnableSpl;
    public static int statusShowSplash=0; // 1 dang show ads luc dang load splash; 2 sau khi load xong
    /**
     * Splash listener; each path that delivers a terminal callback to it (onClose or onNotShow)
     * clears it right after.
     */
    private static AdsListennerSplash mCb;
    /**
     * Number of 500 ms polls already spent waiting for a full ad during a splash; reset() and
     * showDialogLoadingSplashAds set it back to 0.
     */
    private static int countWaitSplash=0;
    /**
     * 2 once a splash showFull reported success, back to 0 when mListenerShow.onStart fires;
     * checkRealShowSplash reads it after 5 s.
     */
    private static int flagRealShow=0;

    /**
     * Once true, showFullCircle starts a background loadFull on every circle provider it passes
     * over that has no ad loaded. showFull sets it before its first showFullCircle call.
     */
    private boolean fullIsloadWhenErr=false;

    /**
     * Counts showFull calls that are not level-up while mIsCheckNumOver is set; a show is allowed
     * only once it reaches currConfig.fullNumover.
     */
    private int deltaloverCountFull = 100;
    /**
     * Compared against currConfig.fullLevelStart; below it, full ads are neither loaded nor shown.
     */
    private int mLevel=1000;
    private boolean mIsCheckNumOver=false;
    /**
     * The ad is shown 2000 ms after the loading dialog appears and the dialog is dismissed at 3000
     * ms, so it stays up about 1 s after the show call.
     */
    private int timeShowAdsLoading = 2000;
    private int timeHideAdsLoading = 3000;
    private int rDialogLoadingAds= R.layout.ads_dialog_loading;
    private int rStyleDialogLoadingAds= R.style.CustomAdDialog;
    /**
     * Default for the stored "app_key_version" in isShowWhenLoadOk.
     */
    public static int defaultVsCode=50;
    /**
     * Defaults for the ShareData splash keys: turn enable, splash mode (2 allows showing on load)
     * and opens to wait before the first splash ad.
     */
    private static int defaultTurnShowSplash=1;
    private static int defaultConfigShowSplash=2;

    private static int defaultConfigShowAtOpen=1;

    /**
     * Decided once per open by increaseOpen; every splash path checks it before showing.
     */
    private boolean mIsTrueTimesShowSplash=false;

    /**
     * View hidden when the splash timer fires or the splash ad closes; cleared at the same time so
     * it is hidden only once.
     */
    private static View mSplashView=null;

    public boolean isRemoveAds=false;

    private boolean mIsInitAds=false;


    /**
     * Default show listener: forwards start and close to the splash listener, and clearing
     * flagRealShow on start stops the 5 s watchdog from reporting onNotShow.
     */
    private static AdsListennerShow mListenerShow=new AdsListennerShow() {
        @Override
        public void onStart() {
            if(mCb!=null){
                mCb.onStart();
            }
            flagRealShow = 0;
        }

        @Override
        public void onClose() {
            if(mCb!=null){
                mCb.onClose();
                mCb=null;
            }
            // Preloads the next full ad right after one closes, so a later showFull can find it
            // loaded.
            AdsHelper.getInstance().loadFull4ThisTurn(false);
        }

        @Override
        public void onReward(boolean isReward) {

        }
    };

    /**
     * Lazily creates the single shared instance; the static splash code reaches instance state
     * only through it.
     */
    public static AdsHelper getInstance() {
        if (mInstance == null)
            mInstance = new AdsHelper();
        return mInstance;
    }

    public static AdsHelper mInstance;

    /**
     * Builds the provider table and resets every cursor, list, callback and flag; initListBN and
     * initListFull need both currConfig and listAds, so they run last.
     */
    public void initAds(Activity ac){

        HandleDisplay.logD("ads helper initAds");

        mIsInitAds=true;


        // Only the application context is kept here; it is used for every ShareData read and write
        // made through mContext.
        mContext = ac.getApplicationContext();

        isRemoveAds = false;

        currConfig=new AdsConfig(ac);

        listAds=new HashMap<Integer, AdsBase>();

        listAds.put(0,new AdsAdmob(mContext));
        listAds.put(1,new AdsFb(mContext));
        listAds.put(2,new AdsStart(ac));
        listAds.put(3,new AdsUnity(ac));

        listStepShowFullCircle=new ArrayList<>();
        listStepShowFullRe=new ArrayList<>();
        idxFullLoad=0;
        countFullLoad=0;
        stepFullLoad=0;
        idxFullShowCircle=0;

        _cbFullLoad=null;
        _cbFullShow=null;
        mAdsDialog=null;
        handleSpl=null;
        runnableSpl=null;

        mIsAdsBannerNews=false;
        mIsAdsFullNews=false;

        listStepShowBNCircle=new ArrayList<>();
        listStepShowBNRe=new ArrayList<>();

        idxBNLoad=0;
        stepBNLoad=0;
        countBNLoad=0;
        idxBNShowCircle=0;

        // Must run after currConfig is created, since it falls back to currConfig.fullTotalOfday.
        checkTotalShowGiftFull();

        initListBN();
        initListFull();


    }

    /**
     * Lazy initialisation from the current activity. Returns false when there is none, and the
     * callers then do nothing.
     */
    private boolean checkInitAds(){
        if(!mIsInitAds){
            HandleDisplay.logD("ads helper initAds again");
            Activity currentAct = WeatherApp.getInstance().getCurrentAct();
            if(currentAct!=null){
                initAds(currentAct);
                mIsInitAds=true;
                return true;
            }else{
                HandleDisplay.logD("ads helper initAds again fail");
                return false;
            }
        }

        return true;
    }

    /**
     * Rebuilds only the full-screen lists; banner lists keep their previous steps until initListBN
     * runs again. Any exception is swallowed.
     */
    public void setCurrConfig(AdsConfig cf){
        try{

            currConfig=cf;
            if(listAds!=null&&listStepShowFullCircle!=null&&listStepShowFullRe!=null){
                initListFull();

            }
        }catch (Exception ex){


        }
    }

    /**
     * Maximum number of 500 ms polls; the default of 9 gives up after about 4.5 s.
     */
    public int getCountWaitSplash(){
        return ShareData.getInt(mContext,"cf_wait_splash",9);
    }

    /**
     * Parses a server step string into currConfig, persists it and rebuilds the banner lists; null
     * or empty input, or no context at all, changes nothing.
     */
    public void parConfigBN(Context ct, String servalue){
        if((mContext==null&&ct==null)
                ||servalue==null
                ||servalue.length()==0) {
            return;
        }

        if(currConfig==null){
            currConfig=new AdsConfig(ct);
        }
        currConfig.parSerStepBN(servalue);
        currConfig.saveBNConfig();

        initListBN();
    }



    /**
     * Full-screen counterpart of parConfigBN, ending with a rebuild of the full lists.
     */
    public void parConfigFull(Context ct,String config){
        if((mContext==null&&ct==null)
                ||config==null
                ||config.length()==0) {
            return;
        }

        if(currConfig==null){
            currConfig=new AdsConfig(ct);
        }
        currConfig.parConfigFull(config);
        currConfig.saveFullConfig();
        initListFull();
    }

    /**
     * Compares only the day of the year. For example, a stored day 45 and today 46 refill the
     * count to fullTotalOfday and store 46; the same day keeps the persisted remaining count.
     */
    private void checkTotalShowGiftFull(){


        countFullShowOfDay = ShareData.getInt(mContext, "mem_ads_count_showFull", currConfig.fullTotalOfday);

        int dayoy= Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        boolean compare=ShareData.getInt(mContext, "mem_ads_day_showGift", -1) != dayoy;
        if (compare) {
            // new day
            HandleDisplay.logD("ads helper reset when new day");

            ShareData.setInt(mContext, "mem_ads_day_showGift", dayoy);


            countFullShowOfDay = currConfig.fullTotalOfday;
            ShareData.setInt(mContext, "mem_ads_count_showFull", countFullShowOfDay);


        }

    }

    /**
     * Resolves config keys through listAds and drops keys that are not in it, so steps [0, 5, 1]
     * give providers 0 and 1. Repeated keys add the same provider more than once.
     */
    private void initListBN(){

        if(listStepShowBNCircle==null
                ||listStepShowBNRe==null)return;

        listStepShowBNCircle.clear();
        for(int i=0;i<currConfig.bnStepShowCircle.size();i++){
            if(listAds.containsKey(currConfig.bnStepShowCircle.get(i))){
                listStepShowBNCircle.add(listAds.get(currConfig.bnStepShowCircle.get(i)));
            }
        }

        listStepShowBNRe.clear();
        for(int i=0;i<currConfig.bnStepShowRe.size();i++){
            if(listAds.containsKey(currConfig.bnStepShowRe.get(i))){
                listStepShowBNRe.add(listAds.get(currConfig.bnStepShowRe.get(i)));
            }
        }

        // Keeps the rotating start inside the rebuilt list when it became shorter.
        if(idxBNShowCircle>=listStepShowBNCircle.size())idxBNShowCircle=0;
    }

    public void setParentBanner(ViewGroup pa){
        mParentBanner=pa;
    }

    /**
     * Same resolution as initListBN, for the full-screen steps.
     */
    private void initListFull(){
        if(listStepShowFullCircle==null||listStepShowFullRe==null)return;
        listStepShowFullCircle.clear();

        for (int i = 0; i < currConfig.fullStepShowCircle.size() ; i++) {
            if (listAds.containsKey(currConfig.fullStepShowCircle.get(i))){
                listStepShowFullCircle.add(listAds.get(currConfig.fullStepShowCircle.get(i)));
            }
        }

        listStepShowFullRe.clear();
        for (int i = 0; i < currConfig.fullStepShowRe.size() ; i++) {
            if (listAds.containsKey(currConfig.fullStepShowRe.get(i))){
                listStepShowFullRe.add(listAds.get(currConfig.fullStepShowRe.get(i)));
            }
        }

        // Keeps the rotating start inside the rebuilt list when it became shorter.
        if(idxFullShowCircle>=listStepShowFullCircle.size())idxFullShowCircle=0;


    }

    /**
     * Never goes below zero; each decrement is persisted at once so the daily limit holds across
     * restarts.
     */
    private void subCountShowFull(){
        if(countFullShowOfDay>0){
            countFullShowOfDay--;
            ShareData.setInt(mContext, "mem_ads_count_showFull", countFullShowOfDay);
        }
    }

    /**
     * Returns 1 when no config has been created yet.
     */
    public int getTypeLoadStart(){
        if(currConfig==null)return 1;
        return currConfig.typeLoadStart;
    }

    /**
     * Counts app opens in ShareData and decides from the new count whether this session may show a
     * splash ad; on an exception the flag keeps its previous value.
     */
    public void increaseOpen(Context ct){
        try{
            int count = ShareData.getInt(ct,"ads_key_count_splash",0)+1;
            ShareData.setInt(ct,"ads_key_count_splash",count);
            mIsTrueTimesShowSplash = checkTrueTimesToShowSplash(count);

        }catch (Exception ex){

        }
    }

    /**
     * Makes a single pass over the circle list and then the re list from index 0 with
     * loadBannerOneTimes. The rotation state and mParentBanner used by showBanner stay untouched.
     */
    public void showBannerOneTimes(Activity ac, ViewGroup pa, AdSize adSize){

        //kiem tra cha
        if(!mIsInitAds){
            if(!checkInitAds()){
                return;
            }
        }
        //kiem tra xem co remove quang cao chua
        if(isRemoveAds){
            return;
        }


        if(ac==null){
            ac = WeatherApp.getInstance().getCurrentAct();
            if(ac==null){
                return;
            }
        }


        // The default banner fills the slot while providers load; it is disabled once a real view
        // is attached.
        AdsBannerDef.getInstance().enableBannerDefault(ac,pa);
        showBNCircleOneTimes(ac,pa,adSize,0);
    }
    /**
     * phase indexes the circle and re lists joined together. With 2 circle entries and 1 re entry,
     * phases 0 and 1 use the circle, 2 uses re[0], and 3 finds nothing and stops without any
     * callback.
     */
    private void showBNCircleOneTimes(Activity ac, ViewGroup pa, AdSize adSize, int phase){
        AdsBase adsBase = null;
        int numBNCircle = listStepShowBNCircle.size();
        if(phase<numBNCircle+listStepShowBNRe.size()){
            // check size vong tron
            if(phase>=numBNCircle){
                // seek in re-seq
                adsBase = listStepShowBNRe.get(phase-numBNCircle);
            }else{
                adsBase = listStepShowBNCircle.get(phase);
            }
        }

        if(adsBase!=null){
            final AdsBase adsBasetemp = adsBase;
            final int step = phase;
            adsBase.loadBannerOneTimes(ac, adSize,pa, new AdsListennerLoad() {
                @Override
                public void onLoaded() {
                    View v = adsBasetemp.getBannerViewOneTimes();
                    if(pa!=null&&v!=null){

                        // A view still attached to an earlier container would make addView throw
                        // IllegalStateException, so it is detached first.
                        if(v.getParent() != null) {
                            ((ViewGroup)v.getParent()).removeAllViews();
                        }

                        pa.removeAllViews();
                        pa.addView(v);
                        pa.setVisibility(View.VISIBLE);

                        //da hien thi tren parent, disabled banner_default
                        AdsBannerDef.getInstance().disableBannerDefault(pa);
                    }
                }

                @Override
                public void onloadFail() {
                    // try load phase next
                    showBNCircleOneTimes(ac,pa,adSize,step+1);
                }
            });
        }

    }


    /**
     * Starts a rotating banner pass into parentbn. State set here (activity, location, cursor) is
     * read by showBNCircle and its callbacks.
     */
    public void showBanner(Activity ac,ViewGroup parentbn, int location){

        //kiem tra cha
        if(!mIsInitAds){
            if(!checkInitAds()){
                return;
            }
        }
        //kiem tra xem co remove quang cao chua
        if(isRemoveAds){
            return;
        }



        if(ac==null){
            ac = WeatherApp.getInstance().getCurrentAct();
            if(ac==null){
                return;
            }
        }

        // The activity's class name selects which flag is set; other names leave mIsAdsBannerNews
        // as it was.
        if(ac.getClass().getName().contains("com.ixrefen.weather.forecast")){
            mIsAdsBannerNews=false;
        }else if(ac.getClass().getName().contains("com.lorledex.breakingnews")){
            mIsAdsBannerNews=true;
        }

        mParentBanner = parentbn;
        //kiem tra parent banner da add chua
        AdsBannerDef.getInstance().enableBannerDefault(ac,mParentBanner);

        mActivity4BN =ac;
        isShowBanner=true;


        bnLocation=location;

        // Rebuilds the lists lazily if both are empty, for example after a config change.
        if(listStepShowBNCircle.size()==0&&listStepShowBNRe.size()==0){
            initListBN();
        }

        if(idxBNShowCircle>=listStepShowBNCircle.size())idxBNShowCircle=0;



        // A pass gives each circle entry one attempt and then each re entry one attempt; when the
        // circle list is empty it goes straight to the re phase.
        idxBNLoad=0;

        if(listStepShowBNCircle.size()>0){
            stepBNLoad=0;
            countBNLoad=listStepShowBNCircle.size();


        }else{
            stepBNLoad=1;
            countBNLoad=listStepShowBNRe.size();

        }

        showBNCircle();
    }

    /**
     * In-flight loads are not cancelled; their callbacks see isShowBanner false and neither attach
     * nor retry.
     */
    public void hideBanner(){
        isShowBanner=false;

        if(mParentBanner!=null){
            mParentBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Each call tries one provider. For example, with circle [A, B, C], idxBNShowCircle 1 and re
     * [D], repeated failures try B, C, A, then D, then stop because countBNLoad reaches 0 with no
     * provider chosen.
     */
    private void showBNCircle(){

        AdsBase adsBase = null;

        if(countBNLoad>0){
            if(stepBNLoad==0){
                if(idxBNShowCircle>=listStepShowBNCircle.size())idxBNShowCircle=0;
                // The index is taken before the phase can switch, so the last circle provider of a
                // pass is still tried.
                int i=idxBNShowCircle++;
                if(idxBNShowCircle>=listStepShowBNCircle.size())idxBNShowCircle=0;
                countBNLoad--;
                if(countBNLoad<=0){
                    stepBNLoad=1;
                    countBNLoad=listStepShowBNRe.size();
                    idxBNLoad=0;
                }
                adsBase=listStepShowBNCircle.get(i);
            }else{
                if(listStepShowBNRe.size()>0){
                    if(idxBNLoad>=listStepShowBNRe.size())idxBNLoad=0;
                    int i=idxBNLoad++;
                    if(idxBNLoad>=listStepShowBNRe.size())idxBNLoad=0;

                    adsBase=listStepShowBNRe.get(i);
                }
                // Decremented even when the re list is empty, so the pass still ends.
                countBNLoad--;
            }

        }

        if(adsBase!=null){

            HandleDisplay.logD("ads helper showBNCircle adSizeBanner "+(adSizeBanner!=null?"!= null":"= null"));

            adSizeBanner=null;

            final AdsBase adsBasetemp = adsBase;
            // Success attaches the view only while the banner is wanted; failure recurses to the
            // next provider in the pass.
            adsBase.loadBanner(mActivity4BN, bnLocation, new AdsListennerLoad() {
                @Override
                public void onLoaded() {

                    if(isShowBanner){
                        addBanner(adsBasetemp.getBannerView(),adsBasetemp.adsType);
                    }
                }

                @Override
                public void onloadFail() {

                    if(isShowBanner){
                        showBNCircle();
                    }

                }
            });

        }

    }
    /**
     * Ignores a null view and does nothing without mParentBanner; otherwise it replaces the
     * parent's contents and hides the default banner.
     */
    public void addBanner(View v, int idxType){

        HandleDisplay.logD("ads helper addBanner 1 = "+idxType);

        if(v==null){
            return;
        }

        HandleDisplay.logD("ads helper addBanner 2");

        if(mParentBanner!=null){
            currBannerShow=idxType;

            if(v.getParent() != null) {
                ((ViewGroup)v.getParent()).removeAllViews();
            }

            mParentBanner.removeAllViews();
            mParentBanner.addView(v);
            mParentBanner.setVisibility(View.VISIBLE);

            AdsBannerDef.getInstance().disableBannerDefault(mParentBanner);
        }

    }

    /**
     * Show Ảnh nén khi vào là 2 giây, sau 2s tự đóng
     * @param v
     */
    public static void setViewSplash(View v){
        try{

            HandleDisplay.logD("AdsHelper setViewSplash");
            mSplashView=v;

            // The no-argument Handler binds to the calling thread's Looper and throws if it has
            // none; the catch then only logs.
            handleSpl=new Handler();
            runnableSpl=new Runnable() {
                @Override
                public void run() {
                    if(mSplashView!=null){
                        mSplashView.setVisibility(View.INVISIBLE);
                        mSplashView=null;
                    }
                    HandleDisplay.logD("AdsHelper setViewSplash mIsPassSplash = true");
                    // After 2 s the splash counts as passed even if no ad was shown.
                    WeatherApp.getInstance().mIsPassSplash=true;
                    handleSpl=null;
                    runnableSpl=null;
                }
            };
            handleSpl.postDelayed(runnableSpl,2000);
        }catch (Exception e){
            HandleDisplay.logE("AdsHelper setViewSplash ex="+e.toString());
        }

    }

    /**
     * Cancels the pending 2 s splash timeout; loadSplashAds calls it when its ad starts, so the
     * splash view is not hidden by the timer.
     */
    public void removeCbSpl(){
        try{

            if(handleSpl!=null&&runnableSpl!=null){
                handleSpl.removeCallbacks(runnableSpl);
                handleSpl=null;
                runnableSpl=null;
            }
        }catch (Exception e){
            HandleDisplay.logE("AdsHelper removeCbSpl ex="+e.toString());
        }

    }


    /**
     * Preloads full ads only when every gate passes. With mIsCheckNumOver and fullNumover 5, a
     * counter of 3 gives 4 < 5 and returns, while 4 gives 5 < 5 false and loads, so the ad is
     * ready when the next showFull brings the counter to 5.
     */
    private void loadFull4ThisTurn(boolean isSplash){

        //kiem tra cha
        if(!mIsInitAds){
            if(!checkInitAds()){
                return;
            }
        }

        HandleDisplay.logD("ads helper loadFull4ThisTurn 1");
        //kiem tra xem co remove quang cao chua
        if(isRemoveAds){
            return;
        }

        HandleDisplay.logD("ads helper loadFull4ThisTurn 2");

        if(mIsCheckNumOver){
            if(deltaloverCountFull+1<currConfig.fullNumover){
                return;
            }

        }

        if(mLevel<currConfig.fullLevelStart){
            HandleDisplay.logD("ads helper loadFull4ThisTurn lvstart: curr="+currConfig.fullLevelStart);
            return;
        }

        // The daily limit is checked before loading too, so no ads are fetched once the day's
        // shows are used up.
        if(countFullShowOfDay<=0){
            HandleDisplay.logD("ads helper loadFull4ThisTurn over num show of day, to="+currConfig.fullTotalOfday);
            return;
        }

        if(listStepShowFullCircle.size()==0&&listStepShowFullRe.size()==0){
            initListFull();

        }
        if(idxFullShowCircle>=listStepShowFullCircle.size())idxFullShowCircle=0;


        if(listStepShowFullCircle.size()==0){
            stepFullLoad=1;
            idxFullLoad=0;
            countFullLoad=listStepShowFullRe.size();

        }else{
            stepFullLoad=0;

            // Loading starts at the same circle index that showFullCircle will check first.
            idxFullLoad=idxFullShowCircle;
            countFullLoad=listStepShowFullCircle.size();

        }



        loadFullCircle(isSplash);
    }

    /**
     * Each call starts one provider load, and a failure calls this again. With circle [A, B], re
     * [C] and idxFullLoad 1, failures load B, A, then C, and then the pending load listener gets
     * onloadFail.
     */
    private void loadFullCircle(boolean isSplash){

        //kiem tra cha
        if(!mIsInitAds){
            if(!checkInitAds()){
                return;
            }
        }

        HandleDisplay.logD("ads helper loadFullCircle idx="+idxFullLoad);
        if(countFullLoad>0){
            // The provider index is captured before the cursor moves, and the list is chosen
            // before the phase can switch, so the last circle entry is still loaded.
            int start=idxFullLoad;
            idxFullLoad++;
            ArrayList<AdsBase> list=null;
            if(stepFullLoad==0){
                list=listStepShowFullCircle;
                if(idxFullLoad>=list.size())idxFullLoad=0;
            }else{
                list=listStepShowFullRe;
                if(idxFullLoad>=list.size())idxFullLoad=0;
            }

            countFullLoad--;
            // Only the circle phase hands over to the re phase; when the re phase ends,
            // countFullLoad stays 0 and the next call reports failure.
            if(countFullLoad<=0){
                if(stepFullLoad==0){
                    stepFullLoad=1;
                    idxFullLoad=0;
                    countFullLoad=listStepShowFullRe.size();

                }

            }


            // Checks the captured index against the list's current size; when it does not fit, the
            // pending load listener gets onloadFail instead of a load.
            if(list!=null&&list.size()>start&&start>=0){
                list.get(start).loadFull(isSplash, new AdsListennerLoad() {
                    @Override
                    public void onLoaded() {

                        // Only the first success reaches _cbFullLoad, since it is nulled after the
                        // call.
                        if(_cbFullLoad!=null) {
                            _cbFullLoad.onLoaded();
                            _cbFullLoad=null;
                        }
                    }

                    @Override
                    public void onloadFail() {
                        loadFullCircle(isSplash);
                    }
                });
            }else{
                if(_cbFullLoad!=null) {
                    _cbFullLoad.onloadFail();
                    _cbFullLoad=null;
                }
            }


        }else{
            if(_cbFullLoad!=null) {

                _cbFullLoad.onloadFail();
                _cbFullLoad=null;
            }
        }
    }


    /**
     * Circle providers are checked first; re providers count only when isAllowErr is true or the
     * circle list is empty.
     */
    public boolean isFull4Show(boolean isAllowErr){

        //kiem tra cha
        if(!mIsInitAds){
            if(!checkInitAds()){
                return false;
            }
        }

        HandleDisplay.logD("ads helper isFull4Show 1");
        for (int i = 0; i < listStepShowFullCircle.size() ; i++) {
            if(listStepShowFullCircle.get(i).getFullLoaded()){
                return true;
            }
        }

        if(isAllowErr||listStepShowFullCircle.size()==0){
            for (int i = 0; i < listStepShowFullRe.size() ; i++) {
                if(listStepShowFullRe.get(i).getFullLoaded()){
                    return true;
                }
            }
        }


        return false;
    }

    /**
     * Installs a one-shot load listener and preloads with isSplash true. If an ad loads while
     * statusShowSplash is still 1 and the version and config checks pass, it is shown at once with
     * the loading dialog and without the interval check.
     */
    public void loadSplashAds(Context ct,boolean isLoadNow){

        if(ShareData.getInt(ct,"ads_key_cf_splash",defaultConfigShowSplash)>=1){
            statusShowSplash=1;
            _cbFullLoad=new AdsListennerLoad() {
                @Override
                public void onLoaded() {
                    if(statusShowSplash==1&&isShowWhenLoadOk(ct)&&mIsTrueTimesShowSplash){
                        // show
                        HandleDisplay.logD("AdsHelper showaplash when loadok show ads dialog="+WeatherApp.getInstance().mIsPassSplash);
                        statusShowSplash=2;
                        WeatherApp.getInstance().mIsShowSplash=true;
                        boolean iscall=AdsHelper.getInstance().showFull(ct, true, true, new AdsListennerShow() {
                            @Override
                            public void onClose() {
                                if(mSplashView!=null){
                                    mSplashView.setVisibility(View.INVISIBLE);
                                    mSplashView=null;
                                }
                                WeatherApp.getInstance().mIsPassSplash=true;
                            }

                            @Override
                            public void onStart() {
                                // The ad is on screen, so the splash timeout is cancelled and the
                                // loading dialog closed.
                                AdsHelper.this.removeCbSpl();
                                hideAdsDialog();
                            }

                            @Override
                            public void onReward(boolean isReward) {

                            }
                        });
                        // When nothing could be shown, the splash view is released immediately
                        // instead of waiting for the 2 s timer.
                        if(!iscall){
                            if(mSplashView!=null){
                                mSplashView.setVisibility(View.INVISIBLE);
                                mSplashView=null;
                                WeatherApp.getInstance().mIsPassSplash=true;
                            }

                        }
                    }
                }

                @Override
                public void onloadFail() {

                }
            };
            loadFull4ThisTurn(true);
        }

    }

    /**
     * Uses mListenerShow, so the next full ad starts loading after this one closes.
     */
    public boolean showFull(Context ac,boolean isLevelUp, boolean isClickNow){
        return showFull(ac,isLevelUp,isClickNow,mListenerShow);
    }

    /**
     * showFull(ac,isLevelUp,isClickNow)
     * @param ac
     * @param isLevelUp true: skip the num-over and delta time checks
     * @param isClickNow true: show the loading dialog before the ad
     * @return true hien tren man
     */
    public boolean showFull(Context ac,boolean isLevelUp, boolean isClickNow,AdsListennerShow cb){

        //kiem tra cha
        if(!mIsInitAds){
            if(!checkInitAds()){
                return false;
            }
        }

        // The calling context's class name selects which interval checkShowFull will use.
        if(ac.getClass().getName().contains("com.ixrefen.weather.forecast")){
            mIsAdsFullNews=false;
        }else if(ac.getClass().getName().contains("com.lorledex.breakingnews")){
            mIsAdsFullNews=true;
        }

        // Cleared first, so a rejected call leaves no listener from an earlier call.
        _cbFullShow=null;
        HandleDisplay.logD("ads helper showFull isSsplash="+isLevelUp);

        //kiem tra xem co remove quang cao chua
        if(isRemoveAds){
            return false;
        }

        // Level-up calls neither count nor wait. Otherwise, with fullNumover 5, calls are rejected
        // until the counter reaches 5.
        if(mIsCheckNumOver&&!isLevelUp){
            deltaloverCountFull++;
            HandleDisplay.logD("ads helper showfull 1 count4ShowFull = "+deltaloverCountFull+"; numOverShowFull = "+currConfig.fullNumover);
            if(deltaloverCountFull<currConfig.fullNumover){
                return false;
            }

        }

        if(idxFullShowCircle>=listStepShowFullCircle.size())idxFullShowCircle=0;

        HandleDisplay.logD("ads helper showFull 2");

        // checkShowFull returns 1 to proceed, 2 when the interval has not passed (it preloads and
        // rejects) and 0 or -1 for level or daily limits (it rejects without loading). Level-up
        // calls skip these checks.
        if(!isLevelUp){
            int status = checkShowFull(mLevel);
            if(status==1){
                // true
            }else if(status==2){
                // load list
                loadFull4ThisTurn(false);
                return false;
            }else{
                return false;
            }

        }

        HandleDisplay.logD("ads helper showFull 3");

        // From here on, showFullCircle also starts loads on circle providers that have nothing
        // ready.
        fullIsloadWhenErr=true;


        _cbFullShow=cb;
        boolean iscall = showFullCircle(ac, isClickNow);
        if(iscall){
            return true;
        }else{
            // No provider had an ad ready, so the listener is dropped and a preload starts for the
            // next call.
            _cbFullShow=null;
            loadFull4ThisTurn(false);
        }
        return false;
    }

    /**
     * Re-arms the splash state so a later showSplash can run again.
     */
    public void reset(){
        statusShowSplash=0;
        countWaitSplash=0;
    }

    /**
     * With a wait of 1 and a delta of 3: open 1 returns false, open 2 finds counter 0 and stores 2
     * (true), opens 3 and 4 count down to 0 (false), and open 5 shows again. The key includes the
     * delta, so a new delta starts a fresh counter.
     */
    private boolean checkTrueTimesToShowSplash(int countcurr){
        int cf_turn_show=ShareData.getInt(WeatherApp.getMapp(),"cf_turn_show_splash",defaultTurnShowSplash);
        if(cf_turn_show<=0){
            return false;
        }
        int cf_wait_times_show_splash=ShareData.getInt(WeatherApp.getMapp(),"cf_wait_times_show_splash",defaultConfigShowAtOpen);
        int cf_delta_times_show_splash=ShareData.getInt(WeatherApp.getMapp(),"cf_delta_times_show_splash",1);

        if(countcurr>cf_wait_times_show_splash){
            if(cf_delta_times_show_splash>1){
                int delt = ShareData.getInt(WeatherApp.getMapp(),"curr_delt_times_open_app"+cf_delta_times_show_splash,0);
                if(delt<1){
                    ShareData.setInt(WeatherApp.getMapp(),"curr_delt_times_open_app"+cf_delta_times_show_splash,cf_delta_times_show_splash-1);
                    return true;
                }
                ShareData.setInt(WeatherApp.getMapp(),"curr_delt_times_open_app"+cf_delta_times_show_splash,delt-1);
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Mode 2 with no listener: shows the loading dialog, then polls for an ad.
     */
    public void showSplashWithDialog(Context ct){
        showSplash(ct,2,null);
    }

    /**
     * Mode 1: polls for a loaded ad and reports to cb through mListenerShow or onNotShow.
     */
    public void showSplashWaitCheck(Context ct,AdsListennerSplash cb){
        showSplash(ct, 1, cb);
    }

    /**
     * mode = 0: show neu co ham showFull
     * mode = 1: check theo state neu co thi moi show
     * mode = 2: show dialog luon
     * @param ct
     * @param mode
     */
    public void showSplash(Context ct,int mode,AdsListennerSplash cb){

        if(ct==null){
            ct = WeatherApp.getInstance().getCurrentAct();
            if(ct==null){
                return;
            }
        }
        int k=ShareData.getInt(ct, "ads_key_cf_splash", AdsHelper.defaultConfigShowSplash);
        mCb=cb;
        flagRealShow=0;

        if(!mIsTrueTimesShowSplash){
            HandleDisplay.logD("AdsHelper not show because not true time show");
            if(mCb!=null){
                mCb.onClose();
                mCb=null;
            }
            return;
        }

        if(k<1){
            HandleDisplay.logD("AdsHelper not allow show splash");
            // Marks the splash as finished, so the loadSplashAds listener will not show later.
            statusShowSplash=2;
            if(mCb!=null){
                mCb.onClose();
                mCb=null;
            }
            return;
        }

        if(statusShowSplash==0){
            HandleDisplay.logD("AdsHelper show splash");
            statusShowSplash=1;
            mCb=cb;
            if(mode==0){

                // Mode 0 bypasses the wait and shows at once if a provider is ready, as a level-up
                // call.
                boolean iscall = AdsHelper.getInstance().showFull(ct, true, false, mListenerShow);

                if(!iscall){
                    if(mCb!=null){
                        mCb.onClose();
                        mCb=null;
                    }
                }

            }else if(mode==1){
                checkLoadSplash(ct, false);
            }else if(mode==2){
                showDialogLoadingSplashAds(ct);
            }else{
                HandleDisplay.logD("AdsHelper not show because stateshow not match");
                if(mCb!=null){
                    mCb.onClose();
                    mCb=null;
                }
            }
        }else{

            HandleDisplay.logD("AdsHelper show splash not show");
            if(mCb!=null){
                mCb.onClose();
                mCb=null;
            }
        }

    }


    /**
     * Returns 0 when the level is too low, -1 when today's shows are used up, 2 when too little
     * time has passed and 1 otherwise. With fullDeltatime 30000 and a last show 10 s ago, 10000 <
     * 30000 gives 2.
     */
    private int checkShowFull(int mLevel){
        //kiem tra xem co co vuot qua gia tri level
        if(mLevel<currConfig.fullLevelStart){
            HandleDisplay.logD("ads helper checkShowFull lvstart: curr="+mLevel+", lvs="+currConfig.fullLevelStart);
            return 0;
        }

        if(countFullShowOfDay<=0){
            HandleDisplay.logD("ads helper checkShowFull over num show of day, to="+currConfig.fullTotalOfday);
            return -1;
        }

        long dt=System.currentTimeMillis();

        if(mIsAdsFullNews){
            HandleDisplay.logD("ads helper checkShowFull News + d:"+currConfig.fullDeltatimeNews+" dt:"+(dt-tFullShow));

            if(dt-tFullShow<currConfig.fullDeltatimeNews){

                return 2;

            }
        }else{
            HandleDisplay.logD("ads helper checkShowFull + d:"+currConfig.fullDeltatime+" dt:"+(dt-tFullShow));
            if(dt-tFullShow<currConfig.fullDeltatime){

                return 2;

            }
        }


        return 1;
    }

    /**
     * The circle phase checks each entry once, starting at idxFullShowCircle and advancing it for
     * each entry checked. With circle [A, B, C], index 1, B not loaded and C loaded, B may be
     * reloaded, C is shown and the index ends at 0. The re phase always scans from index 0 and
     * starts no reloads.
     */
    private boolean showFullCircle(final Context ac, final boolean isWithDialog){


        boolean iscall = false;
        AdsBase adsBase = null;

        HandleDisplay.logD("ads helper showFullCircle idxFullShowCircle="+idxFullShowCircle+", idxFullShow="+idxFullShowCircle);



        // PAHASE 1 : CHECK CIRCLE
        for (int i = 0; i < listStepShowFullCircle.size(); i++) {
            final int idxtemp=idxFullShowCircle;
            idxFullShowCircle++;
            if(idxFullShowCircle>=listStepShowFullCircle.size())idxFullShowCircle=0;

            adsBase=listStepShowFullCircle.get(idxtemp);

            if(adsBase.getFullLoaded()){


                // The daily count is taken when the decision is made, even though with the dialog
                // the ad opens 2 s later.
                subCountShowFull();

                if(isWithDialog){
                    // The listener is taken now: another showFull during the delay replaces
                    // _cbFullShow.
                    final AdsListennerShow cbShow=_cbFullShow;
                    showAdsWithDialogLoading(ac, new Runnable() {
                        @Override
                        public void run() {
                            listStepShowFullCircle.get(idxtemp).showFull(ac,cbShow);
                            // tFullShow is stamped when the provider's showFull is actually
                            // called, after the dialog delay.
                            tFullShow=System.currentTimeMillis();
                        }
                    });
                }else{
                    listStepShowFullCircle.get(idxtemp).showFull(ac,_cbFullShow);
                    tFullShow=System.currentTimeMillis();
                }

                iscall=true;
                return iscall;
            }else{
                // Keeps the circle filling in the background while a later provider, or none,
                // serves this call.
                if(fullIsloadWhenErr){
                    adsBase.loadFull(false,null);
                }
            }
        }

        // PAHASE 2: CHECK RE-LOOP
        if(!iscall){

            for (int i = 0; i < listStepShowFullRe.size(); i++) {
                adsBase=listStepShowFullRe.get(i);

                if(adsBase.getFullLoaded()){


                    subCountShowFull();

                    if(isWithDialog){
                        final int idxtemp=i;
                        final AdsListennerShow cbShow=_cbFullShow;
                        showAdsWithDialogLoading(ac, new Runnable() {
                            @Override
                            public void run() {
                                listStepShowFullRe.get(idxtemp).showFull(ac,cbShow);
                                tFullShow=System.currentTimeMillis();
                            }
                        });
                    }else{
                        // Without the dialog, the ad is shown at once with the listener current at
                        // this moment.
                        listStepShowFullRe.get(i).showFull(ac,_cbFullShow);
                        tFullShow=System.currentTimeMillis();
                    }

                    iscall=true;

                    return iscall;
                }
            }
        }


        return iscall;
    }

    /**
     * Allows showing on load only when the stored "app_key_version" (default 50) is at least the
     * installed versionCode and the splash mode is exactly 2. With installed 48 and stored 50, the
     * mode decides; any exception gives false.
     */
    private boolean isShowWhenLoadOk(Context ct){
        try{

            int countcurr=ct.getPackageManager().getPackageInfo(ct.getPackageName(), 0).versionCode;
            int countcf = ShareData.getInt(ct,"app_key_version",defaultVsCode);
            HandleDisplay.logD("AdsHelper isShowWhenLoadOk vercurr="+countcurr+", vercf="+countcf);
            if(countcf>=countcurr){
                int k=ShareData.getInt(ct,"ads_key_cf_splash",defaultConfigShowSplash);
                if(k==2){
                    return true;
                }
            }

        }catch (Exception ex){

        }


        return false;
    }

    /**
     * The dialog appears now, callback runs after 2000 ms and the dialog is dismissed at 3000 ms.
     * Both Handlers bind to the calling thread's Looper.
     */
    private void showAdsWithDialogLoading(Context ac, final Runnable callback){
        showAdsDialog(ac);
        new Handler().postDelayed(callback,timeShowAdsLoading);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideAdsDialog();
            }
        },timeHideAdsLoading);
    }

    /**
     * If the dialog cannot be shown, polling never starts; otherwise the wait counter is reset and
     * polling begins 2 s later.
     */
    private void showDialogLoadingSplashAds(final Context ac){
        boolean iscall = showAdsDialog(ac);
        if(!iscall){
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                countWaitSplash=0;
                checkLoadSplashWithDialog(ac);
            }
        },timeShowAdsLoading);
    }

    /**
     * Reuses the existing dialog if one is still held; any exception is logged and reported as
     * false.
     */
    private boolean showAdsDialog(Context ac){
        try{
            if(mAdsDialog==null){
                mAdsDialog = new Dialog(WeatherApp.getInstance().getCurrentAct(ac),rStyleDialogLoadingAds);
                mAdsDialog.setContentView(rDialogLoadingAds);
                mAdsDialog.setCancelable(false);
            }
            mAdsDialog.show();
            return true;
        }
        catch (Exception ex){
            HandleDisplay.logE("ads helper showAdsDialog ex="+ex.getMessage());
            return false;
        }
    }

    private void hideAdsDialog(){
        try{



            // Looper.isCurrentThread exists only from API 23, so older versions compare thread
            // objects. From another thread, the dismiss is posted to the current activity's UI
            // thread.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if(Looper.getMainLooper().isCurrentThread()){
                    if(mAdsDialog!=null){
                        mAdsDialog.dismiss();
                        mAdsDialog=null;
                    }
                }else{
                    WeatherApp.getInstance().getCurrentAct().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(mAdsDialog!=null){
                                mAdsDialog.dismiss();
                                mAdsDialog=null;
                            }
                        }
                    });
                }

            }else{
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    if(mAdsDialog!=null){
                        mAdsDialog.dismiss();
                        mAdsDialog=null;
                    }
                }else{
                    WeatherApp.getInstance().getCurrentAct().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(mAdsDialog!=null){
                                mAdsDialog.dismiss();
                                mAdsDialog=null;
                            }
                        }
                    });
                }
            }


        }
        catch (Exception ex){
            HandleDisplay.logE("ads helper hideAdsDialog ex="+ex.getMessage());
        }
    }

    /**
     * Polls every 500 ms, up to getCountWaitSplash times, for a circle provider. After that it
     * also accepts re providers. A successful show closes the dialog 3 s later; every other
     * outcome closes it at once.
     */
    private void checkLoadSplashWithDialog(final Context ac){

        if(getInstance().isFull4Show(false)){


            // Level-up call with the default listener, so the interval and daily checks in
            // checkShowFull are skipped.
            boolean iscall=getInstance().showFull(ac, true, false);
            if(!iscall){
                hideAdsDialog();
            }else{
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideAdsDialog();
                    }
                },timeHideAdsLoading);
            }

        }else{
            // Each poll reschedules this method, so waiting never blocks the thread.
            if(countWaitSplash<getInstance().getCountWaitSplash()){
                countWaitSplash++;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkLoadSplashWithDialog(ac);
                    }
                },500);
            }else{
                boolean isFullReady = getInstance().isFull4Show(true);
                if(isFullReady){
                    boolean iscall=getInstance().showFull(ac, true, false);
                    if(!iscall){
                        hideAdsDialog();
                    }else{
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideAdsDialog();
                            }
                        },timeHideAdsLoading);
                    }
                }else{
                    hideAdsDialog();
                }

            }

        }

    }

    private static void checkLoadSplash(final Context ac){
        if(getInstance().isFull4Show(false)){
            boolean iscall=false;
            // show
            iscall=getInstance().showFull(ac, true, false,mListenerShow);
            if(iscall){
                flagRealShow=2;
                checkRealShowSplash(ac);
            }
        }else{
            if(countWaitSplash<getInstance().getCountWaitSplash()){
                countWaitSplash++;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkLoadSplash(ac);
                    }
                },500);
            }else{
                boolean isFullReady = getInstance().isFull4Show(true);
                if(isFullReady){
                    boolean iscall=getInstance().showFull(ac, true, false,mListenerShow);
                    if(iscall){
                        flagRealShow=2;
                        checkRealShowSplash(ac);
                    }
                }else{
                    if(mCb!=null){
                        mCb.onNotShow();
                        mCb=null;
                    }
                }

            }
        }
    }

    /**
     * Waits for a full ad, retrying every 500 ms up to getCountWaitSplash() times, then shows it.
     * @param ct
     * @param isWithDialog
     */
    private void checkLoadSplash(final Context ct, final boolean isWithDialog){


        // Stays false while a poll is scheduled, so that call ends without showing anything.
        boolean isFullReady = false;

        if(getInstance().isFull4Show(false)){
            isFullReady=true;
        }else{
            if(countWaitSplash<getInstance().getCountWaitSplash()){
                countWaitSplash++;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkLoadSplash(ct,isWithDialog);
                    }
                },500);
            }else{
                // Once the wait is used up, re providers are accepted too; if none is ready the
                // listener gets onNotShow.
                isFullReady = getInstance().isFull4Show(true);

                if(!isFullReady){
                    if(mCb!=null){
                        mCb.onNotShow();
                        mCb=null;
                    }
                }


                if(isWithDialog){
                    hideAdsDialog();
                }
            }
        }

        if(isFullReady){
            // Level-up show through mListenerShow, whose onStart clears flagRealShow.
            boolean iscall=getInstance().showFull(ct, true, false,mListenerShow);
            if(iscall){
                // Arms the 5 s watchdog in case the provider accepted the call but never starts
                // the ad.
                flagRealShow=2;
                checkRealShowSplash(ct);
                if(isWithDialog){


                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideAdsDialog();
                        }
                    },timeHideAdsLoading);
                }
            }else{

                // Nothing could be shown even though a provider looked ready, so the splash
                // listener is told at once.
                if(mCb!=null){
                    mCb.onNotShow();
                    mCb=null;
                }
                if(isWithDialog){
                    hideAdsDialog();
                }
            }

        }
    }

    /**
     * Watchdog for the splash ad. flagRealShow is 2 only after showFull reported success, and
     * mListenerShow.onStart resets it to 0. If onStart has not arrived within 5 seconds, the ad
     * is treated as never shown. The splash callback then gets onNotShow once and is cleared.
     */
    private static void checkRealShowSplash(final Context ct){
        if(flagRealShow==2){
            // The Handler uses the context's main Looper, so the timeout runs on the main thread
            // whatever thread calls this.
            new Handler(ct.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Still 2 after 5 s means onStart never arrived, so the splash listener gets
                    // onNotShow.
                    if(flagRealShow==2){
                        flagRealShow=0;
                        if(mCb!=null){
                            mCb.onNotShow();
                            mCb=null;
                        }
                    }
                }
            },5000);
        }
    }
}
