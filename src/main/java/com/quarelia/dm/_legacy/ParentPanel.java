package com.quarelia.dm._legacy;

import com.quarelia.ColumnItem;
import com.quarelia.PivotConfig;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The result section of a result view: names the row and the columns of the request whose result is shown, and
 * tells its listeners when it shows another request.
 */
public class ParentPanel extends JPanel {

	final Object panel;
	final Bits bits;
	private Component owner;
	private PivotConfig config;
	private final JLabel label = new JLabel();
	private final List<ChangeListener> listeners = new ArrayList<>();

	public ParentPanel(final Object panel, final Bits bits) {
		super(new BorderLayout());
		this.panel = panel;
		this.bits = bits;
		setOpaque(false);
		add(label, BorderLayout.CENTER);
	}

	/** Sets the component the section belongs to. */
	public void setOwner(final Component owner) {
		this.owner = owner;
	}

	public void addChangeListener(final ChangeListener l) {
		listeners.add(l);
	}

	/** @return the request shown, null until one is */
	public PivotConfig getConfig() {
		return config;
	}

	/** A change of the shown table's data that the section has not taken in yet; none until one is set. */
	private Object pending;

	static Object getPending(final ParentPanel panel) {
		return panel.pending;
	}

	static void clearPending(final ParentPanel panel) {
		panel.pending = null;
	}

	/** The request whose rows the section's table shows (its selection), null until one is shown. */
	static PivotConfig getSelection(final ParentPanel panel) {
		return panel.config;
	}

	/** Tells the section's listeners that the rows chosen in its table changed. */
	static void updateSelection(final ParentPanel panel) {
		panel.fireChanged();
	}

	/** Lays the section out and paints it again after its table's data changed. */
	void refreshPanel() {
		revalidate();
		repaint();
	}

	private void fireChanged() {
		final ChangeEvent event = new ChangeEvent(this);
		for (final ChangeListener l : new ArrayList<>(listeners)) l.stateChanged(event);
	}

	/** Shows the request of the source: its row and columns. */
	public void show(final WorkerHost source, final PivotConfig config) {
		this.config = config;
		final StringBuilder text = new StringBuilder();
		if (config.rowItem != null) text.append(config.rowItem.getQualifiedName());
		if (config.columnItems != null) {
			for (final Object column : config.columnItems) {
				if (text.length() > 0) text.append(", ");
				text.append(((ColumnItem) column).getFieldName());
			}
		}
		label.setText(text.toString());
		final ChangeEvent event = new ChangeEvent(this);
		for (final ChangeListener l : new ArrayList<>(listeners)) l.stateChanged(event);
	}
}
