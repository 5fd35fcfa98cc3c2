package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

import com.quarelia.util.ValueUtils;

/**
 * The tool entries of a text style's context menu (ContextMenuBuilder2): one radio item in the popup for each value that
 * the style's tools property allows, checked where that value is held for the style's state under its key; choosing an
 * item stores its value.
 */
public class ToolsMenu implements ActionListener {

	private final ContextMenuBuilder2 builder;
	private final TextStyleBinding host;
	private final List<JRadioButtonMenuItem> items = new ArrayList<JRadioButtonMenuItem>();
	private final List<Object> values = new ArrayList<Object>();

	public ToolsMenu(ContextMenuBuilder2 builder, TextStyleBinding host) {
		this.builder = builder;
		this.host = host;
	}

	/** Adds the items of the tools property's values to the popup (none where the style has no tools property). */
	public void addItems(JPopupMenu menu) {
		items.clear();
		values.clear();
		NodeProperty property = host.settings.toolsProperty;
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

	/** Checks the item of the value held now; runs after a change of the tools property. */
	public void refresh() {
		NodeProperty property = host.settings.toolsProperty;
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
			host.settings.toolsProperty.store(host.state, host.context, values.get(index), true);
		}
	}
}
