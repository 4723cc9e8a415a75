/*
 * Reports a network-connected event to the ProcessMonitor stats holder at most once every two
 * minutes, using a PrefsStore stamp to remember the last report.
 */
package com.vellato;

import android.content.Context;

import com.valbelix.sty.entity.AppEntity;

public class NetConnectedTask implements Task {

	public String getPrefKey() {
		return "NetConnectedTask";
	}

	@Override
	public boolean shouldRun(Context context) {
		boolean result = true;
		long currTime = System.currentTimeMillis();
		long time = PrefsStore.getLong(context, getPrefKey(), 0);
		long diff = currTime - time;
		// Uses a strict greater-than test against 120,000 ms. Unlike the config tasks, this
		// returns false inside the window and does no network check.
		if (diff > 2 * 60 * 1000) {
			PrefsStore.putLong(context, getPrefKey(), currTime);
			ProcessMonitor.getInstance().getStatsHolder().onNetConnected(context);
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	@Override
	public AppEntity.TaskType getTaskType() {
		return AppEntity.TaskType.NET_CONNETED;
	}

}
