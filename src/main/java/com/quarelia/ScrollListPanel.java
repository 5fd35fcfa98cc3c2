package com.quarelia;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * A list of items in a scroll pane: it shows the items it is given, and tells a subclass and its owner when the
 * selected item changes.
 */
public abstract class ScrollListPanel extends ItemView {

	protected final Callback4 callback;

	private final DefaultListModel<Object> items = new DefaultListModel<Object>();

	/** The list of the items. */
	public final JList<Object> list = new JList<Object>(items);

	/** The scroll pane of the list. */
	protected final JScrollPane scrollPane = new JScrollPane(list);

	public ScrollListPanel(Callback4 callback) {
		setLayout(new BorderLayout());
		this.callback = callback;
		add(scrollPane, BorderLayout.CENTER);
		list.addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting()) {
				selectionChanged();
				if (this.callback != null) {
					this.callback.accept(new EditValue());
				}
			}
		});
	}

	@Override
	public void setItems(List newItems) {
		items.clear();
		if (newItems != null) {
			for (Object item : newItems) {
				items.addElement(item);
			}
		}
	}

	/** The selected item, or null. */
	public Object getSelectedValue() {
		return list.getSelectedValue();
	}

	/** The selected item changed; a subclass shows it. */
	public abstract void selectionChanged();
}
