package com.quarelia;

import com.quarelia.util.ActivityLog;
import com.quarelia.util.res.DataFingerprint;

/**
 * The action that forwards the data of the chart in the active window of its view to the drawing it hosts:
 * {@link #execute} binds the forwarded table to the drawing the way a loaded suite is bound (ViewHost2).
 */
public class ForwardXrayAction extends ViewHost2 {

	/** The view whose active window holds the chart. */
	public final ViewContext2 context;

	public ForwardXrayAction(ViewContext2 context) {
		this.context = context;
	}

	/** Binds the forwarded table to the drawing and queues a refresh of its view; true when done. */
	public boolean execute(ContextBinding result, DataFingerprint fingerprint, TaskQueue queue, ActivityLog progress) {
		return bind(result, fingerprint, queue, progress);
	}
}
