package com.vellato;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * A pop that looks like a notification: the full width of the screen, at its top.
 */
public class NotifyPop extends FloatPop {

    public NotifyPop(Context context, BasePopNotify notify) {
        super(context, notify);
    }

    @Override
    public WindowManager.LayoutParams getLayoutParams() {
        WindowManager.LayoutParams lp = super.getLayoutParams();
        lp.gravity = Gravity.TOP;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        return lp;
    }
}
