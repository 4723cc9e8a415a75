/*
 * Contract for scheduled tasks: a check on whether to run, plus each task's TaskType.
 */
package com.vellato;

import android.content.Context;

import com.valbelix.sty.entity.AppEntity;

public interface Task {

	public abstract boolean shouldRun(Context context);

	public abstract AppEntity.TaskType getTaskType();
	
}
