package clean.junk.scan;

import android.os.Bundle;

import com.core.CleanManager;
import com.vellato.BaseActivity;

/**
 * The junk scan and clean screen. Opening it runs a clean, which it records in {@link CleanManager}.
 */
public class JunkScanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CleanManager.getInstance().onCleaned();
    }
}
