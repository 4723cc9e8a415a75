/*
 * Points the app's backend setting at a local stub server for each test and opens the video page
 * with a JSON video extra. It checks what the page binds: the title, the date, the embedded player
 * request in the shadow web view and the related list loaded from the stub feed. It also covers
 * back handling, tapping a related item and the exit dialog controlled by a stored show count. A
 * page given malformed JSON and the loader's failure callback when the server is down are tested
 * too.
 */
package app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.boluge.fetak.yop.R;
import com.vellato.AppConstants;
import com.vellato.ExitDialog;
import com.vellato.ExitPrefs;
import com.vellato.PrefsStore;
import com.vellato.VideoBean;
import com.vellato.VideoLoadCallback;
import com.vellato.VideoLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.StubBackend;

/** The video page with its related videos from the stub feed. */
@RunWith(RobolectricTestRunner.class)
public class VideoPageActivityTest {

    /**
     * The video extra in the JSON form the page parses. Its videoId feeds the player URL and the
     * request headers.
     */
    private static final String VIDEO = "{\"videoId\":\"stubVid0001\",\"title\":\"Keep cool\",\"date\":1561982400000,\"categoryId\":7}";

    private StubBackend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = StubBackend.start(0);
        // Stores the stub's URL under the backend key, so the app's feed requests go to this
        // test's server.
        PrefsStore.putString(app, PrefsStore.BACKEND_URL, backend.url());
    }

    @After
    public void tearDown() {
        // Stopped after each test, so every test gets its own server.
        backend.stop();
    }

    private VideoPageActivity open(String json) {
        Intent intent = new Intent(app, VideoPageActivity.class).putExtra(AppConstants.EXTRA_VIDEO, json);
        return Robolectric.buildActivity(VideoPageActivity.class, intent).setup().get();
    }

    @Test
    public void showsVideoAndRelatedFromFeed() throws Exception {
        VideoPageActivity page = open(VIDEO);
        assertEquals("Keep cool", ((TextView) page.findViewById(R.id.titleView)).getText().toString());
        assertEquals("01 July,2019", ((TextView) page.findViewById(R.id.dateView)).getText().toString());
        WebView web = page.findViewById(R.id.webView);
        ShadowWebView shadowWeb = shadowOf(web);
        // The URL is the embed base plus the video id and a fixed player query.
        assertEquals(AppConstants.YOUTUBE_EMBED_URL + "stubVid0001?color=white&amp&showinfo=0", shadowWeb.getLastLoadedUrl());
        assertEquals("https://www.youtube.com", shadowWeb.getLastAdditionalHttpHeaders().get("origin"));
        assertEquals("https://www.youtube.com/watch?v=stubVid0001", shadowWeb.getLastAdditionalHttpHeaders().get("referer"));
        assertTrue(web.getSettings().getUserAgentString().endsWith(" qukan_android"));
        // The shadow web view loads nothing, so the page-finished callback is invoked by hand,
        // which hides the loading layout.
        shadowWeb.getWebViewClient().onPageFinished(web, shadowWeb.getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.loadingLayout).getVisibility());

        RecyclerView list = page.findViewById(R.id.listView);
        // Polls up to 100 times, 50 ms apart (about five seconds), idling the main looper so the
        // feed result reaches the adapter.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, list.getAdapter().getItemCount());
        // The first item takes a span size of 2 in the grid.
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup().getSpanSize(0));

        // Back steps through the player's history first.
        shadowWeb.setCanGoBack(true);
        // With history available, back goes back in the web view, returns true and keeps the page
        // open.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowWeb.getGoBackInvocations());
        assertFalse(page.isFinishing());

        // Measuring and laying out the list makes it create view holders. Without them,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        // Tapping the item at position 1 opens a new video page for its video and finishes the
        // current one.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoPageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra(AppConstants.EXTRA_VIDEO).contains("\"videoId\":\"stubVid0002\""));
        assertTrue(page.isFinishing());
    }

    @Test
    public void exitDialogShowsUnlessCountIsOne() {
        VideoPageActivity page = open(VIDEO);
        // Opening the page shows the exit dialog at once.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialog && dialog.isShowing());
        dialog.findViewById(R.id.btn_exit_right).performClick();
        assertTrue(page.isFinishing());

        // Reset so that getLatestDialog returns null unless the next page shows a dialog.
        ShadowDialog.reset();
        // A stored show count of 1 suppresses the dialog.
        PrefsStore.putInt(app, ExitPrefs.KEY_SHOW_COUNT, 1);
        open(VIDEO);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void badJsonLeavesPageUnbound() {
        Intent intent = new Intent(app, VideoPageActivity.class).putExtra(AppConstants.EXTRA_VIDEO, "{not json");
        ActivityController<VideoPageActivity> controller = Robolectric.buildActivity(VideoPageActivity.class, intent).setup();
        VideoPageActivity page = controller.get();
        // Malformed JSON leaves the title empty and loads no URL.
        assertEquals("", ((TextView) page.findViewById(R.id.titleView)).getText().toString());
        assertNull(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // Back and leaving work on the unbound page.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Passes if taking the unbound page through pause, stop and destroy throws nothing.
        controller.pause().stop().destroy();
    }

    @Test
    public void loaderFailsWhenFeedIsDown() throws Exception {
        // Starting and then stopping a stub gives a URL where nothing answers.
        StubBackend down = StubBackend.start(0);
        down.stop();
        PrefsStore.putString(app, PrefsStore.BACKEND_URL, down.url());
        // The latch lets the test block until onFailure runs, on whatever thread the loader uses,
        // for up to 10 seconds.
        final CountDownLatch failed = new CountDownLatch(1);
        VideoLoader loader = new VideoLoader();
        loader.setCallback(new VideoLoadCallback() {
            @Override
            public void onSuccess(List<VideoBean> videos) {
            }

            @Override
            public void onFailure() {
                failed.countDown();
            }
        });
        loader.loadRelated(7, 4);
        assertTrue(failed.await(10, TimeUnit.SECONDS));
    }
}
