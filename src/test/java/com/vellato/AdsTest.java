/*
 * Tests AdManager2's slot gating, its daily counter resets, request failure reporting and
 * ConfigLoader under Robolectric. setUp clears the AdManager2 singleton by path, so getInstance
 * builds a fresh manager against the current test's application. As a result, preferences written
 * through PrefsStore before getInstance are seen by the new instance. The slot tests vary the
 * first-launch time or the config file in the files directory, and the reset test seeds stale
 * dates and counts. The request test collects listener callbacks after idling the main looper. The
 * loader test serves a config from StubBackend and checks it is still in effect after a later load
 * with the server stopped.
 */
package com.vellato;

import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;

import com.boluge.fetak.yop.R;
import com.cm.clnlib.LibConstants;
import com.valbelix.sty.constant.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubs.StubBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AdManager2's slot rules and daily reset, the failing ad requests, AdFrequencyManager and ConfigLoader. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Application ctx;
    /**
     * Today's date in yyyy-MM-dd, the form the reset stamps are expected to be stored in.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // The static instance field is cleared by its dotted class-and-field path with a null
        // target object.
        ObjectPathAccessor.setByPath(null, "com.vellato.AdManager2.instance", null);
    }

    @Test
    public void slotRulesWaitADayAfterFirstLaunchAndFollowTheLimit() {
        AdManager2 ads = AdManager2.getInstance();
        // With no first-launch time stored, even a result slot is refused.
        assertFalse(ads.canShowAdInSlot(Constant.AD_SLOT_NAME.SLOT_RESULT_ONE));

        // A first launch far in the past opens result slots one and four, while the cleaner and
        // privacy-detail slots stay closed.
        PrefsStore.putString(ctx, Constant.Pref.FIRST_LAUNCH_TIME, "2000-01-01 10:00:00");
        assertTrue(ads.canShowAdInSlot(Constant.AD_SLOT_NAME.SLOT_RESULT_ONE));
        assertTrue(ads.canShowAdInSlot(Constant.AD_SLOT_NAME.SLOT_RESULT_FOUR));
        assertFalse(ads.canShowAdInSlot(Constant.AD_SLOT_NAME.SLOT_CLEANER));
        assertFalse(ads.canShowAdInSlot(Constant.AD_SLOT_NAME.SLOT_PRIVACY_DETAIL));

        // The same slot answers differently on successive calls: screen ad one is refused, then
        // allowed; the pop slot is refused on its first call.
        assertFalse(ads.shouldShowAd(Constant.AD_SLOT_NAME.SLOT_SCREEN_AD_ONE));
        assertTrue(ads.shouldShowAd(Constant.AD_SLOT_NAME.SLOT_SCREEN_AD_ONE));
        assertFalse(ads.shouldShowAd(Constant.AD_SLOT_NAME.SLOT_POP_AD));
    }

    @Test
    public void slotWithAnUnavailableRuleShowsNoAd() throws Exception {
        // The bundled config is edited by string replacement to append a rule making slot_pop_ad
        // unavailable, which works only if the asset holds that exact text; the result is written
        // under the same name in the files directory before the manager is built.
        InputStream in = ctx.getAssets().open("app_config.json");
        String config = new String(in.readAllBytes(), "UTF-8").replace("\"isAvailable\": true}",
                "\"isAvailable\": true}, {\"mSlot\": \"slot_pop_ad\", \"isAvailable\": false}");
        in.close();
        Files.write(new File(ctx.getFilesDir(), "app_config.json").toPath(), config.getBytes("UTF-8"));
        AdManager2 ads = AdManager2.getInstance();
        // The pop slot is asked twice and refused both times, so the rule holds on repeated calls.
        assertFalse(ads.shouldShowAd(Constant.AD_SLOT_NAME.SLOT_POP_AD));
        assertFalse(ads.shouldShowAd(Constant.AD_SLOT_NAME.SLOT_POP_AD));
    }

    @Test
    public void dailyResetZeroesCountsOnlyAfterADay() {
        // A stamp from 2000 with a show count of 5: building the manager must zero the count and
        // stamp today.
        PrefsStore.putString(ctx, Constant.Pref.PROMOTE_AD_TIME_STEP, "2000-01-01");
        PrefsStore.putInt(ctx, LibConstants.PromoteAdCounter.SHOW_COUNT, 5);
        AdManager2 ads = AdManager2.getInstance();
        assertEquals(0, PrefsStore.getInt(ctx, LibConstants.PromoteAdCounter.SHOW_COUNT, -1));
        assertEquals(today, PrefsStore.getString(ctx, Constant.Pref.PROMOTE_AD_TIME_STEP));
        // The stamp is now today, so a second resetDailyCounters leaves the click count of 3
        // alone.
        PrefsStore.putInt(ctx, LibConstants.PromoteAdCounter.CLICK_COUNT, 3);
        ads.resetDailyCounters();
        assertEquals(3, PrefsStore.getInt(ctx, LibConstants.PromoteAdCounter.CLICK_COUNT, -1));

        // AdFrequencyManager follows the same day-change rule: a stale last-show date makes
        // recordDailyShow zero the stored count of 4 and store today.
        AppConfig.getInstance().setLastShowDate("2000-01-01");
        PrefsStore.putInt(ctx, AppConfig.AD_SHOW_COUNT, 4);
        AdFrequencyManager.getInstance().recordDailyShow();
        assertEquals(0, PrefsStore.getInt(ctx, AppConfig.AD_SHOW_COUNT, -1));
        assertEquals(today, AppConfig.getInstance().getLastShowDate());
    }

    @Test
    public void everyRequestFailsThroughTheListener() {
        final List<String> calls = new ArrayList<>();
        FrameLayout container = new FrameLayout(ctx);
        // Each failure is expected to call onError with the ad's slot and then onFail, in that
        // order.
        AdListener<AdItem> listener = new AdListener<AdItem>() {
            @Override
            public void onError(AdItem ad, int code, String msg, Object err) {
                calls.add("error " + ad.slot);
            }

            @Override
            public void onFail(AdItem ad, int code, String msg, Object err) {
                calls.add("fail");
            }
        };
        // Showing the pop slot must fail; the looper is idled so any posted callbacks have run
        // before the list is checked.
        AdManager2.getInstance().showAd(Constant.AD_SLOT_NAME.SLOT_POP_AD, container, R.layout.start_full_ad_content_layout, 300, 250,
                listener, true);
        ShadowLooper.idleMainLooper();
        assertEquals("[error slot_pop_ad, fail]", calls.toString());
        // A preload tells its listener too.
        AdManager2.getInstance().preloadAd(Constant.AD_SLOT_NAME.SLOT_RESULT_ONE, R.layout.item_card_ad_content_layout, listener);
        ShadowLooper.idleMainLooper();
        assertEquals("[error slot_pop_ad, fail, error slot_result_one, fail]", calls.toString());
        // The failed request leaves no loaded ad for the slot.
        assertFalse(AdManager2.getInstance().isAdLoaded(Constant.AD_SLOT_NAME.SLOT_POP_AD));

        // This request comes back with no container and a view binder whose title id is
        // ad_title_text, while the simple request keeps the given container.
        AdManager.AdRequest request = AdManager2.getInstance().buildAdRequest(container, "s", 0, 1, 1, false);
        assertNull(request.container);
        assertEquals(R.id.ad_title_text, request.viewBinder.titleId);
        assertEquals(container, AdManager2.getInstance().buildSimpleAdRequest(container, "s", 0, true).container);
    }

    @Test
    public void loadKeepsTheServedConfig() throws Exception {
        // Before any load, the bundled config gives a native top limit of 4.
        assertEquals(4, ConfigLoader.getConfig(ctx).adConfigBean.nativeAd.getTopLimit());
        StubBackend backend = StubBackend.start(0);
        try {
            // The stub server's url is stored as the backend url so that load fetches from it.
            PrefsStore.putString(ctx, PrefsStore.BACKEND_URL, backend.url());
            ConfigLoader.load(ctx);
        } finally {
            backend.stop();
        }
        // Loading again after the server stops still leaves the served limit of 2 in effect.
        ConfigLoader.load(ctx);
        assertEquals(2, ConfigLoader.getConfig(ctx).adConfigBean.nativeAd.getTopLimit());

        // A first-launch value with no time part still opens slots; under the served config,
        // result slot two is allowed and three is not.
        PrefsStore.putString(ctx, Constant.Pref.FIRST_LAUNCH_TIME, "2000-01-01");
        AdManager2 ads = AdManager2.getInstance();
        assertTrue(ads.canShowAdInSlot(Constant.AD_SLOT_NAME.SLOT_RESULT_TWO));
        assertFalse(ads.canShowAdInSlot(Constant.AD_SLOT_NAME.SLOT_RESULT_THREE));
        // With the name cleaner, openPromoteApp starts a market intent for com.example.cleaner.
        ads.openPromoteApp(ctx, "cleaner");
        Intent market = shadowOf(ctx).getNextStartedActivity();
        assertEquals("market://details?id=com.example.cleaner", market.getDataString());
    }
}
