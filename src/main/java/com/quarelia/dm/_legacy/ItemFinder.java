package com.quarelia.dm._legacy;

import com.quarelia.Resource2;

/**
 * What an action looks for before it goes on (MimeTypes runs its action only where the finder finds what it seeks).
 */
interface ItemFinder {

	/** Whether what is sought is found. */
	boolean find();

	/**
	 * Asks which folder of the tree an item read from the library file {@code source} goes into and makes the item
	 * (as {@link ItemTree#importFromLibrary()} does): the item and the id of the chosen folder; null where the user
	 * chose none.
	 */
	static ValueTimestamp find(ItemTree tree, Resource2 source) {
		if (source == null) return null;
		final long folderId = TreeSelectionDialog.showDialog(tree, null);
		if (folderId < 0) return null;
		return new ValueTimestamp(new SourceItem(source, source.getDisplayName()), folderId);
	}
}
