package com.quarelia;

import com.quarelia.bean.CopyMarker;
import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.Capacity;
import com.quarelia.util.TaskNode;
import com.quarelia.util.UserException;
import com.quarelia.util.ValidationException;
import com.quarelia.util.WriteMode;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceFile;

/**
 * The base of the publish targets: the content kind that a target publishes (T), the target's own type (U) and the
 * panel that edits its options (V).
 */
public abstract class PublishBase<T extends AbstractDisplayItem<T, U, V>, U extends PublishBase<T, U, V>, V extends ItemComponent<T, U, V>>
		extends PublishTargetBase implements ContainerItem<T, U, V>, LocationOptions {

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

	/** The file the target publishes from: none of its own (the format chooser hands the written file to export). */
	@Override
	public Resource getSourceResource() {
		return null;
	}

	/** Publishes the written file to the file chosen for the target, as {@link #export(MessageLog, ResourceFile, Capacity, ResourceFile...)}. */
	@Override
	public void export(TaskNode task, Resource file, WriteMode mode) throws Exception {
		final Resource source = getSourceResource();
		export(new MessageLog(), new ResourceFile(file.toFile()), null,
				source == null ? new ResourceFile[0] : new ResourceFile[] { new ResourceFile(source.toFile()) });
	}

	/** Takes on the settings as edited: the target is made ready from them. */
	@Override
	public void apply() throws UserException {
		try {
			initialize();
		} catch (ValidationException e) {
			throw new UserException(e.getMessage(), e);
		}
	}

	/** Copies the state of the given target into this one; this base holds none. */
	protected void copyState(U copyFrom) {
	}
}
