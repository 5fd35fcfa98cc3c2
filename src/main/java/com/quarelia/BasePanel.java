package com.quarelia;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * A form panel built around an owner: the panel builds its components once
 * when it is first shown, its buttons report to it, and a change of one of
 * its child panels reaches it.
 */
public class BasePanel extends FormPanel implements ActionListener, Refreshable3 {

	private static final long serialVersionUID = 1L;

	/** Whether a refresh of the state is waiting to run on the event thread. */
	private boolean refreshPending;

	/** Whether the panel holds changes that are not saved yet. */
	private boolean modified;

	public BasePanel() {
		this(null);
	}

	public BasePanel(Object owner) {
		super(owner);
		setLayout(new StringGridBagLayout());
	}

	// --- building

	/**
	 * Builds the components of the panel through {@link #buildUi()}.
	 */
	@Override
	protected void initComponents() throws Exception {
		buildUi();
	}

	/**
	 * Create the components of the panel. Runs once, when the panel is first
	 * added to a shown window.
	 */
	protected void buildUi() throws Exception {
	}

	// --- state

	/**
	 * Bring the enabled and visible states of the components up to date.
	 */
	protected void updateState() {
	}

	/**
	 * Update the state of the panel and show it again.
	 */
	public void refresh() {
		updateState();
		revalidate();
		repaint();
	}

	/**
	 * The scale of the user interface changed: show the panel again.
	 */
	@Override
	public void refresh3() {
		refresh();
	}

	public boolean isModified() {
		return modified;
	}

	/**
	 * Mark the panel as holding unsaved changes, or as saved; a new change
	 * reaches the listeners of the panel.
	 */
	public void setModified(boolean modified) {
		this.modified = modified;
		if (modified) {
			fireChanged();
		}
	}

	/**
	 * Bring what the panel shows up to date with its owner; runs through
	 * {@link #scheduleRefresh()}.
	 */
	protected void refreshState() {
	}

	/**
	 * Run {@link #refreshState()} later on the event thread, once for any
	 * number of requests made before it runs.
	 */
	protected void scheduleRefresh() {
		if (refreshPending) {
			return;
		}
		refreshPending = true;
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				refreshPending = false;
				refreshState();
			}
		});
	}

	// --- buttons

	protected StyledButton createButton(String label) {
		return new StyledButton(label);
	}

	protected StyledButton createButton(String label, String iconName) {
		return new StyledButton(label, iconName);
	}

	/**
	 * A button of the panel was pressed; the panels that add themselves to
	 * their buttons handle it.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
	}

	// --- child panels

	/**
	 * A child panel of this one changed: the change counts as a change of
	 * this panel.
	 */
	public void onChildChanged(BasePanel child) {
		fireChanged();
	}

	/**
	 * Tell the listeners, and the parent panel, that a value of the panel
	 * changed.
	 */
	@Override
	protected void fireChanged() {
		super.fireChanged();
		if (getParentForm() instanceof BasePanel) {
			((BasePanel) getParentForm()).onChildChanged(this);
		}
	}

	/**
	 * The width to give {@code component} for the asked {@code width}.
	 */
	protected int adjustWidth(BasePanel component, int width) {
		return width;
	}

	// --- fonts

	/**
	 * Set the font from which the panel draws its text.
	 */
	protected void setBaseFont(Font font) {
		setFont(font);
	}

	/**
	 * Draw the text of the panel in {@code font}, if it is another one.
	 */
	protected void applyFont(Font font) {
		if (font != null && !font.equals(getFont())) {
			setBaseFont(font);
			revalidate();
			repaint();
		}
	}
}
