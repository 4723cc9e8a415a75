/*
 * Throttles the update-config task to one pass every ten seconds, writing a new stamp under
 * UPDATE_INTERVAL in PrefsStore only when the network is available.
 */
package com.vellato;

import android.content.Context;

import com.valbelix.sty.constant.Constant;
import com.valbelix.sty.entity.AppEntity;

public class UpdateConfigTask implements Task{
	private Context context = null;
    public UpdateConfigTask(Context context){
    	this.context = context;
    }
	
	public long getIntervalMillis() {
		return 10 * 1000;
	}

	@Override
	public AppEntity.TaskType getTaskType() {
		return AppEntity.TaskType.UPDATE_CONFIG;
	}

	@Override
	public boolean shouldRun(Context context) {
		boolean result = true;
		long currTime = System.currentTimeMillis();
		long time = PrefsStore.getLong(context, Constant.TimerIntervalPrefKey.UPDATE_INTERVAL);
		// Example: a last stamp of 50,000 and a current time of 58,000 give a diff of 8,000, below
		// 10,000, so true is returned with no write. At 60,000 the diff equals 10,000 and the
		// stamp is refreshed.
		long diff = currTime - time;
		if (diff >= getIntervalMillis()) {
			if (NetworkUtil.isNetworkAvailable(context))
				PrefsStore.putLong(context, Constant.TimerIntervalPrefKey.UPDATE_INTERVAL, currTime);
			else
				result = false;
		}
		return result;
	}
	
}
