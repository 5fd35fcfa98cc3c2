package com.quarelia;

/**
 * The selector of the file type that an export panel writes (AbstractExportPanel): the panel fills it with the types
 * the licence allows and reads the chosen one.
 */
class EntryListModel extends BaseSelector<NameFilter3> {

	final AbstractExportPanel owner;

	EntryListModel(AbstractExportPanel owner) {
		this.owner = owner;
	}
}
