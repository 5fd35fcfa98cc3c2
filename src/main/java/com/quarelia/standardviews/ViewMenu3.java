package com.quarelia.standardviews;

import com.quarelia.CellDecorator;
import com.quarelia.ItemUtils;
import com.quarelia.MenuBase;

import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JRadioButtonMenuItem;

/**
 * The grouping menu of a view's operations menu (StandardViewMenu.addGroupItems): one choice per label, "none"
 * first, then one per link of the view's table; choosing a link groups the view's rows by the column it stands
 * for, "none" leaves them ungrouped.
 */
class ViewMenu3 extends MenuBase {

	final StandardViewMenu owner;

	ViewMenu3(StandardViewMenu owner, String title, Icon icon, List labels) {
		super(title);
		setIcon(icon);
		this.owner = owner;
		final List links = ItemUtils.getLinks(owner.host.getTable());
		final List<String> grouped = owner.host.groupingState.getGroupColumns();
		final ButtonGroup group = new ButtonGroup();
		for (int i = 0; i < labels.size(); i++) {
			final String column = i == 0 ? null : ((CellDecorator) links.get(i - 1)).getKey();
			final JRadioButtonMenuItem item = new JRadioButtonMenuItem(String.valueOf(labels.get(i)));
			item.setSelected(column == null ? grouped.isEmpty() : grouped.contains(column));
			item.addActionListener(e -> groupBy(column));
			group.add(item);
			add(item);
		}
	}

	/** Groups the view's rows by the column, or ungroups them where it is null. */
	void groupBy(String column) {
		final List<String> grouped = owner.host.groupingState.getGroupColumns();
		grouped.clear();
		if (column != null) {
			grouped.add(column);
		}
		owner.host.refresh(true, false);
	}
}
