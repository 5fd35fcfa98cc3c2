package com.quarelia;

import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**
 * A group of radio choices for one option of a table: the ChoiceGroupPanel, under the name that the menus and
 * option panels use, with the menu, drop-down widget and button they show it in.
 */
public class OptionGroupBase extends ChoiceGroupPanel {

	/** Counter of the generated-code guards of the entity classes (ReportConfig3). */
	private static int guard;

	private boolean dropDownStyle = false;

	public OptionGroupBase(DataTable2 context, PanelSource panelSource, Key2 owner, Property property, Object defaultValue, List items, ButtonGroup group, boolean attach) {
		super(context, panelSource, owner, property, defaultValue, items, group, attach);
	}

	public OptionGroupBase(DataTable2 context, Key2 owner, Property property, Object defaultValue, List items, ButtonGroup group, boolean attach) {
		super(context, owner, property, defaultValue, items, group, attach);
	}

	/** The group of the option for the named column of the table, its values read within the chart's view. */
	public OptionGroupBase(DataTable2 context, String name, PanelSource chart, Property property, Object defaultValue, List items, ButtonGroup group, boolean attach) {
		super(context, chart, new ItemKey(name), property, defaultValue, items, group, attach);
	}

	public static OptionGroupBase create(Key2 owner, Property property, DataTable2 context, Object defaultValue, List items) {
		return new OptionGroupBase(context, context, owner, property, defaultValue, items, null, false);
	}

	public static OptionGroupBase create(Key2 owner, Property property, DataTable2 context, List items) {
		return create(owner, property, context, null, items);
	}

	/** A menu that shows the choices of the group. */
	public JMenu createMenu(String caption, String icon) {
		JMenu menu = new JMenu(caption);
		fillPopup(menu.getPopupMenu());
		return menu;
	}

	/** The menu of the group under the caption, without an icon (as {@link #createMenu(String, String)}). */
	public JMenu createSubMenu(String caption) {
		return createMenu(caption, null);
	}

	/** The menu of the group (PopupMenuPanel's name for createMenu). */
	public JMenu onItemAdded(String caption, String icon) {
		return createMenu(caption, icon);
	}

	@Override
	protected void fillPopupMenu(JPopupMenu menu) {
		fillPopup(menu);
	}

	/** Fills the popup of the group: its choices, with the items put before and after them. */
	protected void fillPopup(JPopupMenu popup) {
		super.fillPopupMenu(popup);
	}

	public void setDropDownStyle(boolean dropDownStyle) {
		this.dropDownStyle = dropDownStyle;
	}

	public boolean isDropDownStyle() {
		return dropDownStyle;
	}

	/** A widget showing the selected choice, that the button of the group opens the choices from. */
	public CheckBoxWidget createWidget(String icon, String caption) {
		return new CheckBoxWidget(describe(getSelectedValue()), caption, false, icon);
	}

	/** The button that opens the choices of the group from the widget. */
	public TriangleMenuButton createButton(CheckBoxWidget widget) {
		return createMenuEntryFor(widget);
	}

	/** Brings the choices up to date with the option's value. */
	public void updateState() {
		super.refresh6();
	}

	@Override
	public void refresh6() {
		updateState();
	}

	public static int getGuard() {
		return guard;
	}

	public static void setGuard(int value) {
		guard = value;
	}
}
