package com.quarelia;

import java.util.List;

import com.quarelia.pub.SessionView;
import com.quarelia.standardviews.ActionTarget;

/**
 * The option dropdowns of the views' menus (ViewportHost, ViewMenu2): ItemViewFactory's, where a view table
 * (ActionTarget) may also stand for the view the dropdown belongs to.
 */
public class ViewFactory extends ItemViewFactory {

	public static DropdownMenu createViewAt(final Key2 key, final Property property, final ActionTarget view, final DataTable2 table, final int panelIndex, final Object defaultValue, final String caption, final String objectPopupCaption, List extraValues) {
		return createViewAt(key, property, (SessionView) null, table, panelIndex, defaultValue, caption, objectPopupCaption, extraValues);
	}
}
