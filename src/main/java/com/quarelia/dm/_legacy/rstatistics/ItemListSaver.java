package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.util.res.ResourceLoader2;

import java.awt.Component;
import java.util.List;

import javax.swing.JFileChooser;

/**
 * Saves the items of the item list dialog to a file the user chooses (the export twin of
 * {@link ItemPicker#pickItems}), in the form {@link ItemStore} reads them back.
 */
final class ItemListSaver {

	private ItemListSaver() {
	}

	static void save(Component parent, List<? extends Item> items) {
		final JFileChooser chooser = new JFileChooser();
		if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null) {
			return;
		}
		ItemStore.saveList(parent, ResourceLoader2.fromFile(chooser.getSelectedFile()), items);
	}
}
