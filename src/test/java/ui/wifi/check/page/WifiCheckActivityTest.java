/*
 * Checks the Wi-Fi check activity against the local HTTP server from StubBackend. Each test gets a
 * fresh server on a free port, with its address stored under PrefsStore.BACKEND_URL. Setup also
 * gives the shadow WifiManager a connection named HomeNet and pauses the Choreographer, so the
 * tests move time themselves. They idle the main looper in 100 ms steps, advance it in 16 ms
 * frames, or add real sleeps where other threads do the work. Tests that must not reach a server
 * stop it first with useStoppedBackend, and tearDown stops it in every case.
 */
package ui.wifi.check.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.boluge.fetak.yop.R;
import com.valbelix.sty.Iface.TestSpeedCallback;
import com.valbelix.sty.entity.TestSpeedResult;
import com.vellato.PrefsStore;
import com.vellato.SpeedTestFragment;
import com.vellato.SpeedTester;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.StubBackend;

/** The Wi-Fi check on a network named HomeNet, with the stub backend serving the speed test. */
@RunWith(RobolectricTestRunner.class)
public class WifiCheckActivityTest {

    private StubBackend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Frames then come only as the test moves the clock, not on their own.
        ShadowChoreographer.setPaused(true);
        backend = StubBackend.start(0);
        PrefsStore.putString(app, PrefsStore.BACKEND_URL, backend.url());
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        // The speed test page is expected to show this SSID, which the activity can only get
        // through the connection info set here.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * The stopped server's address is stored, so the app's requests go to a localhost port where
     * the server no longer listens.
     */
    private void useStoppedBackend() throws IOException {
        backend.stop();
        PrefsStore.putString(app, PrefsStore.BACKEND_URL, backend.url());
    }

    /**
     * Returns whichever fragment fills the check container; it changes from the check page to
     * SpeedTestFragment when the check ends.
     */
    private Fragment shown(WifiCheckActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.wifi_check_container);
    }

    /** Moves the clock frame by frame, so animations and posted work run. */
    private static void advance(long ms) {
        // Rounds up to whole 16 ms frames: advance(100) runs 7 steps, t = 0 to 96, which is 112
        // ms, and advance(600) runs 38 steps, which is 608 ms.
        for (long t = 0; t < ms; t += 16) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Counts the rows whose iv_loading view is visible, starting from child 1, so the first child
     * is never counted. Every later child must contain iv_loading, or findViewById gives null.
     */
    private static int doneRows(ViewGroup rows) {
        int done = 0;
        for (int i = 1; i < rows.getChildCount(); i++) {
            done += rows.getChildAt(i).findViewById(R.id.iv_loading).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return done;
    }

    @Test
    public void securityCheckMarksRowsThenShowsSpeedTest() {
        WifiCheckActivity activity = Robolectric.buildActivity(WifiCheckActivity.class).setup().get();
        ViewGroup rows = activity.findViewById(R.id.rl_security);
        // Starts from the count right after setup and then records only changes, so repeats
        // between steps are dropped.
        List<Integer> seen = new ArrayList<>(Arrays.asList(doneRows(rows)));
        // Gives up after at most 100 steps of 100 ms, which is ten seconds of looper time.
        for (int i = 0; i < 100 && !(shown(activity) instanceof SpeedTestFragment); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (doneRows(rows) != seen.get(seen.size() - 1)) {
                seen.add(doneRows(rows));
            }
        }
        // Rows must be marked one at a time and in order: a step that marked two at once would
        // skip a value and fail this check.
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), seen);
        assertTrue(shown(activity) instanceof SpeedTestFragment);
    }

    @Test
    public void recreatedCheckViewMarksItsOwnRows() {
        WifiCheckActivity activity = Robolectric.buildActivity(WifiCheckActivity.class).setup().get();
        Fragment check = shown(activity);
        // As when the fragment comes back from the back stack: a new view, no new onCreate.
        activity.getSupportFragmentManager().beginTransaction().detach(check).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(check).commitNow();
        // Looked up after the reattach, so these are the rebuilt view's rows; the check must mark
        // these rows, not the detached ones.
        ViewGroup rows = activity.findViewById(R.id.rl_security);
        for (int i = 0; i < 100 && !(shown(activity) instanceof SpeedTestFragment); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(4, doneRows(rows));
    }

    @Test
    public void speedTestShowsSsidAndReportsSpeed() throws Exception {
        WifiCheckActivity activity = Robolectric.buildActivity(WifiCheckActivity.class).setup().get();
        // onCheckResult(1, "") brings up the speed test page at once; the later test that casts
        // the shown fragment to SpeedTestFragment relies on this.
        activity.onCheckResult(1, "");
        advance(100);
        assertEquals("HomeNet", ((TextView) activity.findViewById(R.id.tv_ssid)).getText().toString());
        TextView result = activity.findViewById(R.id.tv_wifi_result);
        // The download runs on other threads in real time, so each try sleeps 50 ms of wall time
        // and then moves the looper one frame. The 300 tries allow about 15 seconds.
        for (int i = 0; i < 300 && result.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            advance(16);
        }
        String text = result.getText().toString();
        // The text must be whole kilobytes per second, or megabytes with one decimal.
        assertTrue(text, text.matches("\\d+KB/s|\\d+\\.\\dMB/s"));
        assertEquals(text, ((TextView) activity.findViewById(R.id.tv_speed)).getText().toString());
    }

    @Test
    public void speedShowsKbBelow900AndMbFrom900() throws Exception {
        // With the server stopped, no measured result reaches the page while the values below are
        // fed by hand.
        useStoppedBackend();
        WifiCheckActivity activity = Robolectric.buildActivity(WifiCheckActivity.class).setup().get();
        activity.onCheckResult(1, "");
        // Lets the opening sweep of the pointer end first.
        advance(1100);
        SpeedTestFragment fragment = (SpeedTestFragment) shown(activity);
        TextView speed = activity.findViewById(R.id.tv_speed);
        View pointer = activity.findViewById(R.id.iv_pointer);
        // Each expected text equals the bytes divided by 1024 per whole second of the middle
        // argument. 899*1024*2 bytes over 2500 counts as 2 seconds and gives 899KB/s. 1536*1024*2
        // over 2000 gives 1536KB/s, which is shown as 1.5MB/s because it is 900 or more.
        fragment.showProgress(new TestSpeedResult(0, 2500, 899L * 1024 * 2));
        // The 608 ms let the text and the pointer's turn settle before they are read.
        advance(600);
        assertEquals("899KB/s", speed.getText().toString());
        assertEquals(108f, pointer.getRotation(), 0.01f);
        fragment.showProgress(new TestSpeedResult(0, 2000, 1536L * 1024 * 2));
        advance(600);
        assertEquals("1.5MB/s", speed.getText().toString());
        assertEquals(112f, pointer.getRotation(), 0.01f);
        // Speeds of 1000 MB/s and more (as on loopback) parse without a grouping separator.
        fragment.showProgress(new TestSpeedResult(0, 1000, 1100L * 1024 * 1024));
        advance(600);
        assertEquals("1100.0MB/s", speed.getText().toString());
        // Reported within the first second: counted as one second.
        fragment.showProgress(new TestSpeedResult(0, 400, 300L * 1024));
        advance(600);
        assertEquals("300KB/s", speed.getText().toString());
    }

    @Test
    public void testerReportsErrorWhenServerIsDown() throws Exception {
        // The latch is awaited on the test thread, which runs the main looper, and the looper is
        // not idled meanwhile. For this to pass, onError has to come from another thread within
        // ten seconds of real time.
        useStoppedBackend();
        final CountDownLatch failed = new CountDownLatch(1);
        new SpeedTester(app).start(new TestSpeedCallback() {
            @Override public void onProgress(Object result) { }
            @Override public void onSuccess(Object result) { }
            @Override public void onError(IOException e) { failed.countDown(); }
            @Override public void onCancel() { }
        });
        assertTrue(failed.await(10, TimeUnit.SECONDS));
    }
}
