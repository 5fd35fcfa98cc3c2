package com.quarelia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import java.awt.Component;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;

import com.quarelia.util.TaskNode;

/**
 * A panel that lists the items loaded for its value: {@link #setValue(Object)} loads them in the background
 * ({@link #load} fetches, {@link #passThrough} turns the answer into the items), the user selects some, and
 * the panels that depend on this one (its children) hear of each change through
 * {@link #onParentChanged(LoaderPanel)}.
 */
public abstract class LoaderPanel extends BasePanel {

	private static final long serialVersionUID = 1L;

	protected final SelectionMode mode;

	protected final boolean showCheckBoxes;

	protected final String label;

	private final List<LoaderPanel> children = new ArrayList<LoaderPanel>();

	private final DefaultListModel<Object> items = new DefaultListModel<Object>();

	/** The list of the loaded items. */
	protected final JList<Object> list = new JList<Object>(items);

	/** The view of the list: the list in its scroll pane, the row that {@link #buildUi()} adds (a subclass may show it beside a button, {@link #createButtonRow}). */
	protected final JScrollPane model = new JScrollPane(list);

	private Object value;

	/** The selection that waits for the items to be loaded. */
	private List<Object> pendingSelection;

	/** Counts the loads, so that only the answer of the last one is shown. */
	private int loads;

	private boolean updating;

	private final List<java.awt.event.ActionListener> editListeners = new ArrayList<java.awt.event.ActionListener>();

	public LoaderPanel(Object owner, SelectionMode mode) {
		this(owner, mode, false, null);
	}

	public LoaderPanel(Object owner, SelectionMode mode, boolean showCheckBoxes, String label) {
		super(owner);
		this.mode = mode;
		this.showCheckBoxes = showCheckBoxes;
		this.label = label;
		list.setSelectionMode(mode == SelectionMode.SINGLE || mode == SelectionMode.SINGLE_SELECTION
				? ListSelectionModel.SINGLE_SELECTION : ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		list.setEnabled(mode != SelectionMode.NO_SELECTION);
		list.addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting() && !updating) {
				selectionChanged();
				final java.awt.event.ActionEvent edit = new java.awt.event.ActionEvent(this, java.awt.event.ActionEvent.ACTION_PERFORMED, label);
				for (java.awt.event.ActionListener l : new ArrayList<java.awt.event.ActionListener>(editListeners)) {
					l.actionPerformed(edit);
				}
			}
		});
	}

	@Override
	protected void buildUi() throws Exception {
		addRow(label, model);
		afterInit();
	}

	/** A button for the panel's toolbar row, with the given text (as {@link #createButton(String)}). */
	protected StyledButton createToolbarButton(String text) {
		return createButton(text);
	}

	/** The component with the button at its right, as one row (as {@link #combineWithButton}). */
	protected JPanel createButtonRow(Component field, JButton button, boolean fill) {
		return combineWithButton(field, button, fill);
	}

	/** Adds the subclass's own components, after the list. */
	protected void afterInit() {
	}

	/** Names the component by the key, the name by which the panel's parts are found (a subclass names its list so). */
	protected void bind(String key, Component component) {
		component.setName(key);
	}

	/** Fetches the answer for the value; runs in the background. */
	public abstract Object load(TaskNode task, Object value) throws Exception;

	/** @return the items in the answer of {@link #load} */
	public abstract List passThrough(Object loaded);

	/** A panel this one depends on changed its selection. */
	protected void onParentChanged(LoaderPanel parent) {
	}

	public Object getValue() {
		return value;
	}

	/** Loads the items for the value in the background; the selected items stay selected where they come again. */
	public void setValue(final Object value) {
		this.value = value;
		final int load = ++loads;
		if (pendingSelection == null) {
			pendingSelection = getSelection();
		}
		new SwingWorker<List, Void>() {
			@Override
			protected List doInBackground() throws Exception {
				return passThrough(load(TaskNode.createLightweight(label == null ? "" : label, true), value));
			}

			@Override
			protected void done() {
				if (load != loads) {
					return;
				}
				try {
					setItems(get(), true);
				} catch (Exception e) {
					com.quarelia.util.ErrorReporter3.reportCaught(e);
					setItems(Collections.emptyList(), true);
				}
			}
		}.execute();
	}

	/** Shows the items; with {@code keepSelection} the selected (or waiting) items that come again stay selected. */
	public void setItems(List newItems, boolean keepSelection) {
		final List<Object> selection = !keepSelection ? Collections.emptyList()
				: pendingSelection != null ? pendingSelection : getSelection();
		pendingSelection = null;
		updating = true;
		try {
			items.clear();
			for (Object item : newItems) {
				items.addElement(item);
			}
			select(selection);
		} finally {
			updating = false;
		}
		selectionChanged();
	}

	/** Shows the given items, as if loaded. */
	public void setItems(Object[] newItems) {
		setItems(Arrays.asList(newItems), true);
	}

	/** The loaded items. */
	public List getNodes() {
		return Collections.list(items.elements());
	}

	/** The selected items (those waiting for the load, while it runs). */
	public List getSelection() {
		return pendingSelection != null ? new ArrayList<Object>(pendingSelection) : new ArrayList<Object>(list.getSelectedValuesList());
	}

	public Object getSelectedValue() {
		final List selection = getSelection();
		return selection.isEmpty() ? null : selection.get(0);
	}

	/** Selects the items; those not loaded yet are selected when they come. */
	public void setSelection(Object[] selection) {
		final List<Object> wanted = selection == null ? new ArrayList<Object>() : new ArrayList<Object>(Arrays.asList(selection));
		if (items.isEmpty() || pendingSelection != null) {
			pendingSelection = wanted;
			return;
		}
		updating = true;
		try {
			select(wanted);
		} finally {
			updating = false;
		}
		selectionChanged();
	}

	private void select(List<Object> selection) {
		list.clearSelection();
		for (Object item : selection) {
			final int index = items.indexOf(item);
			if (index >= 0) {
				list.addSelectionInterval(index, index);
			}
		}
	}

	/** Adds a listener that hears of the user's own changes of the selection (not of those that loading makes). */
	public void addEditListener(java.awt.event.ActionListener l) {
		editListeners.add(l);
	}

	/** Adds a panel that depends on this one. */
	public void addChild(LoaderPanel child) {
		if (!children.contains(child)) {
			children.add(child);
		}
	}

	/** The panels that depend on this one. */
	public List<LoaderPanel> getChildren() {
		return children;
	}

	/** The selection changed: the listeners and the panels that depend on this one hear of it. */
	@Override
	public void selectionChanged() {
		super.selectionChanged();
		for (LoaderPanel child : new ArrayList<LoaderPanel>(children)) {
			child.onParentChanged(this);
		}
	}
}
