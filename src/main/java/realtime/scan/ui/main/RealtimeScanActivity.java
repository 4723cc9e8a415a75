package realtime.scan.ui.main;

import com.vellato.BaseActivity;

/**
 * The real-time scan screen, opened from the drawer.
 */
public class RealtimeScanActivity extends BaseActivity {
}
