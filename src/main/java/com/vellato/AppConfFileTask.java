/*
 * Throttles loading of the app config file to once per ten seconds, using a time stamp kept in
 * PrefsStore under APP_CONF_FILE_INTERVAL. ConfFileLoader.load receives the constructor's context,
 * not the one passed to shouldRun.
 */
package com.vellato;

import android.content.Context;

import com.valbelix.sty.constant.Constant;
import com.valbelix.sty.entity.AppEntity;

public class AppConfFileTask implements Task{
	private Context context = null;
    public AppConfFileTask(Context context){
    	this.context = context;
    }
	
	public long getIntervalMillis() {
		return 10 * 1000;
	}

	@Override
	public AppEntity.TaskType getTaskType() {
		return AppEntity.TaskType.APP_CONF_FILE;
	}

	@Override
	public boolean shouldRun(Context context) {
		boolean result = true;
		long currTime = System.currentTimeMillis();
		long time = PrefsStore.getLong(context, Constant.TimerIntervalPrefKey.APP_CONF_FILE_INTERVAL);
		// Returns true both inside the window and after a load; false only when the window has
		// passed with no network, leaving the old stamp so the next call retries.
		long diff = currTime - time;
		if (diff >= getIntervalMillis()) {
			if (NetworkUtil.isNetworkAvailable(context)) {
				PrefsStore.putLong(context, Constant.TimerIntervalPrefKey.APP_CONF_FILE_INTERVAL, currTime);
				ConfFileLoader.load(this.context);
			} else
				result = false;
		}
		return result;
	}	
}
