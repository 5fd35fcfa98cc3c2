package com.quarelia.dm._legacy;

import com.quarelia.AbstractDatasetView;
import com.quarelia.AbstractTreeSpec;

/**
 * The legacy "Local Input" operation of an {@link OperationBlock}: reads the text of the local file that each row of
 * its input names in a field. Old documents still hold it; the file input block (FileReadConverter) takes its place.
 */
public abstract class LocalInputOperation<D extends AbstractTreeSpec<D,O,C>, O extends LocalInputOperation<D,O,C>, C> extends AbstractDatasetView<D,O,C> {

	/** The operation's settings. */
	public Settings action;

	/** The settings of a Local Input operation. */
	public static class Settings {

		/** The field of the input whose values name the files to read. */
		public String feedValuesField;

		/** Whether HTML tags are taken out of the text read. */
		public boolean removeHTMLFormatting;
	}
}
