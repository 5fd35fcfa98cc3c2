package com.quarelia.dm._legacy;

import com.quarelia.util.ContextualException;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.Session2;
import com.quarelia.util.ValueUtils;

import java.util.concurrent.Executor;

/**
 * The refresh of what shows a node's output (the owner of {@link BlueprintRefreshListener}): it follows the cache
 * session of the node's blueprint; where the session brings an output newer than the one its block holds, it takes
 * that output's summary and refreshes the node, else it keeps the feedback that the change calls for. A second class
 * beside RefreshTask (NodeCanvas's zoom to fit), whose name the listener's lines use too.
 */
class RefreshTask7 {

	/** Set once the refresh is given up ({@link #dispose()}): the listener does nothing more. */
	boolean disposed;

	/** The output summary that was seen last; the listener drops it when a change comes in. */
	DataPreview lastSeen;

	/** The shared name that the listener reads before its guarded branch; null until set. */
	private static String changeName;

	private final ModelNode node;

	private final BlueprintRefreshListener listener = new BlueprintRefreshListener(this);

	/** The feedback that the last change called for, in the order that {@link #showFeedback} takes it. */
	private final boolean[] feedback = new boolean[5];

	RefreshTask7(ModelNode node) {
		this.node = node;
	}

	/** Starts following the node's cache session. */
	void start() {
		getSession().addSource(listener);
	}

	/** Stops following the node's cache session. */
	void dispose() {
		disposed = true;
		getSession().removeSource(listener);
	}

	static String getChangeName() {
		return changeName;
	}

	static void setChangeName(String name) {
		changeName = name;
	}

	/** The block of the node. */
	BlockBase getState() {
		return node.getState();
	}

	/** The cache session of the node's blueprint. */
	Session2<FingerprintRecord, BlockBlueprint> getSession() {
		return node.getValueSource();
	}

	/** Where the listener's work runs: on the event thread, as the node's views are updated. */
	Executor getExecutor() {
		return EdtUtil::invokeLater;
	}

	/** Refreshes the node: its block's output is stale and its views follow. */
	void refresh() {
		node.refresh();
	}

	/** Whether the session's error leaves the node's output stale. */
	boolean isStale(ContextualException error) {
		return error != null && getState().isStale();
	}

	/** Takes the summary of the session's current output into the node's block, and remembers it as seen. */
	void updateSummary() {
		final FingerprintRecord current = getSession().getCurrent();
		if (current == null) {
			return;
		}
		lastSeen = current.getState();
		getState().updateDataSummary(lastSeen);
	}

	/** How the given summary differs from the one the node's block holds (as the block itself tells it when it takes one). */
	ChangeStatus compareSummary(DataPreview seen) {
		final DataPreview held = getState().getDataSummary();
		if (ValueUtils.equalObjects(seen, held)) {
			return ChangeStatus.IDENTICAL;
		}
		return BlockBase.isOutputNewer(seen, held) ? ChangeStatus.SAME_DATA_BUT_DIFFERENT_META : ChangeStatus.DIFFERENT_DATA;
	}

	/** Keeps the feedback that the change calls for (the last three: a change, a wait, an error) and tells the node's views. */
	void showFeedback(boolean first, boolean second, boolean change, boolean waiting, boolean error) {
		feedback[0] = first;
		feedback[1] = second;
		feedback[2] = change;
		feedback[3] = waiting;
		feedback[4] = error;
		node.notifyStateChanged();
	}

	/** The feedback that the last change called for, in the order that {@link #showFeedback} takes it. */
	boolean[] getFeedback() {
		return feedback.clone();
	}
}
