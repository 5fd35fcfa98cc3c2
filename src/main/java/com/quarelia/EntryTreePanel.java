/*
 * A tree of FileEntry items, with children loaded through the owning list editor. Only folders are
 * editable, and each node takes its name and icon from its entry.
 */
package com.quarelia;

import java.util.List;

import javax.swing.Icon;

class EntryTreePanel extends AbstractTreePanel<FileEntry> {

	final AbstractListEditor owner;

	EntryTreePanel(AbstractListEditor _owner, boolean hideLabels) {
		super(_owner, hideLabels);
		owner = _owner;
	}

	@Override
	protected FileEntry normalize(FileEntry item) {
		return FileEntry.rootFolder();
	}

	@Override
	protected boolean isEditable(FileEntry item) {
		return item.isFolder;
	}

	@Override
	protected String getLabel(FileEntry item) {
		return item.getName();
	}

	@Override
	protected Icon getIcon(FileEntry item) {
		return item.getIcon();
	}

	@Override
	protected List<FileEntry> getChildren(FileEntry item) throws Exception {
		return owner.loadItems(item);
	}
}
