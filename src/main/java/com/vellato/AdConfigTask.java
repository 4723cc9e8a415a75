/*
 * Gates the ad-config task on a two-minute throttle whose last-run time is kept in PrefsStore
 * under AD_INTERVAL. shouldRun reports whether the task may proceed now, and it writes a new time
 * stamp only when the network is up.
 */
package com.vellato;

import android.content.Context;

import com.valbelix.sty.constant.Constant;
import com.valbelix.sty.entity.AppEntity;

public class AdConfigTask implements Task{
	private Context context = null;
	public AdConfigTask(Context context) {
		this.context = context;
	}
	
	public long getIntervalMillis() {
		return 120 * 1000;
	}

	@Override
	public boolean shouldRun(Context context) {
		boolean result = true;
		long currTime = System.currentTimeMillis();
		long time = PrefsStore.getLong(context, Constant.TimerIntervalPrefKey.AD_INTERVAL);
		// Example: a stored stamp of 1,000,000 and a current time of 1,130,000 give a diff of
		// 130,000, which is at least 120,000, so a fresh stamp is written; a missed stamp lets the
		// next call try again.
		long diff = currTime - time;
		// Only fails when the interval has passed and there is no network
		if (diff >= getIntervalMillis()) {
			if (NetworkUtil.isNetworkAvailable(context))
				PrefsStore.putLong(context, Constant.TimerIntervalPrefKey.AD_INTERVAL, currTime);
			else
				result = false;
		}
		return result;
	}

	@Override
	public AppEntity.TaskType getTaskType() {
		return AppEntity.TaskType.AD_CONFIG;
	}
	
}
