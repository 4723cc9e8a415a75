package sdcard.scan.ui.main;

import com.vellato.BaseActivity;

/**
 * The SD card scan screen, opened from the drawer.
 */
public class SdScanActivity extends BaseActivity {
}
