/*
 * Installs a fake package with chosen permissions through the shadow package manager and opens the
 * privacy detail screen for it with intent extras. It checks the permission list the screen builds
 * in the background and the screen's header views. It also checks the intents the two buttons
 * start, the return marker each one saves, and when the screen closes. The test object subscribes
 * to the event bus itself to capture the value posted when the inspected app disappears.
 */
package app.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.text.SpannedString;
import android.widget.TextView;

import com.boluge.fetak.yop.R;
import com.valbelix.sty.entity.PrivacyDetailPermissionsBean;
import com.vellato.EventBusManager;
import com.vellato.PrefsStore;
import com.vellato.ScanHolders;
import com.vellato.SpKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

/** The privacy detail screen: scored, ordered and marked permissions, its buttons and its closing. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyDetailActivityTest {

    private static final String PKG = "com.example.victim";
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Holds the last value received from the event bus. It is null until an event arrives.
     */
    private Integer posted;

    /**
     * Public so the event bus can deliver to it while this test object is registered.
     */
    public void onEvent(ScanHolders.IntValue v) {
        posted = v.getValue();
    }

    private void install(String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PKG;
        // A styled label, as an app may give.
        info.applicationInfo.nonLocalizedLabel = new SpannedString("Victim");
        // The order of this array is the request order the screen sees.
        info.requestedPermissions = permissions;
        shadowOf(ctx.getPackageManager()).installPackage(info);
    }

    private ActivityController<PrivacyDetailActivity> start(String pkg) {
        Intent intent = new Intent(ctx, PrivacyDetailActivity.class)
                .putExtra("pkgName", pkg).putExtra("type", 3).putExtra("score", 80).putExtra("position", 4);
        return Robolectric.buildActivity(PrivacyDetailActivity.class, intent).setup();
    }

    @SuppressWarnings("unchecked")
    private List<PrivacyDetailPermissionsBean> loadedList(PrivacyDetailActivity a) throws Exception {
        Field f = PrivacyDetailActivity.class.getDeclaredField("permissionList");
        f.setAccessible(true);
        // Polls up to 500 times, 10 ms apart (about five seconds), idling the main looper so the
        // background load's main-thread update runs. On timeout it returns the list as it is, and
        // the asserts fail.
        for (int i = 0; i < 500 && a.recyclerView.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return (List<PrivacyDetailPermissionsBean>) f.get(a);
    }

    @Test
    public void listIsScoredSortedAndMarked() throws Exception {
        install("android.permission.INTERNET", "android.permission.CAMERA", "com.example.UNKNOWN",
                "android.permission.READ_CONTACTS");
        PrivacyDetailActivity a = start(PKG).get();
        List<PrivacyDetailPermissionsBean> list = loadedList(a);

        // Sorted by score, highest first. CAMERA stays ahead of READ_CONTACTS at equal score
        // because it was requested first.
        String[] names = { "android.permission.CAMERA", "android.permission.READ_CONTACTS",
                "android.permission.INTERNET", "com.example.UNKNOWN" };
        // A permission the screen does not know scores 0 but is still listed.
        int[] scores = { 2, 2, 1, 0 };
        int[] marks = { 1, 0, 2, 0 };
        assertEquals(4, list.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], list.get(i).getName());
            assertEquals(scores[i], list.get(i).getScore());
            assertEquals(marks[i], list.get(i).getLocation());
        }
        assertEquals(4, a.recyclerView.getAdapter().getItemCount());
        // The styled label comes out as its plain text.
        assertEquals("Victim", ((TextView) a.findViewById(R.id.name)).getText().toString());
        assertEquals("80", ((TextView) a.findViewById(R.id.score)).getText().toString());
        assertEquals(a.getString(R.string.privacy_detail_high), a.requireView.getText().toString());
    }

    @Test
    public void buttonsStoreWhereTheUserWent() {
        install("android.permission.CAMERA");
        PrivacyDetailActivity a = start(PKG).get();

        a.findViewById(R.id.btn_uninstall).performClick();
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, sent.getAction());
        assertEquals("package:" + PKG, sent.getDataString());
        // Uninstall stores 0 and stop stores 1 as the pending return, recording which button sent
        // the user to a system page.
        assertEquals("0", PrefsStore.getString(ctx, SpKeys.Keys.PENDING_RETURN));

        a.findViewById(R.id.btn_stop).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        assertEquals("1", PrefsStore.getString(ctx, SpKeys.Keys.PENDING_RETURN));
    }

    @Test
    public void closesForUnknownOrRemovedApp() {
        // A package that is not installed closes the screen as soon as it opens.
        assertTrue(start("com.example.missing").get().isFinishing());

        install("android.permission.CAMERA");
        ActivityController<PrivacyDetailActivity> c = start(PKG);
        // Registered only for this part. The finally block unregisters, so later events do not
        // reach this object.
        EventBusManager.getInstance().register(this);
        try {
            shadowOf(ctx.getPackageManager()).removePackage(PKG);
            // Pausing and resuming makes the screen check the package again, which is now gone.
            c.pause().resume();
            assertTrue(c.get().isFinishing());
            // The posted value is the position extra, 4.
            assertEquals(Integer.valueOf(4), posted);
        } finally {
            EventBusManager.getInstance().unregister(this);
        }
    }
}
