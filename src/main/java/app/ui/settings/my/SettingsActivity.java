package app.ui.settings.my;

import android.os.Bundle;
import android.widget.TextView;

import com.boluge.fetak.yop.R;
import com.vellato.BaseActivity;

/**
 * The settings screen, opened from the drawer's settings button and entry.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.menu_text_setting);
        setContentView(title);
    }
}
