package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.quarelia.pub.LicenceGuard;

public abstract class AbstractMenuHandler implements ActionListener, ItemListener, ChangeListener {
	
	// 1. Interface
	protected final JComponent component;
	protected DataTable2 target;
	protected final WorkspaceManager context;
	protected final LicenceGuard settings;
	protected int index;
	protected final OrderedName callback;
	/** The rows that the menu acts on: the selected rows of the target table. */
	protected final Selection selection;
	
	// Constructor arguments:
	// -	registerListener means whether the constructor should add *this* to the binder's 
	//		list of handlers.
	// -	requiresNumericColumn means whether the target column is resolved through the 
	//		owner's data table.
	
	public AbstractMenuHandler(MenuBinder binder, 
			OrderedName r,
			boolean registerListener, 
			boolean requiresNumericColumn) {
		final int[] state = getState();
		// Simple copies from the binder
		component = binder.component;
		context = binder.session;
		settings = binder.settings;
		if (requiresNumericColumn) {
			// Resolve the column through the owner's data table
			target = binder.owner.asDataTable();
			index = target.resolveColumn(binder.owner, binder.index);
			if (state != null) { target = binder.owner; index = binder.index; }
		} else {
			// Use the binder's owner and column directly
			target = binder.owner; index = binder.index;
		}
		callback = r;
		selection = new Selection(target);
		if (registerListener) {
			binder.handlers.add(this);
		}
	}

	
	/**
	 * Calls refresh() only if shouldRefresh() returns true for the given event.
	 */
	final void refreshIfNeeded(ChangeEvent2 e) {
		if (shouldRefresh(e)) {
			refresh();
		}
	}
	
	/**
	 * Refreshes the state, then adds this handler's menu item(s) to the given menu.
	 */
	final void buildMenu(JPopupMenu parent) {
		// Must update the state before adding to the menu.
		refresh();
		addMenuItems(parent);
	}


	// 1. Behaviour
	
	/**
	 * Adds this handler's menu item(s) to the menu.
	 */
	protected abstract void addMenuItems(JPopupMenu menu);

	/**
	 * If returns false, refresh() will not be called.
	 */
	protected abstract boolean shouldRefresh(ChangeEvent2 e);
	
	/**
	 * Called with the source of each action event this handler receives.
	 */
	protected void onAction(Object eventSource) {
		// Override me
	}
	
	/**
	 * Called with the source of each change event this handler receives.
	 */
	protected void onStateChange(Object eventSource) {
		// Override me, if you need a listener.
	}
	
	/**
	 * Updates the state of this handler's menu item(s).
	 */
	protected abstract void refresh();
	
	
	// 2. Implementation of interface methods, with no overriding needed.
	
	@Override
	public void actionPerformed(ActionEvent e) {
		onAction(e.getSource());
	}
	
	@Override
	public void stateChanged(ChangeEvent e) {
		onStateChange(e.getSource());
	}
	
	@Override
	public void itemStateChanged(ItemEvent e) {
		// Deliberately a no-op.
	}
	
	
	// 3. Utils
	
	protected static void setVisibleEnabled(JComponent menu, boolean b) {
		menu.setVisible(b);
		menu.setEnabled(b);
	}
	
	protected static void disable(JComponent menu) {
		setVisibleEnabled(menu, false);
	}
	
	protected static void enable(JComponent menu) {
		setVisibleEnabled(menu, true);
	}
	
	protected static void enableItem(JMenuItem item, String text) {
		enable(item);
		item.setText(text);
	}

	/**
	 * The rows that a menu acts on: the selected rows of its table, each of which names a file in the menu's column
	 * (see {@link FileActions}); the changes that the menu makes to them go to the table's transactions.
	 */
	public static final class Selection {

		private final DataTable2 table;

		Selection(DataTable2 table) {
			this.table = table;
		}

		/** The table whose selected rows these are. */
		public DataTable2 getTable() {
			return table;
		}

		/** The indices of the selected rows. */
		public int[] getRows() {
			return table.getSelectedRows().toIntArray();
		}

		/** The files that the selected rows name in the column, in row order; rows whose cell is empty are left out. */
		public java.util.List<java.nio.file.Path> getFiles(int column) {
			final java.util.List<java.nio.file.Path> files = new java.util.ArrayList<java.nio.file.Path>();
			for (final int row : getRows()) {
				final String text = table.getText(column, row, true);
				if (text != null && text.trim().length() > 0) {
					files.add(java.nio.file.Paths.get(text.trim()));
				}
			}
			return files;
		}

		/** Applies the change to the table through its transactions, reporting failures from the component. */
		public void execute(Action<?> change, DataTable2 context, com.quarelia.util.TaskNode task, java.awt.Component parent) {
			context.getTransactions().submit(change, null, task, parent);
		}
	}

	private static int[] state;
	static { if (getState() != null)  setState(new int[2]); }
	public static void setState(int[] state) { AbstractMenuHandler.state = state; }
	public static int[] getState() { return state; }
}
