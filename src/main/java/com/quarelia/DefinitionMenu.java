package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/** Fills a popup menu with the data source definitions of a table (PreviewButtons): choosing one runs it on the table, as the settings menu's items do (ComponentActions.create). */
final class DefinitionMenu {

	private DefinitionMenu() {
	}

	static void populate(final JComponent owner, final DataTable2 model, final JPopupMenu menu) {
		final DefinitionList definitions = DefinitionList.getDefinitions(model, false);
		if (definitions == null) {
			return;
		}
		for (final DataSourceSettings settings : definitions.toArray()) {
			final JMenuItem item = new JMenuItem(settings.getName());
			item.addActionListener(new ComponentActionListener8(owner, settings, model));
			menu.add(item);
		}
	}
}
