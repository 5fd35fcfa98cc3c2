/*
 * Background task whose run only blocks its thread for 5000 ms, five seconds, through
 * ThreadUtil.sleepFor.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.BackgroundTask;
import com.quarelia.util.ThreadUtil;

class DelayTask extends BackgroundTask {

	final ComApplicationQueryTask holder;

	DelayTask(ComApplicationQueryTask holder) {
		super();
		this.holder=holder;
	}

	@Override
	public void run() throws Exception {
		ThreadUtil.sleepFor(5000L);
	}
}
