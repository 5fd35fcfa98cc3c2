package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;

import com.quarelia.util.ValueUtils;

/**
 * The view entries of a text style's context menu (ContextMenuBuilder2): a submenu with one radio item for each value
 * that the style's view property allows, checked where that value is held for the style's state under its key;
 * choosing an item stores its value.
 */
public class ViewMenu implements ActionListener {

	private final ContextMenuBuilder2 builder;
	private final TextStyleBinding host;
	private final List<JRadioButtonMenuItem> items = new ArrayList<JRadioButtonMenuItem>();
	private final List<Object> values = new ArrayList<Object>();

	public ViewMenu(ContextMenuBuilder2 builder, TextStyleBinding host) {
		this.builder = builder;
		this.host = host;
	}

	/** A new submenu under the label with the items of the view property's values (none where the style has no view property). */
	public JMenu createMenu(String label) {
		JMenu menu = new MenuBase(label);
		items.clear();
		values.clear();
		NodeProperty property = host.settings.viewProperty;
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
		onBoundsChanged();
		return menu;
	}

	/** Checks the item of the value held now; runs after a change of the view property. */
	public void onBoundsChanged() {
		NodeProperty property = host.settings.viewProperty;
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
			host.settings.viewProperty.store(host.state, host.context, values.get(index), true);
		}
	}
}
