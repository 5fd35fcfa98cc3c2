package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

import com.quarelia.util.ValueUtils;

/**
 * The filter entries of a text style's context menu (ContextMenuBuilder2): one radio item for each value that the
 * style's filter property allows, checked where that value is held for the style's state under its key; choosing an
 * item stores its value. The sibling of ViewMenu and ToolsMenu.
 */
public class FilterMenu implements ActionListener {

	private final ContextMenuBuilder2 builder;
	private final TextStyleBinding host;
	private final List<JRadioButtonMenuItem> items = new ArrayList<JRadioButtonMenuItem>();
	private final List<Object> values = new ArrayList<Object>();

	public FilterMenu(ContextMenuBuilder2 builder, TextStyleBinding host) {
		this.builder = builder;
		this.host = host;
	}

	/** A new submenu, labelled as the filter property, with the items of its values. */
	public JMenu createMenu() {
		NodeProperty property = host.settings.filterProperty;
		JMenu menu = new MenuBase(property == null ? null : property.getLabel());
		addItems(menu.getPopupMenu());
		return menu;
	}

	/** Adds the items of the filter property's values to the popup (none where the style has no filter property). */
	public void addItems(JPopupMenu menu) {
		items.clear();
		values.clear();
		NodeProperty property = host.settings.filterProperty;
		if (property != null) {
			ButtonGroup group = new ButtonGroup();
			for (Object value : property.getRestrictions()) {
				JRadioButtonMenuItem item = new PageRadioMenuItem(String.valueOf(value));
				item.addActionListener(this);
				group.add(item);
				menu.add(item);
				items.add(item);
				values.add(value);
			}
		}
		refresh();
	}

	/** Checks the item of the value held now; runs after a change of the filter property. */
	public void refresh() {
		NodeProperty property = host.settings.filterProperty;
		if (property == null) return;
		Object current = property.peekOrDefault(host.state, host.context);
		for (int i = 0; i < items.size(); i++) {
			items.get(i).setSelected(ValueUtils.equal(values.get(i), current));
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int index = items.indexOf(e.getSource());
		if (index >= 0) {
			host.settings.filterProperty.store(host.state, host.context, values.get(index), true);
		}
	}
}
