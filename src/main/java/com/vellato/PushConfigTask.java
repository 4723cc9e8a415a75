/*
 * Push-config task with no throttle and no network condition: shouldRun always returns true and
 * touches no stored state.
 */
package com.vellato;

import android.content.Context;

import com.valbelix.sty.entity.AppEntity;

public class PushConfigTask implements Task{
	private Context context = null;
    public PushConfigTask(Context context){
    	this.context = context;
    }
	
	@Override
	public boolean shouldRun(Context context) {
		return true;
	}

	@Override
	public AppEntity.TaskType getTaskType() {
		return AppEntity.TaskType.PUSH_CONFIG;
	}

}
