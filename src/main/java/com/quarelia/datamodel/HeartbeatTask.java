package com.quarelia.datamodel;

import java.util.TimerTask;

/**
 * The heartbeat of a running job ({@link JobRunner#needsHeartbeat()}): on each beat it has the job's
 * thread sampled once the job accepts interrupts ({@link JobRunner#startProfiling()}); the job stops the
 * sampling when it ends.
 */
class HeartbeatTask extends TimerTask {

	private final JobRunner runner;

	HeartbeatTask(JobRunner runner) {
		this.runner = runner;
	}

	@Override
	public void run() {
		runner.startProfiling();
	}
}
