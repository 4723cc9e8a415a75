/*
 * Singleton that listens to ScanManager, adds up a risk count as scan callbacks arrive, and can
 * open ScanPopupActivity through a main-thread handler. The listener is registered in the
 * constructor, so counting starts when getInstance first creates the tracker; the count only grows
 * and is never reset. showScanPopup reports a stats event and posts message 0, which the handler
 * turns into a new-task launch of the popup.
 */
package com.vellato;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valbelix.sty.constant.protoConstants;
import com.valbelix.sty.event.ScreenStatusBean;
import com.valbelix.sty.mgr.ScanManager;

import app.ui.scan.popup.ScanPopupActivity;

import java.text.SimpleDateFormat;
import java.util.Map;

public class ScanRiskTracker {

    private static ScanRiskTracker instance;
    private Context context;
    private SimpleDateFormat dateFormat;
    private int riskCount;

    private ScanRiskTracker(Context context) {
        this.context = context;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        ScanManager.getInstance().addScanListener(scanListener);

    }
    /**
     * Because this handler is bound to the main looper, launchActivity runs on the UI thread
     * whichever thread calls showScanPopup.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            // Drops queued messages with the same what, so several showScanPopup calls that are
            // still waiting collapse into one launch.
            handler.removeMessages(msg.what);
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    launchActivity();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Uses double-checked creation; the first call's context is kept and later contexts are
     * ignored.
     */
    public static ScanRiskTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (ScanRiskTracker.class) {
                if (instance == null)
                    instance = new ScanRiskTracker(context);
            }
        }
        return instance;
    }

    private void launchActivity() {
        Intent intent = new Intent(context, ScanPopupActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity, for example an
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public int getRiskCount() {
        return riskCount;
    }

    public void showScanPopup() {
        StatsReporter.forEvent(protoConstants.CHECK_SCAN_POP).report();
        StatsReporter.forEvent(protoConstants.CHECK_SCAN_POP).flush();
        handler.sendEmptyMessage(0);
    }

    long lastTime = 0;
    private final ScanListener scanListener = new ScanListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(float percent) {
        }

        // Adds up to three per call: one when the first risk list is non-empty, one when the
        // second is, and one when the risk size is positive. Each repeated call adds again, so two
        // lists with items and a risk size of 5 add 3 every time.
        @Override
        public void onCount(int size) {
            if (ScanManager.getInstance().getFirstRiskItems().size() > 0) {
                riskCount = riskCount + 1;
            }
            if (ScanManager.getInstance().getSecondRiskItems().size() > 0) {
                riskCount = riskCount + 1;
            }
            if (ScanManager.getInstance().getRiskSize() > 0) {
                riskCount = riskCount + 1;
            }

        }

        @Override
        public void onSize(long memSize) {
            // A positive size adds one, and RiskCountBean is posted on every call, even when
            // nothing was added.
            if (memSize > 0) {
                riskCount = riskCount + 1;
            }

            EventBusManager.getInstance().post(new ScreenStatusBean.RiskCountBean());
        }

        @Override
        public void onResult(ScanResult result, ScanResult result2) {

        }

        @Override
        public void onError(ScanError error) {

        }

        @Override
        public void onMessage(String s) {

        }

        @Override
        public void onFinished(Map<String, ScanEntry> high, Map<String, ScanEntry> average, long totalSize) {
            // Unlike onCount, high adds one per entry, plus the extra count from ScanManager.
            riskCount = riskCount + high.size() + ScanManager.getInstance().getExtraRiskCount();
            // Example: 4 high entries, an extra count of 2 and a non-empty average map add 4 + 2 +
            // 1 = 7.
            if (average.values().size() > 0) {
                riskCount = riskCount + 1;
            }

        }
    };
}
