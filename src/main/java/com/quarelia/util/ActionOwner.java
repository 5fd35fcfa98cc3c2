package com.quarelia.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.AbstractTableModel;

/**
 * The cache monitor (opened from the Help menu, see {@link DialogProvider}): the sessions that the cache holds,
 * in a table that is brought up to date while the panel is shown, and the buttons that act on the cache.
 */
public class ActionOwner extends JPanel {

	/** How often the table is brought up to date, in milliseconds. */
	private static final int REFRESH_INTERVAL = 1000;

	final CacheSupport model;

	/** The cache, whose caching the enable button switches back on (see {@link ActionTrigger}). */
	final CacheSupport pending;

	/** The watcher of the application's threads, that the resume button lets go on (see {@link ActionRelay}). */
	final ThreadStateRegistry uiThread = ThreadStateRegistry.instance;

	/** What the clear button does (see {@link ActionForwarder2}): empties the cache, writing out what it holds. */
	final Runnable action;

	private final EntriesModel entries = new EntriesModel();

	private final Timer timer = new Timer(REFRESH_INTERVAL, new ActionForwarder(this));

	public ActionOwner(CacheSupport model) {
		super(new BorderLayout());
		this.model = model;
		this.pending = model;
		this.action = () -> model.clear(true);

		add(new JScrollPane(new TooltipTable(this, entries)), BorderLayout.CENTER);

		final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(createButton("cache.refresh", new ActionForwarder(this)));
		buttons.add(createButton("cache.clear", new ActionForwarder2(this)));
		buttons.add(createButton("cache.enable", new ActionTrigger(this)));
		buttons.add(createButton("cache.resume", new ActionRelay(this)));
		buttons.add(createButton("cache.gc", new GcListener(this)));
		add(buttons, BorderLayout.SOUTH);

		timer.start();
	}

	private static JButton createButton(String key, java.awt.event.ActionListener listener) {
		final JButton button = new JButton(Messages.get(key));
		button.addActionListener(listener);
		return button;
	}

	/** Opens the cache monitor of {@code model} in a dialog over {@code parent} (null: over the active window). */
	public static void show(Component parent, CacheSupport model) {
		SwingUtilities.invokeLater(() -> new DialogProvider(parent, model).call());
	}

	/** Opens the monitor of the application's cache in a dialog over {@code parent} (null: over the active window). */
	public static void show(Component parent) {
		show(parent, CacheSupport.instance);
	}

	/** Runs {@code action} on the cache and shows the cache as it is then. */
	static void fire(ActionOwner owner, Runnable action) {
		action.run();
		owner.performAction();
	}

	/** Shows the sessions that the cache holds now. */
	void performAction() {
		entries.update(model.getEntries());
	}

	/** The dialog of the panel was closed: the table is no longer brought up to date. */
	void onClosed() {
		timer.stop();
	}

	/** The sessions of the cache, one a row. */
	private static final class EntriesModel extends AbstractTableModel {

		private Object[] rows = new Object[0];

		void update(Object[] sessions) {
			rows = sessions == null ? new Object[0] : sessions;
			fireTableDataChanged();
		}

		@Override
		public int getRowCount() {
			return rows.length;
		}

		@Override
		public int getColumnCount() {
			return 1;
		}

		@Override
		public String getColumnName(int column) {
			return Messages.get("cache.entry");
		}

		@Override
		public Object getValueAt(int row, int column) {
			return String.valueOf(rows[row]);
		}
	}
}
