package com.quarelia;

import java.util.List;

import javax.swing.JMenu;

/** Builds the option menus of a view's column: the choices of an option, kept for the column within the chart's view. */
public class OptionMenus {

	/** The menu of the option's values for the table's column at the view index (the default chosen where none is set). */
	public static JMenu createValueMenu(PanelSource chart, Property property, DataTable2 model, int viewIndex, Object defaultValue, String caption, String icon, List values) {
		return new OptionGroupBase(model, model.getName(viewIndex), chart, property, defaultValue, values, null, false).createMenu(caption, icon);
	}

	/** The menu of the option's values, kept under the view's key (not the column's) within the chart's view. */
	public static JMenu createViewValueMenu(PanelSource chart, Property property, com.quarelia.standardviews.ActionTarget view, DataTable2 model, int viewIndex, Object defaultValue, String caption, String icon, List values) {
		return new OptionGroupBase(model, chart, view.getViewKey(), property, defaultValue, values, null, false).createMenu(caption, icon);
	}

	/** The menu item of an option of the table's column at the view index: its values (as {@link #createValueMenu}). */
	public static JMenu createOptionItem(PanelSource chart, Property property, DataTable2 model, int viewIndex, Object defaultValue, String caption, String icon, List values) {
		return createValueMenu(chart, property, model, viewIndex, defaultValue, caption, icon, values);
	}
}
