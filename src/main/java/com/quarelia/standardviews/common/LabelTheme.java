package com.quarelia.standardviews.common;

import com.quarelia.NodeProperty;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * The label settings of a window's items, as its context menu shows them (ContextMenuBuilder): the items that set
 * the label, its size, colour, font and position of the selected item, and the label properties whose listeners are
 * told when they change together (NotifyListenersAction).
 */
class LabelTheme {

	/** The label properties of the windows' items. */
	static final List<NodeProperty> properties = new ArrayList<NodeProperty>();

	/** The property of the theme itself, among {@link #properties}; its listeners are not told again. */
	static NodeProperty ownProperty;

	/** The window whose labels the theme sets. */
	final BaseStandardWindow view;

	private JComponent labelItem;
	private JComponent sizeItem;
	private JComponent colorItem;
	private JComponent fontItem;
	private JComponent positionItem;

	/** The index of the selected item, or -1 where none is selected. */
	private int selectedIndex = -1;

	LabelTheme(BaseStandardWindow view) {
		this.view = view;
	}

	/** Adds a label property (see {@link #properties}). */
	static void register(NodeProperty property) {
		if (!properties.contains(property)) {
			properties.add(property);
		}
	}

	/** Sets the theme's own property and adds it to the label properties. */
	static void setOwnProperty(NodeProperty property) {
		ownProperty = property;
		register(property);
	}

	int getSelectedIndex() {
		return selectedIndex;
	}

	void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	JComponent getLabelItem() {
		return labelItem;
	}

	void setLabelItem(JComponent labelItem) {
		this.labelItem = labelItem;
	}

	JComponent getSizeItem() {
		return sizeItem;
	}

	void setSizeItem(JComponent sizeItem) {
		this.sizeItem = sizeItem;
	}

	JComponent getColorItem() {
		return colorItem;
	}

	void setColorItem(JComponent colorItem) {
		this.colorItem = colorItem;
	}

	JComponent getFontItem() {
		return fontItem;
	}

	void setFontItem(JComponent fontItem) {
		this.fontItem = fontItem;
	}

	JComponent getPositionItem() {
		return positionItem;
	}

	void setPositionItem(JComponent positionItem) {
		this.positionItem = positionItem;
	}
}
