/*
 * Appends a fixed set of popup items to a WrapperPane (a header, a separator, a bold translated
 * title and five items taken from the LabelTheme) and keeps them in a list, so that refresh can
 * show and enable them only while the theme has a selected index.
 */
package com.quarelia.standardviews.common;

import com.quarelia.MenuHelper;
import com.quarelia.PopupHeader;
import com.quarelia.Refreshable;
import com.quarelia.WrapperPane;
import com.quarelia.util.Messages;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class ContextMenuBuilder implements Refreshable{

	private final LabelTheme menuModel ;
	/**
	 * Holds the appended items in the order they were added, so the PopupHeader is first.
	 */
	private final ArrayList items;

	private static final String headerText;

	static {
		headerText = decode("");
	}

	// XOR-decodes an obfuscated string literal
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		int i = 0;
		// The length check guards the do-while, which would otherwise read chars[0] of an empty
		// array.
		if (chars.length > 0) do {
			chars[i] = (char) (chars[i] ^ (93 ^ decodeMask(i % 7)));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	private static int decodeMask(int index) {
		switch (index) {
			case 0:
				return 53;
			case 1:
				return 47;
			case 2:
				return 93;
			case 3:
				return 46;
			case 4:
				return 63;
			case 5:
				return 60;
			default:
				return 94;
		}
	}

	ContextMenuBuilder(LabelTheme menuModel, WrapperPane pane){
		this.menuModel = menuModel;

		this.items = new ArrayList();

		this.addItem(pane, new PopupHeader());
		this.addItem(pane, new JPopupMenu.Separator());
		this.addItem(pane, MenuHelper.createBoldLabel(Messages.translate(headerText)));

		this.addItem(pane, menuModel.getLabelItem());
		this.addItem(pane, menuModel.getSizeItem());
		this.addItem(pane, menuModel.getColorItem());
		this.addItem(pane, menuModel.getFontItem());
		this.addItem(pane, menuModel.getPositionItem());
		this.updateVisibility();
	}


	/**
	 * Each item goes both into the pane and into items, the list that updateVisibility walks.
	 */
	private void addItem(final WrapperPane m, JComponent i){
		m.addAppendedItem(i);
		this.items.add(i);
	}


	@Override
	public void refresh(){
		this.updateVisibility();
	}

	private void updateVisibility(){
		boolean multi = AbstractGraphRenderer.isModern();
		// Hide items if nothing is selected
		boolean hidden = this.menuModel.getSelectedIndex() < 0;
		for (Iterator<JComponent> i = this.items.iterator(); i.hasNext();) {
			JComponent item = i.next();
			item.setVisible(!hidden);
			item.setEnabled(!hidden);
			// When isModern() is true the loop stops after the first item, so only the PopupHeader
			// changes.
			if (multi) break;
		}
	}

}
