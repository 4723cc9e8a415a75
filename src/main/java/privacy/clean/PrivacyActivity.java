package privacy.clean;

import com.vellato.BaseActivity;

/**
 * The privacy clean screen, opened from the drawer.
 */
public class PrivacyActivity extends BaseActivity {
}
