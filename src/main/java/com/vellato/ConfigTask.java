/*
 * Runs ConfigLoader.load at most once every two minutes, keeping the last-run time in PrefsStore
 * under the fixed key from getPrefKey.
 */
package com.vellato;

import android.content.Context;

import com.valbelix.sty.entity.AppEntity;

public class ConfigTask implements Task {

	public long getIntervalMillis() {
		return 120 * 1000;
	}

	public String getPrefKey() {
		return "ConfigTask";
	}

	@Override
	public boolean shouldRun(Context context) {
		boolean result = true;
		long currTime = System.currentTimeMillis();
		long time = PrefsStore.getLong(context, getPrefKey());
		long diff = currTime - time;
		if (diff >= getIntervalMillis()) {
			if (NetworkUtil.isNetworkAvailable(context)) {
				// The load runs before the stamp is written, so if load throws, no time is stored
				// and the next call tries again.
				ConfigLoader.load(context);
				PrefsStore.putLong(context, getPrefKey(), currTime);
			} else
				result = false;
		}
		return result;
	}

	@Override
	public AppEntity.TaskType getTaskType() {
		return AppEntity.TaskType.APP_CONFIG;
	}

}
