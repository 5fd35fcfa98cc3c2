package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

/**
 * The settings of one kind of output (D) that its editor (C) edits: checked by initialize and written out by
 * export. {@link FileResourceSetting} writes to a file location.
 */
public abstract class ResourceSetting<D extends FlagBase<D, T, C>, T extends ResourceSetting<D, T, C>, C extends AbstractEditorBase<D, T, C>>
		extends Bean {

	public ResourceSetting() {
	}

	public ResourceSetting(ResourceSetting<D, T, C> copyFrom, ArgumentHolder deepCopyArgument) {
	}

	/** The name these settings are known by. */
	public abstract String getTypeName();

	/** Checks the settings before an export; throws where they are incomplete. */
	public abstract void initialize() throws ContextException;

	/** Writes the exported resource (and the files that go with it) to the place these settings name. */
	public abstract void export(TaskNode context, Resource scope, FormatSettings format, Resource... files) throws Exception;
}
