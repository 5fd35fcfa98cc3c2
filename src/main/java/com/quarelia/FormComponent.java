package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * A form made for an owner (dm RowListPanel, the list of a screener's filter rows): it lays itself out once, when it
 * is first shown ({@link #buildLayout()}), keeps the states of its controls up to date ({@link #refreshState()}) and
 * hears its buttons ({@link #actionPerformed}). {@link #listener}, {@link #styles} and {@link #context} are the scale,
 * column count and row count that its rows are made with, as RuleEditorPanel's context, parentWindow and theme.
 */
@SuppressWarnings("serial")
public abstract class FormComponent extends JPanel implements ActionListener {

	/** The owner that hears of the form's changes. */
	protected final Callback4 parent;
	protected float listener = 1f;
	protected int styles = 4;
	protected int context = 4;

	private boolean built;

	public FormComponent(Callback4 parent) {
		this.parent = parent;
		setOpaque(false);
	}

	/** Lays out the form's components; runs once, when the form is first added to a shown window. */
	protected void buildLayout() throws ComponentException {
	}

	@Override
	public void addNotify() {
		super.addNotify();
		if (!built) {
			built = true;
			buildLayout();
			refreshState();
		}
	}

	/** Sets the states of the form's controls from its values; the forms add their own. */
	protected void refreshState() {
	}

	/** A button of the form with the given text. */
	protected FontAwareButton createButton(String text) {
		return new FontAwareButton(null, text, null);
	}

	/** One of the form's buttons was pressed; the forms handle their own. */
	@Override
	public void actionPerformed(ActionEvent e) {
	}

	/** Lays the form out again after rows were added or removed. */
	protected void refreshLayout() {
		revalidate();
		repaint();
	}

	/** The form's content changed: its states are brought up to date and its owner is told. */
	public void reload() {
		if (built) {
			refreshState();
		}
		if (parent != null) {
			parent.accept(new EditValue());
		}
	}

	/** One of the form's rows changed its value: as {@link #reload()}. */
	public void refreshFilters() {
		reload();
	}

	/** Shows the form anew. */
	public void refresh() {
		refreshLayout();
	}
}
