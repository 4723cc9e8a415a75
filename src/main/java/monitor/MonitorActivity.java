package monitor;

import android.os.Bundle;
import android.widget.TextView;

import com.boluge.fetak.yop.R;
import com.vellato.BaseActivity;

/**
 * The process monitor screen, opened from the drawer.
 */
public class MonitorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.home_process_title);
        setContentView(title);
    }
}
