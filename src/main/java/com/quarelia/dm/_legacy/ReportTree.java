package com.quarelia.dm._legacy;

import com.quarelia.SelectionMode;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.TaskNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;

/**
 * A picker on a report panel: a list of the items that the report's server
 * offers (loaded in the background in three steps: {@link #createValue()} makes
 * the request from the panel's settings, {@link #load} fetches it,
 * {@link #asResultList} turns the answer into the items), of which the user
 * selects some. The owner and the listeners hear of each change of the selection.
 */
public abstract class ReportTree<T> extends JPanel {

	/** Flow marker that the report panels' loops read; it stays null, so they run through. */
	private static String title;

	protected final Component config;

	protected final AbstractReportPanel reportPanel;

	protected final String label;

	protected final SelectionMode selectionMode;

	protected final boolean showCheckBoxes;

	private final DefaultListModel<T> items = new DefaultListModel<T>();

	private final JList<T> list = new JList<T>(items);

	private final List<ActionListener> listeners = new ArrayList<ActionListener>();

	private Component owner;

	/** The selection that waits for the items to be loaded. */
	private List<T> pendingSelection = null;

	private boolean updating = false;

	protected ReportTree(Component config, AbstractReportPanel reportPanel, String label, SelectionMode selectionMode,
			boolean showCheckBoxes) {
		super(new BorderLayout());
		this.config = config;
		this.reportPanel = reportPanel;
		this.label = label;
		this.selectionMode = selectionMode;
		this.showCheckBoxes = showCheckBoxes;
		this.owner = config;
		setOpaque(false);
		if (label != null && label.length() > 0) {
			add(new JLabel(label), BorderLayout.NORTH);
		}
		list.setSelectionMode(selectionMode == SelectionMode.SINGLE || selectionMode == SelectionMode.SINGLE_SELECTION
				? ListSelectionModel.SINGLE_SELECTION : ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		if (showCheckBoxes) {
			list.setCellRenderer(new CheckBoxRenderer());
		}
		list.addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting() && !updating) {
				fireChanged();
			}
		});
		add(new JScrollPane(list), BorderLayout.CENTER);
	}

	public static String defaultTitle() {
		return title;
	}

	/** @return the request for the items, made from the panel's settings; null when there is nothing to load */
	protected abstract Object createValue();

	/** Fetches the items that the request names. */
	public abstract Object load(TaskNode task, Object value) throws Exception;

	/** @return the items in the answer of {@link #load} */
	public abstract List asResultList(Object value);

	/** The panel that shows the picker and is refreshed when its selection changes. */
	public void setOwner(Component owner) {
		this.owner = owner;
	}

	public Component getOwner() {
		return owner;
	}

	public void addListener(ActionListener listener) {
		listeners.add(listener);
	}

	protected void fireChanged() {
		final ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, label);
		for (ActionListener listener : new ArrayList<ActionListener>(listeners)) {
			listener.actionPerformed(event);
		}
	}

	/** Loads the items again. */
	public void run() {
		reload();
	}

	/** Loads the items in the background; the selected items stay selected where they are offered again. */
	public void reload() {
		final Object value = createValue();
		if (pendingSelection == null) {
			pendingSelection = getSelection();
		}
		if (value == null) {
			showItems(Collections.<T>emptyList());
			return;
		}
		new SwingWorker<List<T>, Void>() {
			@Override
			protected List<T> doInBackground() throws Exception {
				return asResultList(load(TaskNode.createLightweight(label, true), value));
			}

			@Override
			protected void done() {
				try {
					showItems(get());
				} catch (Exception ex) {
					pendingSelection = null;
					ErrorInfo.show(owner, label, ex.getCause() != null ? ex.getCause() : ex);
				}
			}
		}.execute();
	}

	private void showItems(List<T> loaded) {
		final List<T> selection = pendingSelection != null ? pendingSelection : getSelection();
		pendingSelection = null;
		updating = true;
		try {
			items.clear();
			for (T item : loaded) {
				items.addElement(item);
			}
			for (T item : selection) {
				if (!items.contains(item)) {
					items.addElement(item);
				}
			}
			select(selection);
		} finally {
			updating = false;
		}
		fireChanged();
	}

	private void select(List<T> selection) {
		list.clearSelection();
		for (T item : selection) {
			final int index = items.indexOf(item);
			if (index >= 0) {
				list.addSelectionInterval(index, index);
			}
		}
	}

	/** Selects the given items, adding those that are not offered yet. */
	public void setSelection(T[] selection) {
		final List<T> chosen = selection == null ? new ArrayList<T>() : new ArrayList<T>(Arrays.asList(selection));
		updating = true;
		try {
			for (T item : chosen) {
				if (!items.contains(item)) {
					items.addElement(item);
				}
			}
			select(chosen);
		} finally {
			updating = false;
		}
		if (pendingSelection != null) {
			pendingSelection = chosen;
		}
		fireChanged();
	}

	/** @return the selected items, in the order of the list */
	public List<T> getSelection() {
		return new ArrayList<T>(list.getSelectedValuesList());
	}

	/** @return the first selected item, or null */
	public T getSelectedItem() {
		return list.getSelectedValue();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		list.setEnabled(enabled);
	}

	/** Shows each item with a check box that is ticked while the item is selected. */
	private static class CheckBoxRenderer implements ListCellRenderer<Object> {

		private final JCheckBox box = new JCheckBox();

		private final DefaultListCellRenderer plain = new DefaultListCellRenderer();

		@Override
		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			final Component base = plain.getListCellRendererComponent(list, value, index, false, cellHasFocus);
			box.setText(value == null ? "" : value.toString());
			box.setSelected(isSelected);
			box.setOpaque(false);
			box.setFont(base.getFont());
			box.setForeground(base.getForeground());
			box.setEnabled(list.isEnabled());
			return box;
		}
	}
}
