/*
 * Shows a FAQ dialog in the sys_alert_dialog style with the auto-scan FAQ layout. The user can
 * close it with back, with a touch outside it, or with its button.
 */
package com.vellato;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.boluge.fetak.yop.R;

public class FaqDialog extends Dialog {

    public FaqDialog(@NonNull Context context) {
        super(context, R.style.sys_alert_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_auto_scan_faq_layout);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // btn_know must exist in the layout; otherwise findViewById returns null and this line
        // throws.
        findViewById(R.id.btn_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

}
