package com.quarelia.standardviews;

import com.quarelia.DataTable2;

import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;

/** Fills a popup menu with one item per filter of a table; choosing one hands its field to the menu's listener. */
class FilterMenuBuilder
{
	static void populate(final List<DataTable2.DeviceFilter> filters, final JPopupMenu menu, final ValueListener listener, final boolean separator, final String selected)
	{
		if (separator && menu.getComponentCount() > 0)
		{
			menu.addSeparator();
		}
		for (int i = 0; i < filters.size(); i++)
		{
			final String name = filters.get(i).getColumn().toString();
			final JCheckBoxMenuItem item = new JCheckBoxMenuItem(name, name.equals(selected));
			final int rank = i;
			item.addActionListener(e -> listener.accept(new FieldOption2(name, name, null, null, item.isSelected(), true, false, null, rank, 0), null));
			menu.add(item);
		}
	}
}
