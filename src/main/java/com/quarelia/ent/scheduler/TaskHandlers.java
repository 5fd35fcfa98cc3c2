package com.quarelia.ent.scheduler;

import com.quarelia.LogHelper;
import com.quarelia.LoggingSetup;
import com.quarelia.util.res.Resource;

import org.apache.logging.log4j.Logger;

/**
 * The task history log of the scheduler: one {@link TaskRecord} a finished run (see {@link TaskRunRecorder}).
 */
public class TaskHandlers {
	public static Logger historyLog = LoggingSetup.getLogger(TaskHandlers.class.getName());

	public static void configure(Resource resource, Integer maxBackups, Integer maxFileSizeMb) {
		LogHelper.log(resource.getName(), historyLog, TaskRecord.getHeaders(), maxBackups, maxFileSizeMb, historyLog.getLevel());
	}
}
