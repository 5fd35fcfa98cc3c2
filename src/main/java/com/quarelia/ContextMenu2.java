/*
 * Builds a menu for a data table: a filter item, a separator, then one entry per cached
 * CellDecorator, each with a ComponentActionListener4 bound to that decorator, plus entries
 * sharing one ComponentActionListener7 when the table's permissions allow editing. All visible
 * text and icon keys come from the labels array, unpacked at class load from two packed segments
 * decoded with different seeds. ItemUtils.prepare runs on the table before addItems looks up its
 * cache.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JMenuItem;

import com.quarelia.pub.EditorFactory;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;
import com.quarelia.util.ScaledIcon;
import com.quarelia.util.res.Resource;

public class ContextMenu2 extends MenuBase {

	private static final String[] labels = decodeLabels();

	// context menu + filter
	public ContextMenu2(Component source, DataTable2 context) {
		// labels[1] is the message key for the title and labels[2] the icon key.
		super(Messages.get(labels[1]));
		
		setIcon(IconLoader.getIcon(labels[2]));
		ItemUtils.prepare(context);
		
		addFilterItem(source, context);
		addSeparator();
		addItems(source, context);
	}

	private void addFilterItem(Component source, DataTable2 context) {
		// The filter uses FilterFlags.STANDARD; its menu item text comes from labels[6].
		FilterableTable filter = new FilterableTable(context,
				null, null, null, FilterFlags.STANDARD,
				null, true,
				false, false);
		add(filter.createItem(Messages.get(labels[6])));
	}
	
	private void addItems(Component source, DataTable2 context) {
		String marker = CellDecorator.marker();
		ItemList3 containers = ItemUtils.findCacheFor(context, null, false);
		EditorFactory editorFactory = context.getHost().getEditorFactory();
		ComponentActionListener7 listener = new ComponentActionListener7(this, source, editorFactory);
		// With no cached decorators, a user who cannot edit gets nothing after the separator; one
		// who can gets a bold entry that uses the shared listener.
		if (containers == null || containers.size() == 0) {
			if (!context.getPermissions().canEdit()) {
				return;
			}
			TextButton item = new TextButton(Messages.get(labels[4]), IconLoader.getIcon(labels[3]));
			item.setFontStyle(Font.BOLD);
			item.addActionListener(listener);
			add(item);
			if (marker == null) return;
		}
		// Each decorator's entry text is labels[5] formatted with its name, and its icon is scaled
		// to SelectionDialogs.ICON_SIZE.
		for (CellDecorator decorator : containers.toArray()) {
			Resource icon = decorator.getIcon(context);
			ScaledIcon decoratedIcon = new ScaledIcon(icon, SelectionDialogs.ICON_SIZE);
			JMenuItem item = new TextButton(Messages.format(labels[5], new Object[] { decorator.getName() }), decoratedIcon);
			item.addActionListener(new ComponentActionListener4(this, source, editorFactory, decorator));
			add(item);
			if (marker != null) break;
		}
		// Editors get a last entry after a separator, sharing the listener of the empty-cache
		// entry.
		if (context.getPermissions().canEdit()) {
			addSeparator();
			JMenuItem item = new TextButton(Messages.get(labels[0]));
			item.addActionListener(listener);
			add(item);
		}
	}
	
	//-------------------------------------------------------------------------
	private static String[] decodeLabels() {
		String[] result = new String[7];
		// The first segment fills labels from 0 with first chunk length 18 and seed 69; the second
		// continues at the returned index with length 25 and seed 90.
		int index = decodeSegment("", 18, 69, result, 0);
		decodeSegment("", 25, 90, result, index);
		return result;
	}
	
	// Each packed chunk is followed by a char giving the length of the next one
	private static int decodeSegment(String s, int firstLength, int seed, String[] result, int index) {
		int length = s.length();
		int offset = -1;
		int len = firstLength;
		// The loop is skipped when the packed text is empty.
		if (length == 0) return index;
		while (true) {
			// Steps past the length char, or from -1 to 0 on the first pass.
			offset++;
			char[] chars = s.substring(offset, (offset + len)).toCharArray();
			int i = 0;
			do {
				char c = chars[i];
				switch (i % 7) {
					case 0: c ^= 56; break;
					case 1: c ^= 15; break;
					case 2: c ^= 83; break;
					case 3: c ^= 20; break;
					case 4: c ^= 109; break;
					case 5: c ^= 107; break;
					default: c ^= 127;
				}
				// Both segments share the seven position keys but differ in this seed.
				c ^= seed;
				chars[i] = c;
				i++;
			} while (i < chars.length);
			result[index++] = new String(chars).intern();
			offset += len;
			// Returns the next free index so a following segment can append after it.
			if (offset >= length) return index;
			len = s.charAt(offset);
		}
	}
	
}
