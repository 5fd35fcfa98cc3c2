/*
 * Builds a popup menu, filled lazily, that has one item per ChatWindow. Each item's label is the
 * window's name formatted into a shared pattern, and it shows the window's icon when the window
 * names one. The menu keeps the action site, parent component, editor factory and context, so each
 * item's MenuActionListener, which is given this menu, can reach them.
 */
package com.quarelia;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JMenuItem;

import com.quarelia.pub.EditorFactory;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;

class ActionMenu extends LazyPopupMenu {

	final ActionSite model;
	final Component parent;
	final EditorFactory source;
	final ActionContext context;

	private static final String itemFormat;

	static {
		// each character is XORed with the seed and a key cycling every 7 characters
		char[] chars = "".toCharArray();
		int i = 0;
		// A do-while runs its body before it tests, so this length check keeps it from indexing an
		// empty array; index 8 falls on case 1 and uses key 55.
		if (chars.length > 0) do {
			int key;
			switch (i % 7) {
				case 0:
					key = 58;
					break;
				case 1:
					key = 55;
					break;
				case 2:
					key = 6;
					break;
				case 3:
					key = 23;
					break;
				case 4:
					key = 5;
					break;
				case 5:
					key = 107;
					break;
				default:
					key = 18;
					break;
			}
			chars[i] = (char) (chars[i] ^ (62 ^ key));
			i++;
		} while (i < chars.length);
		itemFormat = new String(chars).intern();
	}

	ActionMenu(String label, ActionSite model, Component parent, EditorFactory source, ActionContext context) {
		super(label);
		this.model = model;
		this.parent = parent;
		this.source = source;
		this.context = context;
	}

	@Override
	protected void populate() {
		// The items come from ChatWindow.getAll() each time populate runs, and a window with no
		// icon name gets a null icon.
		for (ChatWindow bc : ChatWindow.getAll()) {
			Icon icon = bc.getIconName() != null ? IconLoader.loadIcon(bc.getIconName()) : null;
			JMenuItem mi = new TextButton(Messages.format(itemFormat, new Object[]{bc.getName()}), icon);
			mi.addActionListener(new MenuActionListener(this, bc));
			add(mi);
		}
	}

}
