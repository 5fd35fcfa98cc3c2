package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

import com.quarelia.pub.SessionView;
import com.quarelia.util.SortableName;

/**
 * A button that picks one of a list of values for a text setting of a view (the node options' style and list field):
 * it shows the value that the view holds, its drop-down menu offers the values, and the one picked is stored for the
 * view.
 */
public class SearchFilter extends StyledButton implements ParentContext, ActionListener {

	protected final SessionView view;
	protected final Property<String> property;
	private final List<SortableName> values;

	public SearchFilter(SessionView view, Property<String> property, List<SortableName> values) {
		this.view = view;
		this.property = property;
		this.values = new ArrayList<SortableName>(values);
		addActionListener(this);
		new WeakTargetFilter(this, view, property);
		refresh6();
	}

	/** The key of the value that the view holds (under its layout in its table, as the check boxes read theirs), else the setting's default. */
	public String getSelected() {
		return property.getOr(view.getModel(), view.getLayoutInfo(), property.getDefault());
	}

	/** Drops the menu of the values down below the button, the view's value checked. */
	@Override
	public void actionPerformed(ActionEvent e) {
		final JPopupMenu menu = new SafePopupMenu();
		final String selected = getSelected();
		for (final SortableName value : values) {
			final JMenuItem item = new JRadioButtonMenuItem(value.display());
			item.setSelected(value.getKey().equals(selected));
			item.addActionListener(event -> choose(value));
			menu.add(item);
		}
		menu.show(this, 0, getHeight());
	}

	/** Stores the value picked for the view (under its layout in its table). */
	protected void choose(SortableName value) {
		property.set(view.getModel(), view.getLayoutInfo(), value.getKey());
		refresh6();
	}

	/** Shows the value that the view holds: its name among the values, else the key itself (none where it holds none). */
	@Override
	public void refresh6() {
		applyWhiteStyle();
		final String selected = getSelected();
		for (SortableName value : values) {
			if (value.getKey().equals(selected)) {
				setText(value.display());
				return;
			}
		}
		setText(selected == null ? Constants.MissingValue.display() : selected);
	}
}
