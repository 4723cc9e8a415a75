package com.vellato;

import android.content.Context;
import android.util.Log;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Puts pops on the screen as window views and takes them away again, one window per notify.
 */
public class PopManager {

    private static final String TAG = "PopManager";
    private static PopManager instance;

    private final WindowManager windowManager;
    private final Map<BasePopNotify, FloatPop> shown = new HashMap<>();

    private PopManager(Context context) {
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public static synchronized PopManager getInstance(Context context) {
        if (instance == null) {
            instance = new PopManager(context);
        }
        return instance;
    }

    /**
     * Adds the pop's view as a window (a notify already shown is taken away first) and tells the
     * notify it is shown. Without the overlay permission the window is refused and nothing shows.
     */
    public void show(FloatPop pop) {
        BasePopNotify notify = pop.getNotify();
        remove(notify);
        try {
            windowManager.addView(pop.getView(), pop.getLayoutParams());
        } catch (RuntimeException e) {
            Log.w(TAG, "pop not shown", e);
            return;
        }
        shown.put(notify, pop);
        notify.onPopShown();
    }

    /** Takes the notify's window away; a notify not shown is left as it is. */
    public void remove(BasePopNotify notify) {
        FloatPop pop = shown.remove(notify);
        if (pop != null) {
            windowManager.removeView(pop.getView());
        }
    }
}
