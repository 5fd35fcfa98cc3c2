package com.quarelia.dm._legacy;

import com.quarelia.AbstractDatasetView;
import com.quarelia.AbstractTreeSpec;
import com.quarelia.FileDataSource;

/**
 * The legacy "Local and Import URL" operation of an {@link OperationBlock}: reads the file or URL that each row of its
 * input names in a field, as its file source says (the file's type told by its extension where it has none). Old
 * documents still hold it; the file input block (FileReadConverter) takes its place.
 */
public abstract class UrlInputOperation<D extends AbstractTreeSpec<D,O,C>, O extends UrlInputOperation<D,O,C>, C> extends AbstractDatasetView<D,O,C> {

	/** The operation's settings. */
	public Settings action;

	/** The settings of a URL input operation. */
	public static class Settings {

		/** The field of the input whose values name the files or URLs to read. */
		public String feedValuesField;

		/** How the files are read; null to tell the type of each file by its extension. */
		public FileDataSource fileSource;
	}
}
