/*
 * Builds its content in code as one padded TextView. describe picks the text by the process type
 * in the launching intent and formats that type's integer extras into its string resource. Nothing
 * is read or changed after onCreate.
 */
package result;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.boluge.fetak.yop.R;
import com.valbelix.sty.constant.Constant;
import com.valbelix.sty.entity.AppEntity;
import com.vellato.BaseActivity;

/**
 * The result screen: shows the values it is handed for its process type.
 */
public class CleanResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.result_title);
        TextView text = new TextView(this);
        int padding = getResources().getDimensionPixelSize(R.dimen.home_margin);
        text.setPadding(padding, padding, padding, padding);
        text.setText(describe(getIntent()));
        setContentView(text);
    }

    private String describe(Intent intent) {
        // A missing type or value reads as 0, so a bare intent still shows text. A missing type
        // falls to the plain done message unless one of the type constants is 0.
        switch (intent.getIntExtra(Constant.ProcessKey.ProcessType, 0)) {
            case AppEntity.ProcessType.BATTERY:
                // The five values go in this order: hours, then minutes saved, then the three
                // on-times. The placeholders of result_battery must take them in that order, e.g.
                // hours 2 and minutes 15 fill the first two.
                return getString(R.string.result_battery,
                        intent.getIntExtra(Constant.ProcessKey.Battery.SaveTimeHour, 0),
                        intent.getIntExtra(Constant.ProcessKey.Battery.SaveTimeMinute, 0),
                        intent.getIntExtra(Constant.ProcessKey.Battery.PhoneTimeOn, 0),
                        intent.getIntExtra(Constant.ProcessKey.Battery.WifiTimeOn, 0),
                        intent.getIntExtra(Constant.ProcessKey.Battery.VidioTimeOn, 0));
            case AppEntity.ProcessType.CPU_COOLER:
                // Two values: the temperature, then the drop, both defaulting to 0 when absent.
                return getString(R.string.result_cpu,
                        intent.getIntExtra(Constant.ProcessKey.CpuClean.CPUTempRature, 0),
                        intent.getIntExtra(Constant.ProcessKey.CpuClean.CPUDropedTempRature, 0));
            case AppEntity.ProcessType.CLEAN:
                return getString(R.string.result_clean, intent.getIntExtra(Constant.ProcessKey.Booster.CleanSpace, 0));
            case AppEntity.ProcessType.PHONE_BOOST:
                return getString(R.string.result_boost,
                        intent.getIntExtra(Constant.ProcessKey.PhoneBoost.CleanSpace, 0),
                        intent.getIntExtra(Constant.ProcessKey.PhoneBoost.UseMemory, 0));
            default:
                return getString(R.string.home_done);
        }
    }
}
