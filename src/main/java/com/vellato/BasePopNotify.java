/*
 * Base for popups that inflate a layout, describe themselves in showInfo and are shown through
 * PopManager, either as a NotifyPop when showInfo.style is FakeStyle.NOTIFY or as a FloatPop
 * otherwise. buildView fixes the order of work. A subclass createView must assign view, and its
 * initStyle must assign showInfo. findViews then binds the shared buttons, content and ad
 * container from view. Subclasses call loadAd after findViews, because the ad listener toggles the
 * adLayout found there.
 */
package com.vellato;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.phone.cleaner.app.R;
import com.valbelix.sty.constant.Constant;
import com.cm.clnlib.push.model.notify.BaseShow;

public abstract class BasePopNotify extends BaseShow {
    Context context;
    Button cancelButton;
    Button okButton;
    View contentView;


    /**
     * Root of the inflated layout. It stays null until a subclass createView assigns it, and every
     * lookup in findViews reads from it.
     */
    View view;
    LayoutInflater inflater;
    ViewGroup adLayout;// ad广告布局
    View rootView;

    public BasePopNotify(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Runs createView, initStyle and findViews in that order and returns the root. findViews reads
     * view, and subclass overrides also read showInfo, so swapping these calls would leave them
     * reading null.
     */
    public View buildView() {
        createView();
        initStyle();
        findViews();
        return view;
    }

    public abstract String getCheckerName();

    public void initStyle() {

    }

    /**
     * findViewById returns null for any of these ids that a subclass layout lacks, which leaves
     * that field null.
     */
    void findViews() {
        cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        okButton = (Button) view.findViewById(R.id.btn_ok);
        contentView = view.findViewById(R.id.content_view);
        rootView = view.findViewById(R.id.root);
        adLayout = (ViewGroup) view.findViewById(R.id.ad_layout);
    }

    public View getCancelButton() {
        return cancelButton;
    }

    public View getOkButton() {
        return okButton;
    }

    public View getContentView() {
        return contentView;
    }

    public void onPopShown() {
    }

    public void onAction() {
    }

    @Override
    public boolean removePop(Context context) {
        PopManager.getInstance(context).remove(this);
        return true;
    }

    @Override
    public boolean showPop(Context context) {
        // A null showInfo means buildView has not run, so initStyle builds it here. The style
        // check that follows needs a subclass initStyle that assigns showInfo.
        if (null == showInfo) {
            initStyle();
        }
        if (showInfo.style == FakeStyle.NOTIFY) {
            PopManager.getInstance(context).show(new NotifyPop(context, this));// 手机通知栏fake弹框
        } else {
            PopManager.getInstance(context).show(new FloatPop(context, this));// app内fake弹框
        }
        return true;
    }

    void createView() {

    }

    /**
     * 默认是广告位
     */
    protected void loadAd() {
        // Width is the screen width from ScreenUtils less 40, and height keeps a 320:250 ratio.
        // Multiplying before dividing limits integer truncation: a screen width of 1080 gives 1040
        // and 1040*250/320 = 812.
        int margin = 40;
        int adWidth = ScreenUtils.getWidth(ScreenUtils.getScreen()) - margin;
        int adHeight = adWidth * 250 / 320;
        AdManager2.getInstance().showAd(Constant.AD_SLOT_NAME.SLOT_POP_AD, adLayout, R.layout.pop_ad_layout, adWidth, adHeight,
                new AdListener<AdItem>() {
                    @Override
                    public void onLoaded(AdItem item) {
                        super.onLoaded(item);
                        // The container is made visible only once an ad loads, and is set GONE on
                        // failure so it takes no room.
                        adLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFail(AdItem item, int error, String message, Object tag) {
                        super.onFail(item, error, message, tag);
                        adLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onDismiss(AdItem ad) {
                        super.onDismiss(ad);
                    }

                    @Override
                    public void onShow(AdItem ad) {
                        super.onShow(ad);
                    }
                }, true);

    }

}
