package msglocker;

import com.vellato.BaseActivity;

/**
 * The message lock screen, opened from the drawer.
 */
public class MsgLockerActivity extends BaseActivity {
}
