package com.quarelia.dm._legacy;

import com.quarelia.util.SortableName;

import javax.swing.JLabel;

/**
 * The file search as an opener of dropped files: it owns the provider that opens a dropped file in a new file search
 * ({@link ModelFileContentProvider}), listed under the name of the file search option.
 */
class ModelFileOpener {

	/** The name of the file search option (a search made for no folder). */
	private static final String name = new FileSearch().getDisplayName();

	/** The key the provider is sorted by. */
	static final SortableName descriptor = new SortableName(name);

	/** The label that shows the provider's name. */
	final JLabel displayName = new JLabel(name);
}
