/*
 * Shows the privacy details of one installed app, named by the "pkgName" intent extra, and lets
 * the user uninstall it or open its system settings page. onCreate reads the app's label and icon
 * from the PackageManager, binds the header views and creates the list adapter, then starts
 * loadPermissions. A background thread builds the permission list, scores it from the bundled
 * permissions.json asset, sorts it and flags group heads. It then messages the main-thread
 * handler, which hides the loading dialog and hands the list to the adapter. On resume, if the
 * package is gone, the screen closes and posts the list position on the event bus.
 */
package app.privacy;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.boluge.fetak.yop.R;
import com.vellato.AdCallback;
import com.vellato.AdManager;
import com.vellato.AdSlotManager;
import com.vellato.AdWrapper;
import com.vellato.AppUtils;
import com.vellato.BaseActivity;
import com.vellato.EventBusManager;
import com.vellato.LoadingHelper;
import com.vellato.PermissionAdapter;
import com.vellato.DeviceInfoUtils;
import com.vellato.ResourceUtils;
import com.vellato.ScanHolders;
import com.vellato.SpConfig;
import com.vellato.SpKeys;
import com.valbelix.sty.constant.Constant;
import com.valbelix.sty.entity.AppInfoBean;
import com.valbelix.sty.entity.LocalPermissionsBean;
import com.valbelix.sty.entity.PrivacyDetailPermissionsBean;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class PrivacyDetailActivity extends BaseActivity implements View.OnClickListener {

  Toolbar toolbar;
  ImageView iconView;
  TextView nameView;
  TextView scoreView;
  RecyclerView recyclerView;
  TextView requireView;
  private PermissionAdapter adapter;
  CardView cardView;
  /**
   * Indexed in parallel with levelColors: 0 is high, 1 is average and 2 is low, chosen in
   * bindViews from the app's type.
   */
  private int[] scoreLabels = new int[] { R.string.privacy_detail_high, R.string.privacy_detail_average, R.string.privacy_detail_low };
  private int[] levelColors = new int[] { R.color.privacy_list_high, R.color.privacy_list_average, R.color.privacy_list_low };

  private AppInfoBean appInfo;
  /**
   * Written only by the loader thread, then read on the main thread after message 0 arrives, so it
   * must not be touched before refreshList runs.
   */
  private List<PrivacyDetailPermissionsBean> permissionList;
  private LocalPermissionsBean localPermissions;
  private MessageHandler handler;
  private String pkgName;

  /**
   * Holds the activity weakly so a pending message does not keep a finished activity alive; if it
   * has been collected, the message is dropped.
   */
  static class MessageHandler extends Handler {

    WeakReference<PrivacyDetailActivity> activityRef;

    public MessageHandler(PrivacyDetailActivity a) {
      activityRef = new WeakReference<>(a);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // Message 0 is the only one sent, by the loader thread once permissionList is complete.
      if (msg.what == 0) {
        PrivacyDetailActivity a = activityRef.get();
        if (a != null) {
          a.refreshList();
        }
      }
    }
  }

  private void loadPermissions() {
    // Created here on the main thread, so the handler's implicit no-argument Handler constructor
    // binds it to the main looper and refreshList runs on the UI thread.
    handler = new MessageHandler(PrivacyDetailActivity.this);
    LoadingHelper.show(this, getResources().getString(R.string.load_text));
    Thread thread = new Thread(new Runnable() {
      public void run() {
        permissionList = new LinkedList<>();
        List<String> list = AppUtils.getPermissionNames(getApplicationContext(), pkgName);
        for (int i = 0; i < list.size(); i++) {
          PrivacyDetailPermissionsBean permissionsBean = new PrivacyDetailPermissionsBean();
          permissionsBean.setName(list.get(i));
          permissionList.add(permissionsBean);
        }
        String json = AppUtils.readAsset(getApplicationContext(), "permissions.json");
        localPermissions = new Gson().fromJson(json, LocalPermissionsBean.class);

        // Matches names case-insensitively and takes the first matching asset entry; permissions
        // missing from the asset keep whatever score the bean starts with.
        for (int i = 0; i < permissionList.size(); i++) {
          for (int j = 0; j < localPermissions.getPermissions().size(); j++) {
            if (permissionList.get(i).getName().equalsIgnoreCase(localPermissions.getPermissions().get(j).getName())) {
              permissionList.get(i).setScore(localPermissions.getPermissions().get(j).getScore());
              break;
            }
          }
        }

        // Sort permissions by score, highest first
        for (int i = 1; i < permissionList.size(); i++) {
          for (int j = 0; j < permissionList.size() - 1; j++) {
            if (permissionList.get(j).getScore() < permissionList.get(j + 1).getScore()) {
              PrivacyDetailPermissionsBean temp = permissionList.get(j);
              permissionList.set(j, permissionList.get(j + 1));
              permissionList.set(j + 1, temp);
            }
          }
        }

        // Mark the first entry with score >= 2 and the first with score 1
        for (int i = 0; i < permissionList.size(); i++) {
          if (permissionList.get(i).getScore() >= 2) {
            permissionList.get(i).setLocation(1);
            break;
          }
        }

        // Tags the first score-1 entry with location 2; scores of 0 or below are never tagged.
        for (int i = 0; i < permissionList.size(); i++) {
          if (permissionList.get(i).getScore() == 1) {
            permissionList.get(i).setLocation(2);
            break;
          }
        }
        // Sent last so the handler only ever sees a fully built, sorted list.
        handler.sendEmptyMessage(0);
      }
    });
    thread.start();
    ViewGroup layout = (ViewGroup) findViewById(R.id.ad_layout);
    // Runs on the main thread alongside the loader; a null ad from the callback is ignored rather
    // than attached.
    AdSlotManager.getInstance().showSimpleAd(Constant.AD_SLOT_NAME.SLOT_PRIVACY_DETAIL, layout, R.layout.ad_notice_clean_content_layout, new AdCallback() {
      @Override
      public void onSuccess(Object object) {
        AdWrapper ad = (AdWrapper) object;
        if (ad == null) {
          return;
        }
        AdManager.getInstance(PrivacyDetailActivity.this).attachToActivity(ad, PrivacyDetailActivity.this);
      }
    }, true);
  }

  private void openAppSettings(String packageName) {
    // Stores "1" under PENDING_RETURN before leaving for settings, whereas uninstallApp stores
    // "0".
    SpConfig.getInstance().put(SpKeys.Keys.PENDING_RETURN, "1");
    Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    // NEW_TASK opens the settings screen in its own task rather than on top of this one.
    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    i.setData(Uri.parse("package:" + packageName));
    startActivity(i);
  }

  /**
   * Requires bindViews to have created the adapter first, which onCreate ensures by calling it
   * before loadPermissions.
   */
  private void refreshList() {
    LoadingHelper.hide();
    adapter.setData(permissionList);
  }

  private void bindViews() {
    toolbar = findViewById(R.id.toolbar);

    iconView = findViewById(R.id.icon);
    nameView = findViewById(R.id.name);
    scoreView = findViewById(R.id.score);

    recyclerView = findViewById(R.id.recyclerView);
    requireView = findViewById(R.id.require);
    cardView = findViewById(R.id.cardview);

    if (appInfo.getAppIcon() == null) {
      iconView.setImageResource(R.drawable.default_trojan_icon);
    } else {
      iconView.setImageDrawable(appInfo.getAppIcon());
    }
    nameView.setText(TextUtils.isEmpty(appInfo.getAppName()) ? "" : appInfo.getAppName());
    // Appending "" turns the int into a string, so setText shows the number rather than treating
    // it as a resource id.
    scoreView.setText(appInfo.getScore() + "");

    // Type 3 maps to high and type 2 to average; any other value, including the default of 1, maps
    // to low.
    if (appInfo.getType() == 3) {
      requireView.setText(scoreLabels[0]);
      cardView.setCardBackgroundColor(ResourceUtils.getColor(this, levelColors[0]));
    } else if (appInfo.getType() == 2) {
      requireView.setText(scoreLabels[1]);
      cardView.setCardBackgroundColor(ResourceUtils.getColor(this, levelColors[1]));
    } else {
      requireView.setText(scoreLabels[2]);
      cardView.setCardBackgroundColor(ResourceUtils.getColor(this, levelColors[2]));
    }
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    adapter = new PermissionAdapter(this);
    recyclerView.setAdapter(adapter);

    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    findViewById(R.id.btn_uninstall).setOnClickListener(this);
    findViewById(R.id.btn_stop).setOnClickListener(this);
  }

  private void uninstallApp(String packageName) {
    Uri packageURI = Uri.parse("package:" + packageName);
    Intent i = new Intent(Intent.ACTION_DELETE, packageURI);
    startActivity(i);
    // Written after startActivity returns, so it is stored as soon as the uninstall prompt is
    // launched, whatever the user chooses there.
    SpConfig.getInstance().put(SpKeys.Keys.PENDING_RETURN, "0");
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_uninstall:
        uninstallApp(pkgName);
        break;
      case R.id.btn_stop:
        openAppSettings(pkgName);
        break;
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_privacy_detail);

    SpConfig.getInstance().mark(SpKeys.Keys.PAGE_OPENED);
    try {
      pkgName = getIntent().getStringExtra("pkgName");
      // Throws NameNotFoundException for an unknown package, which the catch below turns into an
      // immediate finish.
      ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(pkgName, 0);
      appInfo = new AppInfoBean();
      appInfo.setAppName(applicationInfo.loadLabel(getPackageManager()).toString());
      appInfo.setAppIcon(applicationInfo.loadIcon(getPackageManager()));
      appInfo.setPkgName(pkgName);
      appInfo.setType(getIntent().getIntExtra("type", 1));
      appInfo.setScore(getIntent().getIntExtra("score", 0));
      appInfo.setPermissions(AppUtils.getPermissionNames(getApplicationContext(), applicationInfo.packageName));
      bindViews();
      loadPermissions();
    } catch (PackageManager.NameNotFoundException e) {
      finish();
    }
  }

  @Override protected void onResume() {
    super.onResume();

    // Also true after a successful uninstall. In that case the screen closes and the "position"
    // extra (default -1) is posted as an IntValue.
    if (!DeviceInfoUtils.isPackageInstalled(this, pkgName)) {
      finish();
      ScanHolders.IntValue v = new ScanHolders.IntValue();
      v.setValue(getIntent().getIntExtra("position", -1));
      EventBusManager.getInstance().post(v);
    }
  }
}
