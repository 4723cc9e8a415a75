package ui.wifi.check.page;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.boluge.fetak.yop.R;
import com.vellato.BaseActivity;
import com.vellato.SecurityCheckFragment;
import com.vellato.SpeedTestFragment;

/**
 * The Wi-Fi check: the security check first, then the speed test, then the speed test's result text.
 */
public class WifiCheckActivity extends BaseActivity {

    private TextView resultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_check);
        resultText = findViewById(R.id.tv_wifi_result);
        if (savedInstanceState == null) {
            showFragment(new SecurityCheckFragment());
        }
    }

    /** Told by the fragments: 1 when the security check is done, 2 with the speed test's text. */
    public void onCheckResult(int code, String text) {
        if (code == 1) {
            showFragment(new SpeedTestFragment());
        } else if (code == 2) {
            resultText.setText(text);
            resultText.setVisibility(View.VISIBLE);
        }
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.wifi_check_container, fragment).commit();
    }
}
