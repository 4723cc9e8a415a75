/*
 * Keeps open activities in one process-wide stack so callers can finish the newest one, a chosen
 * one, or all of them. Activities enter only through pushActivity and leave through
 * removeActivity, finishActivity or finishAll. getInstance must run before any other call, because
 * its constructor is what creates the shared static stack.
 */
package com.vellato;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {

    private static ActivityStack instance;

    private ActivityStack() {
        activities = new Stack<>();
    }

    private static Stack<Activity> activities;

    public static ActivityStack getInstance() {

        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void finishTop() {
        if (!activities.isEmpty())
            finishActivity(activities.lastElement());
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAll() {
        int size = activities.size();
        // The loop walks by index up to the size taken before it starts and skips null entries;
        // the stack is emptied only afterward, by clear.
        for (int i = 0; i < size; i++) {
            if (activities.get(i) != null) {
                activities.get(i).finish();
            }
        }
        activities.clear();
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            activity.finish();
        }
    }

    public void pushActivity(Activity activity) {
        activities.add(activity);
    }
}
