package com.vellato;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * A pop floating in the middle of the screen as a window of its own; it holds a notify's view,
 * whose OK button runs the action and takes the pop away and whose Cancel button only takes it away.
 */
public class FloatPop {

    final Context context;
    final BasePopNotify notify;
    private View view;

    public FloatPop(Context context, BasePopNotify notify) {
        this.context = context;
        this.notify = notify;
    }

    public BasePopNotify getNotify() {
        return notify;
    }

    /** Builds the notify's view on first use and wires its buttons. */
    public View getView() {
        if (view == null) {
            view = notify.buildView();
            View ok = notify.getOkButton();
            if (ok != null) {
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notify.onAction();
                        notify.removePop(context);
                    }
                });
            }
            View cancel = notify.getCancelButton();
            if (cancel != null) {
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notify.removePop(context);
                    }
                });
            }
        }
        return view;
    }

    /** Centred, nine tenths of the screen wide, over other apps. */
    public WindowManager.LayoutParams getLayoutParams() {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        lp.format = PixelFormat.TRANSLUCENT;
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        lp.gravity = Gravity.CENTER;
        lp.width = ScreenUtils.getWidth(ScreenUtils.getScreen()) * 9 / 10;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return lp;
    }
}
