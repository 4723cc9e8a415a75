package feedback.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.boluge.fetak.yop.R;
import com.vellato.BaseActivity;

/**
 * The feedback screen, opened from the drawer.
 */
public class FeedbackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.menu_text_feedback);
        setContentView(title);
    }
}
