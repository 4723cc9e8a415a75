/*
 * Gates and issues native ad requests per slot for the shared AdManager. The first getInstance
 * call stores the first-launch time, fetches the ad config, then runs resetDailyCounters, the only
 * path into loadConfig, which fills the per-slot rules and native-ad limits. shouldShowAd and
 * canShowAdInSlot decide from that state. The show and load methods build AdRequest objects with
 * the same view-binder ids and pass them to AdManager. Daily promote counters and show times are
 * kept in PrefsStore.
 */
package com.vellato;

import android.content.Context;
import android.view.ViewGroup;

import com.boluge.fetak.yop.R;
import com.valbelix.sty.constant.Constant;
import com.cm.clnlib.LibConstants;
import com.cm.clnlib.config.jsonbean.AppConfigBean;

import app.core.base.AppContext;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdManager2 {
    
    private static AdManager2 instance;
    
    /**
     * Default kept when no config loads: all four result slots may show.
     */
    private int nativeAdTopLimit = 4;
    
    private boolean nativeAdAvailable = true;
    
    /**
     * When false, canShowAdInSlot recomputes pastFirstLaunch on each call; when true,
     * pastFirstLaunch keeps its last value.
     */
    private boolean firstTimeShow = false;

    /**
     * Starts true, so with firstTimeShow set no day has to pass before ads may show.
     */
    private boolean pastFirstLaunch = true;
    /**
     * Keyed by slot name; a later rule with the same slot replaces the earlier one.
     */
    private Map<String,AppConfigBean.AdPageRule> pageRules = new HashMap<String, AppConfigBean.AdPageRule>();
    private DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private AppConfigBean.AdConfigBean adConfig = null;
    
    public static AdManager2 getInstance(){
        if(instance == null){
            instance = new AdManager2();
            // canShowAdInSlot counts the days from this first-launch time, so it is stored once.
            if (PrefsStore.getString(AppContext.getContext(), Constant.Pref.FIRST_LAUNCH_TIME) == null) {
                PrefsStore.putString(AppContext.getContext(), Constant.Pref.FIRST_LAUNCH_TIME, instance.dateTimeFormat.format(new Date()));
            }
            instance.loadAdConfig();
            // Must come after loadAdConfig, since it does nothing while adConfig is null.
            instance.resetDailyCounters();
        }
        return instance;
    }

    /**
     * Only resetDailyCounters calls this, and only when adConfig is set.
     */
    private void loadConfig(){
        if(adConfig != null){
            // loading rules
            List<AppConfigBean.AdPageRule> rules = adConfig.getAdPageRules();
            if(rules != null){
                for(AppConfigBean.AdPageRule r: rules){
                    pageRules.put(r.mSlot,r);
                }
            }
            // native ad settings
            nativeAdTopLimit = adConfig.nativeAd.getTopLimit();
            nativeAdAvailable = adConfig.nativeAd.isAvailable();
            firstTimeShow = adConfig.nativeAd.isFirstTimeShow();
        }
    }


    
    /**
     * Reads the config afresh on each call instead of using the cached adConfig.
     */
    public long getPageCountDownMillis(){
        return ConfigLoader.getConfig(AppContext.getContext()).adConfigBean.getScreenConfig().getPageCountDown();
    }

    public boolean isAdLoaded(String slot){
        return AdManager.getInstance(AppContext.getContext()).isAdLoaded(slot);
    }
    
    public long getAdCountDownMillis(){
        return ConfigLoader.getConfig(AppContext.getContext()).adConfigBean.getScreenConfig().getAdCountDown();
    }
    
    /**
     * Builds an auto-show request (no setAutoShow call) that binds the shared ad layout ids and a
     * fixed size. The container reaches the builder only when acceptCompactAdView is true, a rule
     * all four build methods share. buildSimpleAdRequest drops the size, and the two Manual
     * variants add setAutoShow(false).
     */
    public AdManager.AdRequest buildAdRequest(ViewGroup container, String slot, int resId, int width, int height , boolean acceptCompactAdView) {
        container = acceptCompactAdView ? container : null;
        AdManager.AdRequest.AdRequestBuilder builder = new AdManager.AdRequest.AdRequestBuilder(AppContext.getContext(), slot);
        return builder.setContainer(container).
                setViewBinder(new AdViewBinder(AppContext.getContext())
                        .setLayoutId(resId)
                        .setIconId(R.id.ad_icon_view)
                        .setTitleId(R.id.ad_title_text)
                        .setBodyId(R.id.ad_body_text)
                        .setCallToActionId(R.id.ad_call_to_action_text)
                        .setImagePanelId(R.id.ad_image_panel)
                        .setImageViewId(com.facebook.ads.R.id.ad_image_view)
                        .setChoicesPanelId(R.id.ad_choices_panel)
                        .setPrivacyViewId(R.id.ad_privacy_view)
                        .setMopubPrivacyViewId(R.id.ad_mopub_privacy_view)).
                setSize(width, height).
                build();
    }
    
    public AdManager.AdRequest buildSimpleAdRequest(ViewGroup container, String slot, int resId, boolean acceptCompactAdView){
        container = acceptCompactAdView ? container : null;
        AdManager.AdRequest.AdRequestBuilder builder = new AdManager.AdRequest.AdRequestBuilder(AppContext.getContext(), slot);
        return builder.setContainer(container).
                setViewBinder(new AdViewBinder(AppContext.getContext())
                        .setLayoutId(resId)
                        .setIconId(R.id.ad_icon_view)
                        .setTitleId(R.id.ad_title_text)
                        .setBodyId(R.id.ad_body_text)
                        .setCallToActionId(R.id.ad_call_to_action_text)
                        .setImagePanelId(R.id.ad_image_panel)
                        .setImageViewId(com.facebook.ads.R.id.ad_image_view)
                        .setChoicesPanelId(R.id.ad_choices_panel)
                        .setPrivacyViewId(R.id.ad_privacy_view)
                        .setMopubPrivacyViewId(R.id.ad_mopub_privacy_view)).
                build();
    }
    
    public void loadAdConfig(){
        try {
           // On failure the exception is printed and adConfig keeps its earlier value, null on
           // first use, which leaves every native default in place.
           adConfig = ConfigLoader.getConfig(AppContext.getContext()).adConfigBean;
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    
    public void loadAd(String slot, int resId, AdListener<AdItem> callback){
        // Passes no container and a request with setAutoShow(false), leaving display to a later
        // call.
        AdManager.AdRequest request = buildSimpleManualAdRequest(null,slot, resId, false);
         AdManager.getInstance(AppContext.getContext()).loadAd(AppContext.getContext(), request,callback);
    }
    
    public void showAd(String slot, ViewGroup container, int resId, int width, int height, AdListener<AdItem> callback,boolean acceptCompactAdView) {
        // Manual request: it carries setAutoShow(false), unlike the one showAutoAd builds.
        AdManager.AdRequest request = buildManualAdRequest(container, slot, resId, width, height, acceptCompactAdView);

        AdManager.getInstance(AppContext.getContext()).showAd(AppContext.getContext(), request,callback);
    }

    public void showAdNoCallback(String slot, ViewGroup container, int resId, int width, int height,boolean acceptCompactAdView){
        // Same request as showAd, but handed to prepareAd with no listener.
        AdManager.getInstance(AppContext.getContext()).prepareAd(buildManualAdRequest(container, slot, resId, width, height, acceptCompactAdView));
    }
    
    /**
     * For a slot with an available rule, successive calls alternate through the shared showToggle.
     * Starting from true, the first call returns false, the next true, and so on. Slots with no
     * rule, and disabled ones, get false without touching the toggle.
     */
    public boolean shouldShowAd(String slot){
        boolean show = false;
        AppConfigBean.AdPageRule pageRule = pageRules.get(slot);
        if(pageRule != null){
            if(!pageRule.isAvailable){
                return false;
            }
            showToggle = !showToggle;
            return showToggle;
        }

        return show;
    }

    /**
     * Prefix for the per-key timestamps written by recordShowTime.
     */
    final String showTimeKey = "AD_SHOW_TIME";
    /**
     * Shared by every slot, so calls for different slots flip the same value; setShowToggle sets
     * it directly.
     */
    boolean showToggle = true;

    public void resetDailyCounters(){
        // reset daily counter
        if(adConfig != null){
            loadConfig();
            // Resets once per new day since the stored date: both promote counters go to zero and
            // the date becomes today.
            long daysPassed  = DateUtil.daysSince(PrefsStore.getString(AppContext.getContext(), Constant.Pref.PROMOTE_AD_TIME_STEP));
            if(daysPassed > 0) {
                PrefsStore.putString(AppContext.getContext(), Constant.Pref.PROMOTE_AD_TIME_STEP, dateFormat.format(new Date()));
                PrefsStore.putInt(AppContext.getContext(), LibConstants.PromoteAdCounter.SHOW_COUNT,0);
                PrefsStore.putInt(AppContext.getContext(), LibConstants.PromoteAdCounter.CLICK_COUNT, 0);
            }
        }
    }
    
    /**
     * Returns true only for the four result slots within nativeAdTopLimit; every other slot,
     * including null, gets false. With nativeAdTopLimit 2, RESULT_ONE and RESULT_TWO pass while
     * RESULT_THREE and RESULT_FOUR fail.
     */
    public boolean canShowAdInSlot(String slot){
        boolean show = false;
        if(!firstTimeShow){
            // Counts from the time stored by getInstance; ads are held back until at least one day
            // has passed since then.
            long daysSinceFirstLaunch = DateUtil.daysSince(PrefsStore.getString(AppContext.getContext(), Constant.Pref.FIRST_LAUNCH_TIME));
            if (daysSinceFirstLaunch > 0) {
                pastFirstLaunch = true;
            } else {
                pastFirstLaunch = false;
            }
        }

        // If either switch is off, every slot is blocked before the slot name is looked at.
        if(!nativeAdAvailable || !pastFirstLaunch){
            show = false;
        }else {
            if (slot == null) {
                show = false;
            } else if (slot.equals(Constant.AD_SLOT_NAME.SLOT_CLEANER) || slot.equals(Constant.AD_SLOT_NAME.SLOT_COVER)
                    || slot.equals(Constant.AD_SLOT_NAME.SLOT_DEFENDER_ONE) || slot.equals(Constant.AD_SLOT_NAME.SLOT_DEFENDER_TWO)
                    || slot.equals(Constant.AD_SLOT_NAME.SLOT_BATTERY_ONE) || slot.equals(Constant.AD_SLOT_NAME.SLOT_BATTERY_TWO)
                    || slot.equals(Constant.AD_SLOT_NAME.SLOT_BATTERY_THREE) || slot.equals(Constant.AD_SLOT_NAME.SLOT_BATTERY_FOUR)
                    || slot.equals(Constant.AD_SLOT_NAME.SLOT_BATTERY_FIVE)) {
                // The cleaner, cover, defender and battery slots are refused here whatever the
                // limit.
                show = false;
            } else if (slot.equals(Constant.AD_SLOT_NAME.SLOT_RESULT_ONE)) {
                show = nativeAdTopLimit >= 1 ? true : false;
            } else if (slot.equals(Constant.AD_SLOT_NAME.SLOT_RESULT_TWO)) {
                show = nativeAdTopLimit >= 2 ? true : false;
            } else if (slot.equals(Constant.AD_SLOT_NAME.SLOT_RESULT_THREE)) {
                show = nativeAdTopLimit >= 3 ? true : false;
            } else if (slot.equals(Constant.AD_SLOT_NAME.SLOT_RESULT_FOUR)) {
                show = nativeAdTopLimit >= 4 ? true : false;
            }
        }
        return show ;
    }
    
    /**
     * Like buildAdRequest but with setAutoShow(false); buildSimpleManualAdRequest is the same
     * without a size.
     */
    public AdManager.AdRequest buildManualAdRequest(ViewGroup container, String slot, int resId, int width, int height ,boolean acceptCompactAdView){
        container = acceptCompactAdView ? container : null;
        AdManager.AdRequest.AdRequestBuilder builder = new AdManager.AdRequest.AdRequestBuilder(AppContext.getContext(), slot);
        return builder.setContainer(container).
                setAutoShow(false).
                setViewBinder(new AdViewBinder(AppContext.getContext())
                        .setLayoutId(resId)
                        .setIconId(R.id.ad_icon_view)
                        .setTitleId(R.id.ad_title_text)
                        .setBodyId(R.id.ad_body_text)
                        .setCallToActionId(R.id.ad_call_to_action_text)
                        .setImagePanelId(R.id.ad_image_panel)
                        .setImageViewId(com.facebook.ads.R.id.ad_image_view)
                        .setChoicesPanelId(R.id.ad_choices_panel)
                        .setPrivacyViewId(R.id.ad_privacy_view)
                        .setMopubPrivacyViewId(R.id.ad_mopub_privacy_view)).
                setSize(width, height).
                build();
    }

    public AdManager.AdRequest buildSimpleManualAdRequest(ViewGroup container, String slot, int resId ,boolean acceptCompactAdView){
        container = acceptCompactAdView ? container : null;
        AdManager.AdRequest.AdRequestBuilder builder = new AdManager.AdRequest.AdRequestBuilder(AppContext.getContext(), slot);
        return builder.setContainer(container).
                setAutoShow(false).
                setViewBinder(new AdViewBinder(AppContext.getContext())
                        .setLayoutId(resId)
                        .setIconId(R.id.ad_icon_view)
                        .setTitleId(R.id.ad_title_text)
                        .setBodyId(R.id.ad_body_text)
                        .setCallToActionId(R.id.ad_call_to_action_text)
                        .setImagePanelId(R.id.ad_image_panel)
                        .setImageViewId(com.facebook.ads.R.id.ad_image_view)
                        .setChoicesPanelId(R.id.ad_choices_panel)
                        .setPrivacyViewId(R.id.ad_privacy_view)
                        .setMopubPrivacyViewId(R.id.ad_mopub_privacy_view)).
                build();
    }
    

    public void openPromoteApp(Context context,String key){
        // Looks up the promote entry by key in the loaded config's importAd map.
        AppConfigBean.AdConfigBean.PromoteAdItem importAdItem = adConfig.importAd.get(key);
        String pkgName = importAdItem.getPackageName();
        if(DeviceInfoUtils.isPackageInstalled(context, pkgName)){
            int adVerCode = importAdItem.getAppVersion();
            int installedVerCode = PackageUtil.getVersionCode(context,pkgName);
            // A higher advertised version code than the installed one opens the store to update.
            // For example, 12 against 10 opens the market, while 10 against 10 launches the app.
            if(adVerCode - installedVerCode > 0 ){
                // app installed, but need to update
                MarketUtil.openMarket(context,pkgName);
            }else {
                // app installed, triggered to launch
                PackageUtil.launchApp(context, pkgName);
            }
        }else{
            // app not installed,trigger to download
            MarketUtil.openMarket(context,pkgName);
        }
    }

    public void recordShowTime(String key){
        // Stored under "AD_SHOW_TIME_" plus the key, in epoch milliseconds; key "home" becomes
        // AD_SHOW_TIME_home.
        PrefsStore.putLong(AppContext.getContext(), showTimeKey+"_"+key,System.currentTimeMillis());
    }

    public void preloadAd(String slotName ,int resId, AdListener<AdItem> callback){
        // Binds only the layout id, without the per-view ids, container or size that the other
        // builders set.
        AdManager.AdRequest request = new AdManager.AdRequest.AdRequestBuilder(AppContext.getContext(), slotName)
                .setViewBinder(new AdViewBinder(AppContext.getContext()).setLayoutId(resId)).build();
        AdManager.getInstance(AppContext.getContext()).loadAd(AppContext.getContext(), request,callback);
    }

    public void showAutoAd(String slot, ViewGroup container, int resId, int width, int height, AdListener<AdItem> callback,boolean acceptCompactAdView) {
        // Auto variant: unlike showAd, it builds the request without setAutoShow(false).
        AdManager.AdRequest request = buildAdRequest(container, slot, resId, width, height, acceptCompactAdView);

        AdManager.getInstance(AppContext.getContext()).showAd(AppContext.getContext(), request,callback);
    }

    public void showAutoAdNoCallback(String slot, ViewGroup container, int resId, int width, int height,  boolean acceptCompactAdView){
        AdManager.getInstance(AppContext.getContext()).prepareAd(buildAdRequest(container, slot, resId, width, height, acceptCompactAdView));
    }

    public void setShowToggle(boolean show){
        showToggle = show;
    }

    public void showSimpleAd(String slot,ViewGroup container, int resId, AdListener<AdItem> callback ,boolean acceptCompactAdView){
        // Auto-show request without a size.
        AdManager.AdRequest request = buildSimpleAdRequest(container, slot, resId,acceptCompactAdView);
        AdManager.getInstance(AppContext.getContext()).showAd(AppContext.getContext(), request,callback);
    }
}
