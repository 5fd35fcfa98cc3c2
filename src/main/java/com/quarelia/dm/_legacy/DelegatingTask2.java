package com.quarelia.dm._legacy;

import com.quarelia.FormatEditor;
import com.quarelia.util.Task5;

/**
 * Writes a folder of the item tree to where the export wizard chose ({@link ItemTree#createFolder(FolderNode)}),
 * through {@link ReportHelper#exportTo(TreeElement, FormatEditor)}.
 */
class DelegatingTask2 extends Task5<Void, Exception> {

	final ItemTree owner;

	final FolderNode folder;

	final FormatEditor result;

	DelegatingTask2(ItemTree owner, FolderNode folder, FormatEditor result) {
		this.owner = owner;
		this.folder = folder;
		this.result = result;
	}

	@Override
	public Void call() throws Exception {
		ReportHelper.exportTo(this.folder, this.result);
		return null;
	}
}
