package cpu.cooler.ui.main;

import android.os.Bundle;

import com.vellato.AppConfig;
import com.vellato.BaseActivity;

/**
 * The CPU cooler screen. Opening it runs a cool, whose time it records for the home card's 5-minute window.
 */
public class CpuCoolerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig.getInstance().setTime(AppConfig.CpuCoolKey.KEY, System.currentTimeMillis());
    }
}
