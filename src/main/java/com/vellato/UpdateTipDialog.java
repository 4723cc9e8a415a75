/*
 * Shows dialog_update_tip without a title bar and marks the tip as shown in BatterySettings each
 * time the dialog starts. The OK button saves the version BatterySettings holds as AppConfig's
 * update version and opens this app's market page. Either button then closes the dialog.
 */
package com.vellato;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.boluge.fetak.yop.R;

/**
 * Tells the user a new version is offered: Update records the version and opens the market, Later closes.
 */
public class UpdateTipDialog extends Dialog implements View.OnClickListener {

    public UpdateTipDialog(Context context) {
        super(context);
        // Called in the constructor because Android accepts window features only before content is
        // set, and onCreate sets the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_tip);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        BatterySettings.getInstance(getContext()).setShown();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            AppConfig.getInstance().setUpdateVersion(BatterySettings.getInstance(getContext()).getVersion());
            MarketUtil.openMarket(getContext(), getContext().getPackageName());
        }
        dismiss();
    }
}
