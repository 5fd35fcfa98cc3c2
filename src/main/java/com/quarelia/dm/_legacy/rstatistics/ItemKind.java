/*
 * Supplies the definition for basic analysis items: it creates fresh BasicAnalysisItem settings
 * and builds ExtendedItem editors or panels around a given item.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.Owner2;

/**
 * The kind of the basic analysis items: settings {@link BasicAnalysisItem}, edited by {@link ExtendedItem}.
 */
public class ItemKind extends Definition<ItemKind, BasicAnalysisItem, ExtendedItem> {

	public static final ItemKind DEFAULT = new ItemKind();

	/**
	 * Private, so DEFAULT is the only instance of this kind.
	 */
	private ItemKind() {
		super("ItemKind.name");
	}

	@Override
	public BasicAnalysisItem createItem() {
		return new BasicAnalysisItem();
	}

	@Override
	public ExtendedItem createEditor(final Owner2 owner, final BasicAnalysisItem item, final boolean nameEditable) {
		return new ExtendedItem(owner, item, nameEditable);
	}

	@Override
	public ExtendedItem createPanel(final Owner2 owner, final BasicAnalysisItem item, final int rowCount, final boolean nameEditable) {
		// Differs from createEditor only in passing rowCount on to the ExtendedItem.
		return new ExtendedItem(owner, item, rowCount, nameEditable);
	}
}
