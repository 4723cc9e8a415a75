package com.core;

import android.content.Intent;

import com.valbelix.sty.Iface.INavigation;
import com.valbelix.sty.entity.UIBean;
import com.vellato.AppConfig;
import com.vellato.HomePresenter;

/**
 * The home screen's presenter as the activity drives it: its lifecycle calls, and the drawer's taps.
 */
public class HomePresenterImpl extends HomePresenter implements INavigation {

    /** The app lock tip, until accepted, shows at most once a day. */
    public static final long APP_LOCK_TIP_INTERVAL = 24 * 60 * 60 * 1000L;

    public HomePresenterImpl(BaseHelper helper) {
        super(helper.getHost());
    }

    /** On create, with the launch intent: loads the settings. */
    public void handleIntent(Intent intent) {
        initConfig();
    }

    /** Each time the screen shows: the update tip, then the app lock tip when due. */
    public void onStart() {
        showTipDialog();
        if (!AppConfig.getInstance().isAppLockShown()
                && System.currentTimeMillis() - AppConfig.getInstance().getLastTime() > APP_LOCK_TIP_INTERVAL) {
            showHomeTipDialog();
        }
    }

    public void onPause() {
    }

    public void onDestroy() {
        dismissSplash();
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onBackPressed() {
    }

    @Override
    public void onclick(UIBean.NavigateItemType type) {
        navigate(type);
    }
}
