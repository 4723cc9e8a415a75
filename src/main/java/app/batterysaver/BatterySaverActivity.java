/*
 * Runs a scan screen. On create it binds the views, builds the presenter and asks it to load data
 * with this activity as listener, and the loaded process list goes back to the presenter together
 * with the batteries list. startScanAnimation puts app icons into the ScanningView and plays its
 * entry animations, then starts scanning, while a 2.5-second progress animation counts to 100. On
 * onScanFinished the scan time is stored and either a no-result screen or the battery list is
 * opened, then the activity finishes.
 */
package app.batterysaver;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.boluge.fetak.yop.R;
import com.valbelix.sty.entity.BatteryBean;
import com.vellato.AppConfig;
import com.vellato.BaseActivity;
import com.vellato.BatterySaverPresenter;
import com.vellato.BatterySaverView;
import com.vellato.ProcessListListener;
import com.vellato.ProcessInfo;

import custom.widget.scan.view.ScanningView;

import java.util.ArrayList;
import java.util.List;

import screens.battery.list.BatteryListActivity;

public class BatterySaverActivity extends BaseActivity implements BatterySaverView, ProcessListListener, ScanningView.ScanListener {
    private Toolbar toolbar;
    TextView percentageText;
    ProgressBar progressBar;
    ValueAnimator progressAnimator;
    ScanningView scanningView;
    private BatterySaverPresenter presenter;

    Handler handler = new Handler();
    /**
     * Set in onDestroy. Once it is true, onScanFinished does nothing, so a late callback cannot
     * record a scan time or open another screen.
     */
    private boolean finishing;
    /**
     * The presenter receives this list in onBatteryListLoaded, and onScanFinished reads it to
     * choose between the no-result path and the list screen.
     */
    List<BatteryBean> batteries = new ArrayList<>();

    private void bindViews() {
        progressBar = (ProgressBar) findViewById(R.id.battery_progress);
        scanningView = (ScanningView) findViewById(R.id.scanning_view);
        percentageText = (TextView) findViewById(R.id.tv_percentage);
        scanningView.setListener(this);
        toolbar = (Toolbar) findViewById(com.facebook.ads.R.id.toolbar);
    }

    private void setupToolbar() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked();
            }
        });
    }

    /**
     * Each ScanningView animator is cancelled only if present and running. stopScanning comes last
     * because cancelling a running AnimatorSet also fires its end listener, and the enter set's
     * end listener starts scanning.
     */
    public final void stopAnimations() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        if (scanningView.iconAnimator != null && scanningView.iconAnimator.isRunning()) {
            scanningView.iconAnimator.cancel();
        }
        if (scanningView.scanAnimator != null && scanningView.scanAnimator.isRunning()) {
            scanningView.scanAnimator.cancel();
        }
        if (scanningView.rotateAnimator != null && scanningView.rotateAnimator.isRunning()) {
            scanningView.rotateAnimator.cancel();
        }
        if (scanningView.pulseAnimator != null && scanningView.pulseAnimator.isRunning()) {
            scanningView.pulseAnimator.cancel();
        }
        if (scanningView.enterAnimatorSet != null && scanningView.enterAnimatorSet.isRunning()) {
            scanningView.enterAnimatorSet.cancel();
        }
        if (scanningView.finishAnimator != null && scanningView.finishAnimator.isRunning()) {
            scanningView.finishAnimator.cancel();
        }
        scanningView.stopScanning();
    }

    @Override
    public void onBatteryListLoaded(List<ProcessInfo> batteryBeans) {
        // The presenter does the filtering and gets the batteries field itself as the list to work
        // on, plus this activity's handler.
        presenter.filterBatteryBeans(batteryBeans, batteries, handler);
    }

    @Override
    public void onScanFinished() {
        if (!finishing) {
            // The time is saved before either branch, so a scan is recorded whether or not
            // anything was found.
            AppConfig.getInstance().setTime(AppConfig.LastTimeKey.KEY, System.currentTimeMillis());
            if (batteries == null || batteries.size() == 0) {
                presenter.showNoResult(activity);
            } else {
                Intent intent = new Intent(this, BatteryListActivity.class);
                // A copy of batteries goes into the intent, so later changes to the field do not
                // reach what the list screen receives.
                intent.putExtra(BatteryListActivity.EXTRA_BATTERIES, new ArrayList<>(batteries));
                startActivity(intent);
            }
            // The activity closes in both branches; when the list screen is started, it takes this
            // one's place.
            finish();
        }
    }

    public final ValueAnimator createProgressAnimator(float start, float end, long duration) {
        // ObjectAnimator.ofFloat with only float arguments resolves to the static
        // ValueAnimator.ofFloat. No target property is set, and all the effect comes from the
        // update listener.
        ValueAnimator animator = ObjectAnimator.ofFloat(start, end);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The animated fraction becomes a 0..100 integer by truncation, so 0.427 gives 42.
                // The text and the scanning view then read that value back from the progress bar.
                progressBar.setProgress((int) (100 * ((Float) valueAnimator.getAnimatedValue()).floatValue()));
                percentageText.setText(String.valueOf(progressBar.getProgress()));
                scanningView.setCurrentProgress(progressBar.getProgress());
            }
        });
        return animator;
    }

    public void startScanAnimation(List<Bitmap> iconList) {
        if (iconList != null && !iconList.isEmpty()) {
            // iconCount is the smaller of the list size and maxIconCount, so 5 icons with a limit
            // of 8 give 5. Each icon gets its slot index and this count.
            final int iconCount = scanningView.maxIconCount > iconList.size() ? iconList.size() : scanningView.maxIconCount;
            for (int i = 0; iconList.size() > i && scanningView.maxIconCount > i; i++) {
                Bitmap bitmap = iconList.get(i);
                // A null bitmap is skipped but still uses up its index, so the other icons keep
                // their positions.
                if (bitmap != null) {
                    ScanningView.IconItem icon = new ScanningView.IconItem(this.scanningView, bitmap, i, iconCount);
                    synchronized (this.scanningView.icons) {
                        this.scanningView.icons.add(icon);
                    }
                }
            }
        }
        this.scanningView.showIcons = true;
        if (this.scanningView.iconAnimator != null && this.scanningView.iconAnimator.isRunning()) {
            this.scanningView.iconAnimator.cancel();
        }
        // iconProgress goes from 0 to 1 over one second, decelerating, and each frame redraws the
        // scanning view.
        this.scanningView.iconAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.scanningView.iconAnimator.setDuration(1000);
        this.scanningView.iconAnimator.setInterpolator(new DecelerateInterpolator());
        this.scanningView.iconAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                BatterySaverActivity.this.scanningView.iconProgress = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                BatterySaverActivity.this.scanningView.invalidate();
            }
        });
        this.scanningView.iconAnimator.start();
        if (this.scanningView.enterAnimatorSet != null && this.scanningView.enterAnimatorSet.isRunning()) {
            this.scanningView.enterAnimatorSet.cancel();
        }
        // The four entry animators start together but last 700, 1000, 500 and 333 ms. The set ends
        // when the one-second shadow animator finishes, and the circle starts at 0.5 rather than
        // 0.
        this.scanningView.enterAnimatorSet = new AnimatorSet();
        ValueAnimator circleAnimator = ValueAnimator.ofFloat(0.5f, 1.0f);
        circleAnimator.setInterpolator(new OvershootInterpolator());
        circleAnimator.setDuration(700);
        circleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                BatterySaverActivity.this.scanningView.circleProgress = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                BatterySaverActivity.this.scanningView.invalidate();
            }
        });
        ValueAnimator shadowAnimator = ObjectAnimator.ofFloat(0.0f, 1.0f);
        shadowAnimator.setInterpolator(new OvershootInterpolator());
        shadowAnimator.setDuration(1000);
        shadowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                BatterySaverActivity.this.scanningView.shadowProgress = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                BatterySaverActivity.this.scanningView.invalidate();
            }
        });
        ValueAnimator oldCircleAnimator = ObjectAnimator.ofFloat(0.0f, 1.0f);
        oldCircleAnimator.setDuration(500);
        oldCircleAnimator.setInterpolator(new DecelerateInterpolator());
        oldCircleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                BatterySaverActivity.this.scanningView.oldCircleProgress = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                BatterySaverActivity.this.scanningView.invalidate();
            }
        });
        ValueAnimator bigRingAnimator = ObjectAnimator.ofFloat(0.0f, 1.0f);
        bigRingAnimator.setDuration(333);
        bigRingAnimator.setInterpolator(new DecelerateInterpolator());
        bigRingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                BatterySaverActivity.this.scanningView.bigRingProgress = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                BatterySaverActivity.this.scanningView.invalidate();
            }
        });
        this.scanningView.enterAnimatorSet.playTogether(circleAnimator, shadowAnimator, oldCircleAnimator, bigRingAnimator);
        // Scanning starts only when the entry set ends, which also happens when the set is
        // cancelled, since cancelling an AnimatorSet fires onAnimationEnd too.
        this.scanningView.enterAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationCancel(animation);
                BatterySaverActivity.this.scanningView.startScanning();
            }
        });
        this.scanningView.enterAnimatorSet.start();
        // The progress count starts together with the entry set and accelerates over 2.5 seconds,
        // so it rises slowly at first.
        this.progressAnimator = createProgressAnimator(0.0f, 1.0f, 2500);
        this.progressAnimator.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_saver);
        // The presenter must exist before loadData and before any listener callback reaches it.
        // bindViews must come before setupToolbar, which uses the toolbar field.
        presenter = new BatterySaverPresenter(this);
        bindViews();
        setupToolbar();
        presenter.loadData(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is raised before the animations are stopped, so a scan-finished callback set
        // off by cancelling them is ignored.
        finishing = true;
        stopAnimations();
    }

}
