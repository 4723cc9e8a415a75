/*
 * Shows the risk count from ScanRiskTracker in a small screen whose close button finishes it; the
 * count is read once in onCreate, so it does not change while the screen stays open.
 */
package app.ui.scan.popup;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.boluge.fetak.yop.R;
import com.vellato.BaseActivity;
import com.vellato.ScanRiskTracker;

/**
 * A small dialog-styled screen telling how many risks the security scan has counted.
 */
public class ScanPopupActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_popup);
        TextView message = findViewById(R.id.scan_popup_message);
        // The count fills the format argument of the message string.
        message.setText(getString(R.string.privacy_scan_popup_message, ScanRiskTracker.getInstance(this).getRiskCount()));
        findViewById(R.id.scan_popup_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
