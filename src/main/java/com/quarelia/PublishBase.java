package com.quarelia;

import com.quarelia.bean.CopyMarker;
import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.Capacity;
import com.quarelia.util.res.ResourceFile;

/**
 * The base of the publish targets: the content kind that a target publishes (T), the target's own type (U) and the
 * panel that edits its options (V).
 */
public abstract class PublishBase<T, U, V> extends PublishTargetBase {

	protected PublishBase() {
	}

	/** A copy of the given target; this base holds nothing of its own to copy. */
	protected PublishBase(U copyFrom, CopyMarker marker) {
	}

	/** The kind of content that the target publishes. */
	public abstract T getContent();

	/** The name of the target's type, as the publish menus show it. */
	public abstract String getTypeName();

	/** The label of the target, as the publish dialog shows it. */
	public abstract String getLabel();

	/** Whether the target can be published to from the workspace. */
	public abstract boolean isAcceptable(WorkspacePanel workspacePanel);

	/** Publishes the source files to the target file, reporting to the log. */
	public abstract void export(MessageLog msg, ResourceFile target, Capacity capacity, ResourceFile... source) throws Exception;

	/** Copies the state of the given target into this one; this base holds none. */
	protected void copyState(U copyFrom) {
	}
}
