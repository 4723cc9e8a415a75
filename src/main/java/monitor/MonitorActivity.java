package monitor;

import com.vellato.BaseActivity;

/**
 * The process monitor screen, opened from the drawer.
 */
public class MonitorActivity extends BaseActivity {
}
