/*
 * Adapter that lets any plain Runnable run as a BaseTask3 task.
 */
package com.quarelia;

import com.quarelia.util.BaseTask3;

class RunnableTask2 extends BaseTask3 {

	final Runnable runnable;

	RunnableTask2(Runnable object) {

		runnable = object;

	}

	@Override
	public void run() {

		runnable.run();

	}

}
