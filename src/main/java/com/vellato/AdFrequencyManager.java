/*
 * Keeps one lazily created instance that reads the ad config section once and tracks a daily show
 * date in AppConfig. getInstance loads the config before copying the interval and availability
 * from it, and that order matters: reversed, adConfig would still be null and the defaults would
 * stay.
 */
package com.vellato;

import android.view.ViewGroup;

import com.cm.clnlib.config.jsonbean.AppConfigBean;

import app.core.base.AppContext;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AdFrequencyManager {
    private static int showInterval = 0;
    private static AdFrequencyManager instance = null;
    private boolean available = true;
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private AppConfigBean.AdConfigBean adConfig = null;
    private ViewGroup container = null;
    public static AdFrequencyManager getInstance(){
        if(instance == null){
            instance = new AdFrequencyManager();
            instance.loadConfig();
            instance.loadIntervalConfig();
        }
        return instance;
    }
    
    public void recordDailyShow(){
        // Once a day or more has passed since the stored date, the show count restarts; in both
        // branches the stored date becomes today.
        long days = DateUtil.daysSince(AppConfig.getInstance().getLastShowDate());
        if(days > 0){
            AppConfig.getInstance().setLastShowDate(dateFormat.format(new Date()));
            AppConfig.getInstance().resetShowCount();
        }else{
            AppConfig.getInstance().setLastShowDate(dateFormat.format(new Date()));
        }
    }



    public void loadConfig(){
        try {
            adConfig = ConfigLoader.getConfig(AppContext.getContext()).adConfigBean;
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public void loadIntervalConfig(){
        if (adConfig != null){
            showInterval = adConfig.getHlgAdConfig().getShowInterval();
            available = adConfig.getHlgAdConfig().isAvailable();
        }
    }
}
