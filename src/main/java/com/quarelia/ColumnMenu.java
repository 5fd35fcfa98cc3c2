/*
 * Popup menu whose populate adds a TextButton for the ListItems, each labelled by formatting
 * labelFormat with the item's name and wired to a ColumnMenuAction given this menu and that item.
 */
package com.quarelia;

import java.awt.Component;
import java.util.List;

import javax.swing.JMenuItem;

class ColumnMenu extends LazyPopupMenu {
    final DataTable2 sheet;
    final Component parent;
    final Listener2 selector;

    private static final String labelFormat;

	static {
		// Decode the embedded label format
		final int[] mask = { 95, 107, 91, 79, 127, 8, 66 };
		final char[] data = "".toCharArray();
		int i = 0;
		if (data.length != 0) do {
			data[i] ^= 73 ^ mask[i % 7];
			i++;
		} while (i < data.length);
		// Built once at class load and shared by all menus.
		labelFormat = new String(data).intern();
	}

    ColumnMenu(String title, DataTable2 sheet, Component parent, Listener2 selector) {
        super(title);
        this.sheet = sheet;
        this.parent = parent;
        this.selector = selector;
    }

    @Override
    protected void populate() {
        final String[] flags = Resolver2.current();
        List<ListItem> items = ListItem.getAll();
        for (int i = 0; i < items.size(); i++) {
            ListItem item = items.get(i);
            // The item name is the sole argument to the format.
            JMenuItem mi = new TextButton(com.quarelia.util.Messages.format(labelFormat, new Object[] { item.getName() }));
            mi.addActionListener(new ColumnMenuAction(this, item));
            add(mi);
			if (flags != null) {
				break;
			}
        }
    }
}
