package app.ui.settings.my;

import com.vellato.BaseActivity;

/**
 * The settings screen, opened from the drawer's settings button and entry.
 */
public class SettingsActivity extends BaseActivity {
}
