/*
 * Shows a live download speed test on a dial. SpeedTester reports through the TestSpeedCallback
 * methods, and each report is turned into a KB/s figure, written to the text views and moved onto
 * the pointer. onCreate makes the tester, onStart starts it with this fragment as callback and
 * onStop stops it. Progress reports only update the display; the final report also passes the
 * formatted text to the host WifiCheckActivity with result code 2. All view updates go through a
 * main-looper handler.
 */
package com.vellato;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.boluge.fetak.yop.R;
import com.valbelix.sty.Iface.TestSpeedCallback;
import com.valbelix.sty.entity.TestSpeedResult;
import com.valbelix.sty.mgr.NetWiFiManager;

import app.core.base.AppContext;
import ui.wifi.check.page.WifiCheckActivity;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class SpeedTestFragment extends Fragment implements TestSpeedCallback {

    /**
     * Speed of the previous update, used as the start angle of the next pointer animation; 0
     * matches the -70 degree rest position.
     */
    private  long lastSpeed = 0;
    private SpeedTester speedTester;

    private Handler handler = new Handler(Looper.getMainLooper());

    private TextView speedText;

    private TextView currentSpeedText;

    private ImageView pointer;

    private TextView ssidText;

    private TextView speedUnitText;

    private ObjectAnimator pointerAnimator;

    // Maps a speed in KB/s to the pointer's rotation angle, piecewise linear per range
    private long speedToAngle(long speed) {
        // Each range is a line starting at its own angle: 0 gives -70, 100 gives 0.5*50-25 = 0,
        // and 175 gives 45. Negative speeds fall through to 0.
        if (speed >= 0l && speed < 50l) {
            double k = 0.9d;
            return (long) (k * (speed - 0l)) + (-70l);
        } else if (speed >= 50l && speed < 150l) {
            double k = 0.5d;
            return (long) (k * (speed - 50l)) +  (-25l);
        } else if (speed >= 150l && speed < 200l) {
            double k = 1d;
            return (long) (k * (speed - 150l)) + 20l;
        } else if (speed >= 200l && speed < 1024l) {
            double k = 0.055d;
            return (long) (k * (speed - 200l)) + 70l;
        } else if (speed >= 1024l) {
            double k = 0.0045d;
            return (long) (k * (speed - 1024l)) + 110l;
        }
        return 0;
    }
    private void startPointerAnimation(){

        // A single one-second sweep that ends at -70, the angle speedToAngle gives for the initial
        // lastSpeed of 0. The first real animation therefore starts where this one stops.
        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(pointer,"rotation",0,70,0,-70);
        mAnimator.setDuration(1000);
        mAnimator.setRepeatCount(0);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.start();
    }

    private View createView(){
        View rootView = View.inflate(getActivity(), R.layout.fragment_speedtest, null);
        speedText = (TextView) rootView.findViewById(R.id.tv_speed);
        currentSpeedText = (TextView) rootView.findViewById(R.id.tv_current_speed);
        pointer = (ImageView) rootView.findViewById(R.id.iv_pointer);
        ssidText = (TextView) rootView.findViewById(R.id.tv_ssid);
        speedUnitText = (TextView) rootView.findViewById(R.id.tv_current_speed_unit);
        // Shows the name of the Wi-Fi network the test runs on.
        ssidText.setText(NetWiFiManager.getInstance(getActivity()).getCurrentWifi().getSsid());
        startPointerAnimation();
        return rootView;
    }

    private void animatePointer(long speed){
        float fromAngle = speedToAngle(lastSpeed);
        float toAngle = speedToAngle(speed);
        // Starting from the previous speed's angle keeps each half-second sweep continuous with
        // the last.
        pointerAnimator = ObjectAnimator.ofFloat(pointer,"rotation", fromAngle, toAngle);
        pointerAnimator.setDuration(500);
        pointerAnimator.setRepeatCount(0);
        pointerAnimator.setInterpolator(new LinearInterpolator());
        pointerAnimator.start();
        lastSpeed = speed;
    }

    @Override
    public void onCancel() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        speedTester = new SpeedTester(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any queued display updates so none runs after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onError(IOException e) {

    }

    @Override
    public void onProgress(Object o) {
        showProgress((TestSpeedResult) o);
    }
    
    public void showProgress(final TestSpeedResult speedResult){
        // Truncates to whole seconds, e.g. 2500 ms → 2. Less than 1000 ms counts as one second, so
        // the division below never divides by zero.
        final long seconds = Math.max(1, (speedResult.curTime - speedResult.startTime) / 1000);
        // Bytes per second divided by 1024 gives whole KB/s; 3,072,000 bytes after 2500 ms is
        // 1,536,000 B/s, which is 1500 KB/s.
        final long speedKb = speedResult.downloadedSize / seconds / 1024;
        // Locale.US fixes '.' as the decimal separator so parseDouble can read the text back, with
        // one decimal and no grouping. 1500 KB/s gives 1500/1024 = 1.46, formatted and parsed as
        // 1.5.
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        df.setMinimumFractionDigits(1);
        df.setMaximumFractionDigits(1);
        df.setMinimumIntegerDigits(1);
        df.setMaximumIntegerDigits(4);
        df.setGroupingUsed(false);
        final double speedMb = Double.parseDouble(df.format(speedKb/1024d));
        handler.post(new Runnable() {
            @Override
            public void run() {
                String text = "";
                // Below 900 KB/s the figure is shown in KB/s, from 900 up in MB/s, so 1500 KB/s
                // shows as 1.5.
                if(speedKb < 900) {
                    text = speedKb + AppContext.getApp().getResources().getString(R.string.flow_ks);
                }else {
                    text = speedMb + AppContext.getApp().getResources().getString(R.string.flow_ms);
                }
                speedText.setText(text);
                if(speedKb < 900) {
                    currentSpeedText.setText(String.valueOf(speedKb));
                    speedUnitText.setText(AppContext.getApp().getResources().getString(R.string.flow_ks));
                } else {
                    currentSpeedText.setText(String.valueOf(speedMb));
                    speedUnitText.setText(AppContext.getApp().getResources().getString(R.string.flow_ms));
                }
                animatePointer(speedKb);
            }
        });
    }
    
    public void showResult(final TestSpeedResult speedResult){
        // Same speed arithmetic as showProgress.
        final long seconds = Math.max(1, (speedResult.curTime - speedResult.startTime) / 1000);
        final long speedKb = speedResult.downloadedSize / seconds / 1024;
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        df.setMinimumFractionDigits(1);
        df.setMaximumFractionDigits(1);
        df.setMinimumIntegerDigits(1);
        df.setMaximumIntegerDigits(4);
        df.setGroupingUsed(false);
        final double speedMb = Double.parseDouble(df.format(speedKb/1024d));
        handler.post(new Runnable() {
            @Override
            public void run() {
                String text = "";
                if(speedKb < 900) {
                    text = speedKb + AppContext.getApp().getResources().getString(R.string.flow_ks);
                }else {
                    text = speedMb + AppContext.getApp().getResources().getString(R.string.flow_ms);
                }
                speedText.setText(text);
                if(speedKb < 900) {
                    currentSpeedText.setText(String.valueOf(speedKb));
                    speedUnitText.setText(AppContext.getApp().getResources().getString(R.string.flow_ks));
                } else {
                    currentSpeedText.setText(String.valueOf(speedMb));
                    speedUnitText.setText(AppContext.getApp().getResources().getString(R.string.flow_ms));
                }
                animatePointer(speedKb);
                // Only the final result reaches the host, with code 2 and the same text shown on
                // screen. The report is skipped if the fragment is no longer attached when the
                // post runs.
                if(getActivity()!=null){
                     ((WifiCheckActivity) getActivity()).onCheckResult(2,text);
                }
            }
        });
    }
   
    @Override
    public void onSuccess(Object o) {
        showResult((TestSpeedResult)o);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The tester calls back into onProgress and onSuccess on this fragment.
        if(speedTester != null) {
            speedTester.start(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(speedTester != null) {
            speedTester.stop();
        }
    }
}
