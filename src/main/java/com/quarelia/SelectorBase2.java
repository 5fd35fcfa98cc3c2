package com.quarelia;

import com.quarelia.dm._legacy.ValueType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ItemEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

/**
 * A panel that hosts a typed value editor (a {@link com.quarelia.dm._legacy.ValueEditorPanel3}): a column of labelled
 * rows, the type choice among them. Its events are held back until the editor has built its rows
 * ({@link #initialise()}) and while the panel sets its own value ({@link #suppressEvents(boolean)}).
 * Another class than the list-model {@link SelectorBase} (a task), which selectors extend.
 */
public abstract class SelectorBase2 extends JPanel implements EditorHost {

	private boolean eventsSuppressed = true;

	protected SelectorBase2() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}

	/** The editor has built its rows: the panel is laid out and passes on its events from now on. */
	protected void initialise() {
		eventsSuppressed = false;
		revalidate();
		repaint();
	}

	public boolean isEventsSuppressed() {
		return eventsSuppressed;
	}

	public void suppressEvents(boolean suppressed) {
		this.eventsSuppressed = suppressed;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		contentChanged();
	}

	/** The editor changed (or swapped its field): the panel lays out again, unless its events are held back. */
	@Override
	public void contentChanged() {
		if (!eventsSuppressed) {
			revalidate();
			repaint();
		}
	}

	/** The first text field of the rows, if the chosen type shows one. */
	@Override
	public JTextComponent getTextComponent() {
		return findText(this);
	}

	private static JTextComponent findText(Container container) {
		for (final Component child : container.getComponents()) {
			if (child instanceof JTextComponent) {
				return (JTextComponent) child;
			}
			if (child instanceof Container) {
				final JTextComponent found = findText((Container) child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Override
	public void setEditable(boolean editable) {
		final JTextComponent text = getTextComponent();
		if (text != null) {
			text.setEditable(editable);
		}
	}

	@Override
	public void insertText(String text, boolean editable) {
		final JTextComponent component = getTextComponent();
		if (component != null) {
			component.replaceSelection(text);
			component.setEditable(editable);
		}
	}

	/** The types that the value can be given as. */
	@Override
	public Object[] getOptions() {
		return ValueType.values();
	}

	/** Adds a row with the given label and returns the panel that the row's components go into. */
	@Override
	public JPanel getRow(String label) {
		final JPanel row = new JPanel(new BorderLayout(4, 0));
		row.setOpaque(false);
		row.setAlignmentX(LEFT_ALIGNMENT);
		row.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
		row.add(new JLabel(label), BorderLayout.WEST);
		final JPanel content = new JPanel(new BorderLayout());
		content.setOpaque(false);
		row.add(content, BorderLayout.CENTER);
		add(row);
		return content;
	}

	@Override
	public JCheckBox createCheckBox(String text) {
		final JCheckBox box = new JCheckBox(text);
		box.setOpaque(false);
		box.addItemListener(this);
		return box;
	}

	/** A field of the editor commits its text. */
	@Override
	public void commitChanges() {
		contentChanged();
	}

	@Override
	public boolean isCommitAllowed() {
		return !eventsSuppressed;
	}
}
