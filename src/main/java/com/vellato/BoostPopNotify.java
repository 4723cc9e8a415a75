/*
 * Memory-boost popup. initStyle takes a usage percentage from ProcessMonitor, or computes one from
 * total and available memory, and highlights it inside the BOOST_TITLE template for showInfo.
 * findViews copies showInfo into the ad_pop_list_layout views and loads the ad. onAction opens the
 * phone boost screen, or the result screen with zero figures when the time stored under
 * PhoneBoostKey is less than five minutes old.
 */
package com.vellato;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.phone.cleaner.app.R;
import com.valbelix.sty.constant.Constant;
import com.valbelix.sty.entity.AppEntity;
import com.valbelix.sty.entity.ProcessInfoBean;
import com.valbelix.sty.pop.checker.BasePopChecker;
import com.cm.clnlib.push.model.notify.BaseShow;

import result.CleanResultActivity;

import app.core.base.AppContext;

import boost.phone.PhoneBoostActivity;

import java.util.List;

public class BoostPopNotify extends BasePopNotify {
    public BoostPopNotify(Context context, List<ProcessInfoBean> processApps) {
        super(context);
        // Only a null or empty process list changes the inherited VIEW_STYLE, setting it to 2. The
        // list itself is not kept.
        if (processApps != null && processApps.size() > 0) {
        } else {
            VIEW_STYLE = 2;
        }
    }

    @Override
    public String getCheckerName() {
        return BasePopChecker.PopType.BOOST;
    }

    @Override
    public void initStyle() {
        super.initStyle();
        float per = ProcessMonitor.getInstance().getProgress();
        // A non-positive progress falls back to used memory over total. With 3000 of 4000 in use,
        // (3000*100)/4000 = 75, which is truncated to int and stored back as the float 75.0.
        if (per <= 0) {
            long totalSize = MemoryStats.getTotalMemory();
            long availSize = MemoryStats.getAvailableMemory(AppContext.getInstance());
            per = (int)(((float) (totalSize - availSize) * 100) / totalSize);
        }
        String titleTemplate = UiStrings.BOOST_TITLE;
        // Concatenating a float keeps its decimal part, so 75 becomes "75.0%".
        String percentText = per+"%";
        String content = UiStrings.BOOST_CONTENT;
        String action =UiStrings.BOOST_ACTION;
        // The span must cover the inserted text. It starts where the first "###" sits and runs for
        // the length of the percentage text: "###" at index 10 with "75.0%" gives 10 to 15.
        int start = titleTemplate.indexOf("###");
        if (TextUtils.isEmpty(percentText)) {
            percentText = "";
        }
        int end = start + percentText.length();
        String message =titleTemplate.replace("###", percentText);
        // If the template has no "###", nothing is inserted, and the whole message is highlighted
        // instead.
        if(start < 0){
            start = 0;
            end = message.length();
        }
        SpannableStringBuilder sb = SpanUtils.highlight(context, message, start,end,context.getResources().getColor(R.color.notify_red));
        showInfo = new ShowInfo();
        showInfo.style = BaseShow.FakeStyle.NOTIFY;
        showInfo.title = sb;
        showInfo.content = content;
        showInfo.iconRes = R.drawable.notification_boost;
        showInfo.actionText = action;
    }

    @Override
    void findViews() {
        super.findViews();
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_title);
        imageView.setImageResource(showInfo.iconRes);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setText(showInfo.title);
        // This layout's body text uses the content id, not the content_view id bound in the base
        // class.
        TextView content = (TextView) view.findViewById(R.id.content);
        content.setText(showInfo.content);
        // Looks up the same btn_ok id that the base findViews already bound, then sets its label.
        Button okButton = (Button) view.findViewById(R.id.btn_ok);
        okButton.setText(R.string.booster);
        loadAd();
    }

    @Override
    void createView() {
        super.createView();
        view = LayoutInflater.from(context).inflate(R.layout.ad_pop_list_layout, null);
    }

    @Override
    public View buildView() {
        super.buildView();
        return view;
    }

    @Override
    public void onAction() {
        super.onAction();
        // 300000 ms is five minutes. An unset key reads as 0 and so opens the boost screen. Both
        // intents need FLAG_ACTIVITY_NEW_TASK because context need not be an Activity.
        if ((System.currentTimeMillis() - AppConfig.getInstance().getTime(AppConfig.PhoneBoostKey.KEY, 0l)) > 300000L) {
            Intent intent = new Intent(context, PhoneBoostActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Constant.IntentAction.INTNT_TYPE, Constant.IntentAction.INTNT_TYPE_CARD_CLICK);
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromDialog);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, CleanResultActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromDialog);
            intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.PHONE_BOOST);
            intent.putExtra(Constant.ProcessKey.PhoneBoost.CleanSpace, 0);
            intent.putExtra(Constant.ProcessKey.PhoneBoost.UseMemory, 0);
            context.startActivity(intent);
        }
    }

}
