package clean.junk.scan;

import android.os.Bundle;
import android.widget.TextView;

import com.boluge.fetak.yop.R;
import com.core.CleanManager;
import com.vellato.BaseActivity;

/**
 * The junk scan and clean screen. Opening it runs a clean, which it records in {@link CleanManager}.
 */
public class JunkScanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.home_card_clean);
        TextView text = new TextView(this);
        text.setText(R.string.home_done);
        setContentView(text);
        CleanManager.getInstance().onCleaned();
    }
}
