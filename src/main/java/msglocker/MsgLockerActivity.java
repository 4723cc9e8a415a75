package msglocker;

import android.os.Bundle;
import android.widget.TextView;

import com.boluge.fetak.yop.R;
import com.vellato.BaseActivity;

/**
 * The message lock screen, opened from the drawer.
 */
public class MsgLockerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.msg_lock_title);
        setContentView(title);
    }
}
