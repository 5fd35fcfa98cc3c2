package com.quarelia;

import com.quarelia.util.ComputeTask2;
import com.quarelia.util.TaskNode;

/**
 * The background computation of an {@link AsyncPanel}: runs the panel's compute() for one input on its own thread
 * and hands the result, or the failure, to the panel's onFinished() on the event thread, unless the panel has since
 * started another input or stopped this one.
 */
public class PanelWorker<WorkInput, WorkOutput> extends ComputeTask2<WorkOutput> {

	private final AsyncPanel<WorkInput, WorkOutput> owner;
	private final TaskNode monitor;
	private final WorkInput input;

	public PanelWorker(AsyncPanel<WorkInput, WorkOutput> owner, String name, TaskNode monitor, WorkInput input) {
		super(name);
		this.owner = owner;
		this.monitor = monitor;
		this.input = input;
	}

	@Override
	public WorkOutput compute() throws Exception {
		return owner.compute(monitor, input);
	}

	@Override
	public void onSuccess(WorkOutput result) {
		finish(result, null);
	}

	@Override
	public void onFailure(Exception error) {
		finish(null, error);
	}

	private void finish(WorkOutput result, Exception error) {
		synchronized (owner) {
			if (!owner.isWorker(this) || !owner.busy) {
				return;
			}
		}
		// this work is over: the panel forgets it and stops its spinner
		owner.cancelWork();
		owner.done = true;
		owner.onFinished(input, result, error);
	}
}
