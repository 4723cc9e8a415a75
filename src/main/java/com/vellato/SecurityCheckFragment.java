/*
 * Plays a timed check animation. Four rows under a header are stepped through one by one while an
 * icon spins and a ripple runs; at the end the host WifiCheckActivity is told the check is done.
 * onCreate makes the row list and onCreateView inflates and fills it. onStart starts the spin, the
 * ripple and the self-reposting stepRunnable, and onStop and onDestroy stop them. currentStep is
 * never reset, so after a stop and restart the stepping resumes from the row it had reached.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.boluge.fetak.yop.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.ripple.RippleView;
import ui.wifi.check.page.WifiCheckActivity;

public class SecurityCheckFragment extends Fragment{
   
    ImageView scannerIcon;
    RippleView bigCircle;
    LinearLayout securityList;
    ScrollView scrollView;
    
    /**
     * Index of the row to highlight next; rows before it are done. It runs from 0 to 4, where 4
     * means all four rows are done.
     */
    private int currentStep;
    ObjectAnimator rotateAnimator;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds only the four check rows, not the header, so index i is the i-th check.
     */
    private List<View> itemViews;
    
    // Advances the check list one item at a time and finishes once the last item is reached
    private Runnable stepRunnable = new Runnable() {
        @Override
        public void run() {
            // Reached on the run after row 3 was highlighted (currentStep 4): row 3 gets its done
            // icon and the check ends without reposting.
            if(currentStep > 3 && itemViews != null && itemViews.size()>3 && itemViews.get(3)!=null){
                ItemHolder itemHolder = (ItemHolder)itemViews.get(3).getTag();
                itemHolder.progressBar.setVisibility(View.INVISIBLE);
                itemHolder.statusIcon.setVisibility(View.VISIBLE);
                finishCheck();
            }else{
                // Marks the row just finished as done: its spinner is swapped for the status icon
                // and its text is dimmed.
                if(currentStep != 0 && itemViews.get(currentStep -1)!=null){
                    ItemHolder itemHolder = (ItemHolder)itemViews.get(currentStep - 1).getTag();
                    itemHolder.progressBar.setVisibility(View.INVISIBLE);
                    itemHolder.statusText.setTextColor(getResources().getColor(R.color.check_text_dark));
                    itemHolder.statusIcon.setVisibility(View.VISIBLE);
                }
                if(itemViews.get(currentStep)!=null){
                    ItemHolder itemHolder = (ItemHolder)itemViews.get(currentStep).getTag();
                    itemHolder.statusText.setTextColor(getResources().getColor(R.color.white));
                    itemHolder.progressBar.setVisibility(View.VISIBLE);
                }
                if(currentStep <= 3){
                    // Each row is taken as 48 dp tall, so step 2 scrolls to 96 dp.
                    scrollView.smoothScrollTo(0, DisplayUtils.dpToPx(getActivity(),currentStep * 48));
                }
            
                currentStep ++;
                // Removing any pending run before posting keeps at most one stepRunnable queued,
                // even if onStart also posted one.
                cancelSteps();
                Random random = new Random();
                // Waits 600 to 1199 ms before the next step; with four such waits, the check ends
                // roughly 2.4 to 4.8 seconds after the first run.
                handler.postDelayed(this, random.nextInt(600) + 600);
            }
        }
    };

    private void finishCheck(){
        cancelSteps();
        // Reports result code 1 with empty text; the cast means the host activity has to be a
        // WifiCheckActivity.
        if(getActivity()!=null){
             ((WifiCheckActivity) getActivity()).onCheckResult(1,"");
        }
      
    }
    
    private void cancelSteps(){
        try {
            handler.removeCallbacks(stepRunnable);
        }catch (Exception e){
            
        }
    }
    
    private void startRotation(){
         
        // The icon turns once per second until stopRotation cancels it.
        rotateAnimator = ObjectAnimator.ofFloat(scannerIcon,"rotation",0.0F,360.0F);
        rotateAnimator.setDuration(1000);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start(); 
        
    }
    
    private void stopRotation(){
        // The guard skips the cancel when rotation never started or has already ended.
        if(rotateAnimator != null && rotateAnimator.isRunning()){
            rotateAnimator.cancel();
        }
    }
    
    private View createView(){
        View rootView = View.inflate(getActivity(), R.layout.fragment_signal, null);
        scannerIcon = (ImageView) rootView.findViewById(R.id.iv_scanner);
        bigCircle = (RippleView) rootView.findViewById(R.id.big_circle);
        securityList = (LinearLayout) rootView.findViewById(R.id.rl_security);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollview);
        addCheckItems();
        return rootView;
    }
    
    private void addCheckItems(){
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The header row goes into the list with all three of its views hidden and is never
        // stepped through.
        View headerView = inflater.inflate(R.layout.layout_check_text_item,null);
        ItemHolder itemHolder = new ItemHolder();
        itemHolder.progressBar = (ProgressBar) headerView.findViewById(R.id.pr_loading);
        itemHolder.statusText = (TextView) headerView.findViewById(R.id.tv_loading);
        itemHolder.statusIcon = (ImageView) headerView.findViewById(R.id.iv_loading);
        itemHolder.statusIcon.setVisibility(View.INVISIBLE);
        itemHolder.statusText.setVisibility(View.INVISIBLE);
        itemHolder.progressBar.setVisibility(View.INVISIBLE);
        headerView.setTag(itemHolder);
        securityList.addView(headerView);
        // A recreated view brings new rows, so the rows of an earlier view are dropped.
        itemViews.clear();
        // Row 0 starts with white text as the first to run; rows 1 to 3 start dimmed, with spinner
        // and icon hidden.
        for(int i=0;i<4;i++){
            View itemView = inflater.inflate(R.layout.layout_check_text_item,null);
             itemHolder = new ItemHolder();
            itemHolder.progressBar = (ProgressBar) itemView.findViewById(R.id.pr_loading);
            itemHolder.statusText = (TextView) itemView.findViewById(R.id.tv_loading);
            itemHolder.statusIcon = (ImageView) itemView.findViewById(R.id.iv_loading);
            itemView.setTag(itemHolder);
           if(i == 0){
               itemHolder.statusText.setText(getResources().getString(R.string.obtain_information));
               itemHolder.statusText.setTextColor(getResources().getColor(R.color.white));
           }else if(i == 1){
             itemHolder.statusText.setText(getResources().getString(R.string.check_encryt));
               itemHolder.statusText.setTextColor(getResources().getColor(R.color.check_text_dark));
               itemHolder.statusIcon.setVisibility(View.INVISIBLE);
               itemHolder.progressBar.setVisibility(View.INVISIBLE);
           }else if(i == 2){
               itemHolder.statusText.setText(getResources().getString(R.string.check_dns));
               itemHolder.statusText.setTextColor(getResources().getColor(R.color.check_text_dark));
               itemHolder.statusIcon.setVisibility(View.INVISIBLE);
               itemHolder.progressBar.setVisibility(View.INVISIBLE);
           }else if(i == 3){
               itemHolder.statusText.setText(getResources().getString(R.string.check_arp));
               itemHolder.statusText.setTextColor(getResources().getColor(R.color.check_text_dark));
               itemHolder.statusIcon.setVisibility(View.INVISIBLE);
               itemHolder.progressBar.setVisibility(View.INVISIBLE);
           }
            itemViews.add(itemView);
            securityList.addView(itemView);
        }
    }
    
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, not in createView, so the list exists before addCheckItems clears and
        // fills it and outlives view recreation.
        itemViews = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView();
    }

    /**
     * Kept in each row's tag so stepRunnable can reach the row's three views without lookups.
     */
    public final class ItemHolder{
        public ProgressBar progressBar;
        public ImageView statusIcon;
        public TextView statusText;
       
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopRotation();
        cancelSteps();
    }

    @Override
    public void onStart() {
        super.onStart();
        startRotation();
        bigCircle.startAnimation(1000,100, ResourceUtils.getColor(getActivity(), R.color.main_page_circle_white_color3), 1);
        // Posts the first step right away; later steps repost themselves from stepRunnable.
        handler.post(stepRunnable);
    }

    @Override
    public void onStop() {
        super.onStop();
        stopRotation();
        bigCircle.stopAnimation();
        // Cancels the pending step, so stepping pauses while the fragment is not started.
        cancelSteps();
    }
}
