package com.quarelia.standardviews.common.azalea;

import com.quarelia.Cell4;
import com.quarelia.MenuValue;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A row of a cell view ({@link AbstractCellView}): one of its values, at its index in the view, with the
 * menus that edit the value shown after its label.
 */
public abstract class ItemCell<IC extends ItemCell<IC, IO, PC>, IO extends MenuValue, PC extends AbstractCellView<IC, IO, PC>>
		extends Cell4<IO> {

	/** The view that shows this row (the menus name it source, list and listView). */
	public final PC source;
	public final PC list;
	public final PC listView;

	/** The value of this row, as {@link #value} (the menus name it entry and displayName). */
	public final IO entry;
	public final IO displayName;

	/** The index of the value among the view's chosen values, negative for a value that is not chosen. */
	public final int index;

	/** The menus of this row, in the order they are shown (the rows name them items and menuItems). */
	protected final List<Refreshable> items = new ArrayList<Refreshable>();
	protected final List<Refreshable> menuItems = items;

	/** The component that shows the label of the row. */
	protected final JComponent headerLabel;

	private final JPanel menus = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

	protected ItemCell(IO value, PC source, int index) {
		super(value, source);
		this.source = source;
		this.list = source;
		this.listView = source;
		this.entry = value;
		this.displayName = value;
		this.index = index;
		this.headerLabel = label;
		menus.setOpaque(false);
		add(menus, BorderLayout.EAST);
	}

	/** Shows the menus once the row has added them. */
	protected void init() {
		refreshItems();
	}

	/** Shows the menus after the label, each brought up to date with the value. */
	protected void refreshItems() {
		menus.removeAll();
		for (Refreshable item : items) {
			final JComponent component = item.getComponent();
			if (component != null) menus.add(component);
			item.doRefresh();
		}
		menus.revalidate();
		menus.repaint();
	}

	/** Brings the menus up to date with the value. */
	public void updateDisplay() {
		for (Refreshable item : items) {
			item.doRefresh();
		}
	}
}
