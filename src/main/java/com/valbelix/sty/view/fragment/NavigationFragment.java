/*
 * Shows the navigation menu: a header view with the current security level above a RecyclerView
 * list of navigation entries. onCreate captures the activity, creates the adapter and computes the
 * update flag. onViewCreated registers with the event bus, builds the header and the list and
 * wires the click handlers, and refreshNavigation later recomputes the flag and rebuilds the list.
 * List and toolbar taps go to the INavigation listener as item types, header taps open
 * SecurityLevelActivity and the settings button opens SettingsActivity, while onDestroyView undoes
 * the bus registration.
 */
package com.valbelix.sty.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.boluge.fetak.yop.R;
import com.valbelix.sty.Iface.IAdapterListerner;
import com.valbelix.sty.Iface.INavigation;
import com.valbelix.sty.entity.AppEntity;
import com.valbelix.sty.entity.EventBusEvent;
import com.valbelix.sty.entity.UIBean;
import com.valbelix.sty.mgr.ScanManager;
import com.vellato.LastTimeConfig;
import com.vellato.GridSpacingDecoration;
import com.vellato.BatterySettings;
import com.vellato.ShareHelper;
import com.vellato.NavHeadView;
import com.vellato.NavigationAdapter;
import com.vellato.BaseFragment;
import com.vellato.FeatureUtils;
import com.vellato.EventBusManager;

import java.util.ArrayList;
import java.util.List;

import security.SecurityLevelActivity;

import app.ui.settings.my.SettingsActivity;

public class NavigationFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Current entries handed to the adapter; null until onViewCreated builds them, so
     * refreshNavigation must not run before the view exists.
     */
    private List<UIBean.NavigateItem> navItems;

    private RecyclerView recyclerView;
    private NavigationAdapter adapter;

    private String TAG = "NavigationFragment";
    /**
     * Assigned in onCreate only when getActivity is non-null; buildNavigateItems and the
     * BatterySettings lookups read it.
     */
    private Activity activity;
    private RelativeLayout headContainer;
    private NavHeadView headView;
    private Toolbar toolbar;
    private RelativeLayout settingButton;

    /**
     * Shared by headView and the PermissionLevelChange handler, which updates its mContent in
     * place and hands it back to the view.
     */
    AppEntity.NavHeadData navHeadData;

    /**
     * True only when an update is reported available and the stored version code differs from the
     * latest one; it is read into the Update entry when the list is built.
     */
    private boolean isUpdateNeeded = false;
    INavigation navigationListener;


    public NavigationFragment() {
        super();
    }



    /**
     * Returns a fresh list in display order: 16 entries, or 17 when the notification cleaner is
     * both supported by the platform and enabled in settings, in which case it sits between
     * Monitor and WIFI.
     */
    private List<UIBean.NavigateItem> buildNavigateItems() {
        List<UIBean.NavigateItem> dataSource = new ArrayList<>();

        dataSource.add(new UIBean.NavigateItem(UIBean.NavigateItemType.SCAN, R.string.nav_scan, R.drawable.scan_img_menu));

        dataSource.add(new UIBean.NavigateItem(UIBean.NavigateItemType.APPLOCKER, R.string.dialog_app_lock_title, R.drawable.ic_applock));
        dataSource.add(new UIBean.NavigateItem(UIBean.NavigateItemType.MSG_LOCKER, R.string.msg_lock_title, R.drawable.message_img_menu));
        dataSource.add(new UIBean.NavigateItem(UIBean.NavigateItemType.ALBUM, R.string.intruder_selfie, R.drawable.photo_img_menu));
        dataSource.add(new UIBean.NavigateItem(UIBean.NavigateItemType.Booster, R.string.home_clean_title, R.drawable.ic_booster));
        dataSource.add(new UIBean.NavigateItem(UIBean.NavigateItemType.Batter, R.string.menu_text_battery, R.drawable.battery_img_menu));
        dataSource.add(new UIBean.NavigateItem(UIBean.NavigateItemType.PhoneBooster,R.string.menu_text_phoneboost,R.drawable.speed_icon_finish));
        dataSource.add(new UIBean.NavigateItem(UIBean.NavigateItemType.CPUCOOL, R.string.menu_text_cpu, R.drawable.cpu_img_menu));
        dataSource.add(new UIBean.NavigateItem(UIBean.NavigateItemType.Monitor, R.string.home_process_title, R.drawable.performance_img_menu));

        if (FeatureUtils.isNotificationListenerSupported(activity) && ShareHelper.isNotificationCleanerEnabled(activity)) {
            dataSource.add(new UIBean.NavigateItem(UIBean.NavigateItemType.NOTIFICATION_CLEANER, R.string.guide_activity_top_bar_text, R.drawable.ic_notification_cleaner));
        }
        dataSource.add(new UIBean.NavigateItem(UIBean.NavigateItemType.WIFI, R.string.home_wifi_title, R.drawable.wifi_img_menu));
        dataSource.add(new UIBean.NavigateItem(UIBean.NavigateItemType.Privacy, R.string.setting_privacy, R.drawable.privacy_img_menu));
        dataSource.add(new UIBean.NavigateItem(UIBean.NavigateItemType.RealtimeScan, R.string.setting_auto_scan_title, R.drawable.optimize_img_menu));

        dataSource.add(new UIBean.NavigateItem(UIBean.NavigateItemType.FeedBack, R.string.menu_text_feedback, R.drawable.ic_feedback));

        dataSource.add(new UIBean.NavigateItem(UIBean.NavigateItemType.Setting, R.string.menu_text_setting, R.drawable.ic_setting));

        dataSource.add(new UIBean.NavigateItem(UIBean.NavigateItemType.Share, R.string.menu_text_share, R.drawable.ic_share));

        // The only entry given the update flag, read at build time, so isUpdateNeeded must be
        // computed before this method runs.
        dataSource.add(new UIBean.NavigateItem(UIBean.NavigateItemType.Update, isUpdateNeeded, R.string.menu_text_update, R.drawable.ic_about));

        return dataSource;
    }

    /**
     * Reads the level from the ScanManager singleton on each call; used for the header's initial
     * content.
     */
    public String getSecurityLevel(){
         return   ScanManager.getInstance().getSecurityLevel();
    }

    void openSettings(){
        Intent intent = new Intent(getActivity(), SettingsActivity.class);
        startActivity(intent);
    }


    /**
     * Recomputes the update flag, then swaps in a rebuilt list and reattaches the adapter so every
     * row is bound again.
     */
    public void refreshNavigation(){
        isUpdateNeeded = BatterySettings.getInstance(activity).isUpdateAvailable();
        if(isUpdateNeeded){
            // The nested check makes the flag available && stored != latest: with stored 40 and
            // latest 41 it stays true, with both at 41 it becomes false.
            if(LastTimeConfig.getInstance().getVersionCode() != BatterySettings.getInstance(activity).getLatestVersionCode()){
                isUpdateNeeded = true;
            }else{
                isUpdateNeeded = false;
            }
        }
        // clear empties the list the adapter still holds, and the adapter gets the replacement
        // just below.
        navItems.clear();
        navItems = buildNavigateItems();
        // A new LinearLayoutManager replaces the old one; the GridSpacingDecoration added in
        // onViewCreated stays on the RecyclerView, so it is not added again here.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter.setItems(navItems);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Until a listener is set, list and toolbar taps are dropped by the null checks.
     */
    public void setNavigationListener(INavigation listener) {
        navigationListener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_setting:
                openSettings();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            activity = getActivity();
        }

        // itemClickListener is a field initializer, so it already exists when onCreate runs and
        // can be handed to the adapter here.
        adapter = new NavigationAdapter(activity,itemClickListener);

        // Same update check as refreshNavigation; it must run before onViewCreated calls
        // buildNavigateItems so the Update entry gets the right flag.
        isUpdateNeeded = BatterySettings.getInstance(activity).isUpdateAvailable();
        if(isUpdateNeeded){
            if(LastTimeConfig.getInstance().getVersionCode() != BatterySettings.getInstance(activity).getLatestVersionCode()){
                isUpdateNeeded = true;
            }else{
                isUpdateNeeded = false;
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container; onViewCreated looks up the child views in this
        // layout.
        return inflater.inflate(R.layout.fg_navigation, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register call in onViewCreated, so each recreated view registers once.
        EventBusManager.getDefault().unregister(this);
    }

    /**
     * Receives PermissionLevelChange events through the bus registration; the headView check skips
     * events that arrive before the header is built, since navHeadData is created at the same
     * time.
     */
    public void onEventMainThread(EventBusEvent.PermissionLevelChange event) {
        if(headView!=null){
            navHeadData.mContent = ScanManager.getInstance().getSecurityLevel();
            headView.setData(navHeadData);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // AdapterView callback; it forwards the tapped entry's item id the same way
        // itemClickListener does.
        UIBean.NavigateItem data = adapter.getItem(position);
        if (navigationListener != null) {
            navigationListener.onclick(data.getItemId());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBusManager.getDefault().register(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        headContainer = (RelativeLayout) view.findViewById(R.id.rl_head_vp);
        toolbar = (Toolbar) view.findViewById(com.facebook.ads.R.id.toolbar);
        settingButton= (RelativeLayout) view.findViewById(R.id.rl_setting);
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSettings();
            }
        });

        // Header data: a label string, the current security level and an icon, kept in navHeadData
        // so later level changes can update it.
        navHeadData = new AppEntity.NavHeadData( getActivity().getResources().getString(R.string.security_level),
                getSecurityLevel(), R.drawable.advator_icon_menu);
        headView = new NavHeadView(getActivity() ,navHeadData);

        headContainer.addView(headView);
        headView.setmIAdapterListerner(headClickListener);

        navItems = buildNavigateItems();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // Row and column spacing in pixels from dimension resources, passed in that order to
        // GridSpacingDecoration.
        int rowSpace = getResources().getDimensionPixelSize(R.dimen.nav_row_space);
        int clumSpace = getResources().getDimensionPixelSize(R.dimen.nav_clum_space);

        recyclerView.addItemDecoration(new GridSpacingDecoration(rowSpace, clumSpace));
        adapter.setItems(navItems);
        recyclerView.setAdapter(adapter);

        // The toolbar navigation button sends HIDDEN to the listener rather than an item type from
        // the list.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (navigationListener != null) {
                    navigationListener.onclick(UIBean.NavigateItemType.HIDDEN);
                }
            }
        });

        adapter.setItemClickListener(new NavigationAdapter.ItemClickListener() {

        });
    }




    IAdapterListerner headClickListener = new IAdapterListerner<AppEntity.NavHeadData>() {
        @Override
        public void onClick(AppEntity.NavHeadData data, View mView) {
            Intent intent = new Intent(getActivity(), SecurityLevelActivity.class);
            startActivity(intent);
        }
    };


    IAdapterListerner itemClickListener = new IAdapterListerner<UIBean.NavigateItem>() {
        @Override
        public void onClick(UIBean.NavigateItem data, View mView) {
            // Forwards the tapped entry's item id; with no listener set the tap does nothing.
            if (navigationListener != null) {
                navigationListener.onclick(data.getItemId());
            }
        }
    };
}
