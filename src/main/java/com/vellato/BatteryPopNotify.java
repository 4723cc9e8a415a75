/*
 * Battery popup built on the base pop flow. initStyle turns the current battery level into a
 * highlighted percentage title, content, icon and value in showInfo. findViews fills the
 * pop_battery layout, taking its title from a template and the detail text, and loads the ad last.
 * onAction opens the battery saver screen, or the result screen with saved-time figures when the
 * time stored under LastTimeKey is under three minutes old.
 */
package com.vellato;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.batterysaver.BatterySaverActivity;

import result.CleanResultActivity;

import com.phone.cleaner.app.R;
import com.valbelix.sty.constant.Constant;
import com.valbelix.sty.entity.AppEntity;
import com.valbelix.sty.entity.BatteryBean;
import com.valbelix.sty.pop.checker.BasePopChecker;
import com.cm.clnlib.push.model.notify.BaseShow;

import app.core.base.AppContext;

import com.core.BatteryHelper;

import java.util.List;

public class BatteryPopNotify extends BasePopNotify {
    List<BatteryBean> batteryList;
    /**
     * Text put into the title template; findViews replaces a null or empty value with an empty
     * string.
     */
    String detail = "";

    public BatteryPopNotify(Context context, String detail, List<BatteryBean> batteryList) {
        super(context);
        this.detail = detail;
        this.batteryList = batteryList;
    }

    @Override
    public String getCheckerName() {
        return BasePopChecker.PopType.BATTERY;
    }

    @Override
    public void initStyle() {
        // The battery level is scaled by 100 and truncated to int, so 0.5 becomes 50.
        int level = (int) (BatteryHelper.getInstance(AppContext.getContext()).getBatteryLevel() * 100);
        String titleText = level + "%" + UiStrings.BATTERY_TITLE_SUFFIX;
        String content = UiStrings.BATTERY_CONTENT;
        String action = UiStrings.BATTERY_ACTION;
        // Colours from index 0 up to the first space. For a level of 50 and a suffix that starts
        // with a space, exactly "50%" is highlighted.
        SpannableStringBuilder title = SpanUtils.highlight(context, titleText, 0, titleText.indexOf(" "), context.getResources().getColor(R.color.notify_red));
        showInfo = new ShowInfo();
        showInfo.style = BaseShow.FakeStyle.NOTIFY;
        showInfo.title = title;
        showInfo.content = content;
        showInfo.iconRes = R.drawable.notification_battery;
        showInfo.actionText =action;
        // The number and its sign are also stored apart, e.g. "50" and "%".
        showInfo.value = level + "";
        showInfo.unit = "%";
    }

    @Override
    void findViews() {
        // super.findViews must run first, because it assigns the button fields that are relabelled
        // below.
        super.findViews();
        String titleTemplate =UiStrings.BATTERY_POP_TITLE;
        // String.replace throws on a null replacement, so detail is normalised before every "###"
        // in the template is replaced.
        if (TextUtils.isEmpty(this.detail)) {
            detail = "";
        }
        String finalMsg = titleTemplate.replace("###", detail);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_title);
        // showInfo is already set here, because buildView runs initStyle before findViews.
        imageView.setImageResource(showInfo.iconRes);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        TextView content = (TextView) view.findViewById(R.id.tv_content);

        // The on-screen title comes from the template, not from the highlighted showInfo.title
        // built in initStyle.
        title.setText(finalMsg);
        content.setText(showInfo.content);
        cancelButton.setText(R.string.not_now);
        okButton.setText(R.string.booster);
        loadAd();
    }

    @Override
    public void onPopShown() {
        super.onPopShown();
    }

    @Override
    void createView() {
        super.createView();
        // Inflated without a parent, so the layout_ attributes on the XML root are not applied at
        // this point.
        view = LayoutInflater.from(context).inflate(R.layout.pop_battery, null);
    }

    @Override
    public View buildView() {
        super.buildView();
        return view;
    }

    @Override
    public void onAction() {
        super.onAction();

        // 180000 ms is three minutes since the time stored under LastTimeKey. The default of 0
        // sends an unset key to the saver screen. FLAG_ACTIVITY_NEW_TASK is added in both branches
        // because context need not be an Activity.
        if ((System.currentTimeMillis() - AppConfig.getInstance().getTime(AppConfig.LastTimeKey.KEY, 0l)) > 180000L) {
            Intent intent = new Intent(context, BatterySaverActivity.class);
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromDialog);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, CleanResultActivity.class);
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromDialog);
            List<Integer> saveTimes = BatteryUtil.getSaveTimes(context);
            intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.BATTERY);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Constant.ProcessKey.Battery.BatteryScanType, 0);
            // getSaveTimes must return at least two entries, read as hours at index 0 and minutes
            // at index 1.
            intent.putExtra(Constant.ProcessKey.Battery.SaveTimeHour, saveTimes.get(0));
            intent.putExtra(Constant.ProcessKey.Battery.SaveTimeMinute, saveTimes.get(1));
            intent.putExtra(Constant.ProcessKey.Battery.PhoneTimeOn, BatteryUtil.getPhoneTimeOn(context));
            intent.putExtra(Constant.ProcessKey.Battery.WifiTimeOn, BatteryUtil.getWifiTimeOn(context));
            intent.putExtra(Constant.ProcessKey.Battery.VidioTimeOn, BatteryUtil.getVideoTimeOn(context));
            context.startActivity(intent);
        }


    }
}
