package security;

import com.vellato.BaseActivity;

/**
 * The security level screen, opened from the drawer header.
 */
public class SecurityLevelActivity extends BaseActivity {
}
