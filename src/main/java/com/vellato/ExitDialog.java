package com.vellato;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.boluge.fetak.yop.R;

/**
 * Asks whether to leave the video page, with a left (stay) and a right (leave) button.
 */
public class ExitDialog extends Dialog {

    public ExitDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_video_exit);
    }

    public void setLeftListener(View.OnClickListener listener) {
        findViewById(R.id.btn_exit_left).setOnClickListener(listener);
    }

    public void setRightListener(View.OnClickListener listener) {
        findViewById(R.id.btn_exit_right).setOnClickListener(listener);
    }
}
