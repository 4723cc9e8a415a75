package sdcard.scan.ui.main;

import android.os.Bundle;
import android.widget.TextView;

import com.boluge.fetak.yop.R;
import com.vellato.BaseActivity;

/**
 * The SD card scan screen, opened from the drawer.
 */
public class SdScanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.drawer_sd_scan);
        setContentView(title);
    }
}
