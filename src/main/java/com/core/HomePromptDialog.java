/*
 * Builds an alert with a title, a message and an OK button, and counts each showing in
 * PromptConfig.
 */
package com.core;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.boluge.fetak.yop.R;

/**
 * The home screen's tip prompt. Each showing is recorded in {@link PromptConfig}.
 */
public class HomePromptDialog extends AlertDialog {

    public HomePromptDialog(Context context) {
        super(context);
        setTitle(R.string.home_prompt_title);
        setMessage(context.getString(R.string.home_prompt_message));
        // A null listener leaves the button to just close the dialog.
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (DialogInterface.OnClickListener) null);
    }

    @Override
    public void show() {
        // Counted per call, so showing one dialog twice uses up two of PromptConfig.MAX_SHOWS.
        super.show();
        PromptConfig.getInstance(getContext()).onShown();
    }
}
