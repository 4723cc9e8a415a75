package feedback.ui;

import com.vellato.BaseActivity;

/**
 * The feedback screen, opened from the drawer.
 */
public class FeedbackActivity extends BaseActivity {
}
