package cpu.cooler.ui.main;

import android.os.Bundle;
import android.widget.TextView;

import com.boluge.fetak.yop.R;
import com.vellato.AppConfig;
import com.vellato.BaseActivity;

/**
 * The CPU cooler screen. Opening it runs a cool, whose time it records for the home card's 5-minute window.
 */
public class CpuCoolerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.home_card_cpu);
        TextView text = new TextView(this);
        text.setText(R.string.home_done);
        setContentView(text);
        AppConfig.getInstance().setTime(AppConfig.CpuCoolKey.KEY, System.currentTimeMillis());
    }
}
