package com.vellato;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import result.CleanResultActivity;

/**
 * Base of the app's screens: keeps {@link ActivityStack} filled and gives subclasses the activity itself.
 */
public class BaseActivity extends AppCompatActivity {

    protected BaseActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        ActivityStack.getInstance().pushActivity(this);
    }

    /** A screen that sets no layout of its own shows its title. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ViewGroup content = findViewById(android.R.id.content);
        if (content.getChildCount() == 0) {
            TextView title = new TextView(this);
            title.setText(getTitle());
            setContentView(title);
        }
    }

    /** The screen's layout, when a subclass sets one. */
    protected int layoutId;

    public int getLayoutResId() {
        return layoutId;
    }

    /** Whether the screen has a toolbar. */
    protected boolean isHaveToolbar() {
        return false;
    }

    public boolean isHomePage() {
        return false;
    }

    /** Called before an intent that opens the result screen is started. */
    protected void onResultIntent(Intent intent) {
    }

    @Override
    public void startActivity(Intent intent) {
        if (intent.getComponent() != null && CleanResultActivity.class.getName().equals(intent.getComponent().getClassName())) {
            onResultIntent(intent);
        }
        super.startActivity(intent);
    }

    /** The toolbar's back arrow. */
    protected void onBackClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
