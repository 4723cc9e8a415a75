package boost.phone;

import android.os.Bundle;

import com.vellato.AppConfig;
import com.vellato.BaseActivity;

/**
 * The phone boost screen. Opening it runs a boost, whose time it records for the 5-minute window of the
 * booster card and the boost pop.
 */
public class PhoneBoostActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig.getInstance().setTime(AppConfig.PhoneBoostKey.KEY, System.currentTimeMillis());
    }
}
