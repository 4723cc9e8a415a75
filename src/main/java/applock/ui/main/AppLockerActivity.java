package applock.ui.main;

import android.os.Bundle;

import com.boluge.fetak.yop.R;
import com.vellato.ActionConstants;
import com.vellato.BaseActivity;

/**
 * The app locker screen; with the short album extra 1 it shows its intruder selfie album.
 */
public class AppLockerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean album = getIntent().getShortExtra(ActionConstants.ALBUM_EXTRA, (short) 0) == 1;
        setTitle(album ? R.string.intruder_selfie : R.string.dialog_app_lock_title);
    }
}
