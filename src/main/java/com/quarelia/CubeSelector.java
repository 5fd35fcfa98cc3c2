package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * A single choice among items (the cube of a cube query), shown on a button that lists the items in a menu. When the
 * user picks another item, {@link #dispose()} runs: it tells the callback of the edit; subclasses update their owner
 * first (FlushTask).
 */
public class CubeSelector<T> implements ActionListener {

	private final Callback4 callback;
	private final StyledButton button = new StyledButton();
	private final List<T> items = new ArrayList<T>();
	private T selected;

	public CubeSelector(Callback4 callback) {
		this.callback = callback;
		button.addActionListener(this);
	}

	public StyledButton getButton() {
		return button;
	}

	public T getSelectedItem() {
		return selected;
	}

	/** Shows these items; the selected item stays selected where they hold it. */
	public void setItems(List<T> list) {
		items.clear();
		if (list != null) {
			items.addAll(list);
		}
		if (selected != null && !items.contains(selected)) {
			selected = null;
		}
		refresh();
	}

	/**
	 * Selects the item (null: none); add: put it among the items when they don't hold it (a stored choice shown before
	 * the items are loaded), else an item that is not among them is not selected.
	 */
	public void select(T value, boolean add) {
		if (value != null && !items.contains(value)) {
			if (!add) {
				return;
			}
			items.add(value);
		}
		selected = value;
		refresh();
	}

	/** The user picked another item: tell the callback. */
	public void dispose() {
		callback.accept(new EditValue());
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final JPopupMenu menu = new JPopupMenu();
		for (final T item : items) {
			final JMenuItem menuItem = new JMenuItem(String.valueOf(item));
			menuItem.addActionListener(event -> {
				if (!item.equals(selected)) {
					selected = item;
					refresh();
					dispose();
				}
			});
			menu.add(menuItem);
		}
		if (menu.getComponentCount() > 0) {
			menu.show(button, 0, button.getHeight());
		}
	}

	private void refresh() {
		button.setText(selected == null ? "" : String.valueOf(selected));
	}
}
