package com.quarelia;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JMenu;

/**
 * The buttons that open a menu from elsewhere (a popup of its own): one a text, made at the first ask; each opens the
 * menu from its popup.
 */
public class MenuButtons {

	private final JMenu menu;
	private final Map<String, TriangleMenuButton> items = new HashMap<String, TriangleMenuButton>();

	public MenuButtons(JMenu menu) {
		this.menu = menu;
	}

	/** The button under the text that opens the menu. */
	public TriangleMenuButton getItem(String text) {
		TriangleMenuButton item = items.get(text);
		if (item == null) {
			item = new TriangleMenuButton(text) {
				@Override
				protected void populate() {
					removeAll();
					add(menu);
				}
			};
			item.setText(text);
			items.put(text, item);
		}
		return item;
	}
}
