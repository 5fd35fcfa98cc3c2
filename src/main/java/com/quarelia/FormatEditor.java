package com.quarelia;

import com.quarelia.util.TaskNode;
import com.quarelia.util.WriteMode;
import com.quarelia.util.res.Resource;

/**
 * The settings of an output in one format, as the format chooser edits them (FormatChooserPanel): the format
 * that they belong to, the file they read from, and the export that writes a file through them.
 */
public interface FormatEditor {

	/** The format that these settings belong to. */
	AbstractDisplayItem getContent();

	/** The file that the settings read from, or null where they name none. */
	Resource getSourceResource();

	/** Writes {@code file} out through these settings, reporting under {@code task} (which may be null). */
	void export(TaskNode task, Resource file, WriteMode mode) throws Exception;

	/** Takes on the settings as edited (the chooser's OK); throws a UserException where they are not valid. */
	void apply() throws com.quarelia.util.UserException;
}
