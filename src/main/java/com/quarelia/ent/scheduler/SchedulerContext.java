package com.quarelia.ent.scheduler;

/**
 * The session of the scheduler that the task threads run in. It starts set, so the scheduler's threads keep waiting
 * while it is paused and keep the times of the tasks that did not change.
 */
public final class SchedulerContext {

	private static String sessionId = "";

	private SchedulerContext() {
	}

	public static String getSessionId() {
		return sessionId;
	}

	public static void setSessionId(String id) {
		sessionId = id;
	}
}
