package com.quarelia.dm._legacy;

import com.quarelia.BaseSelector;
import com.quarelia.EditorPanel;
import com.quarelia.FileDataSource;
import com.quarelia.PanelKind;
import com.quarelia.SourceModel;
import com.quarelia.TextLabelDisplay;
import com.quarelia.util.UserException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * The settings form of a file source's import settings (ExcelSettingsPanel): made over the source whose settings it
 * edits ({@link #sourceRef}), it shows the settings ({@link #populateFromSettings}) and writes the user's choices back
 * ({@link #writeSettings}). com.quarelia.BaseSettingsPanel is the action editor of that name (three type parameters,
 * made for an owner with the action's inputs) and can't serve a form made over one source; hence this second class.
 */
@SuppressWarnings("serial")
public abstract class BaseSettingsPanel2<T extends SourceModel> extends EditorPanel implements SelectionHost {

	/** The source whose settings the form edits. */
	protected final T sourceRef;

	/** Whether the form is linked to a live source: it reads the source again as its settings change. */
	protected final boolean isLink;

	protected BaseSettingsPanel2(T sourceRef, boolean isLink) {
		this.sourceRef = sourceRef;
		this.isLink = isLink;
	}

	public T getSourceRef() {
		return sourceRef;
	}

	/** The kind of panel the form is shown as. */
	public abstract PanelKind getPanelKind();

	/** Shows the given settings in the form's controls. */
	protected abstract void populateFromSettings(FileDataSource settings);

	/** Writes the form's values into the given settings. */
	public abstract void writeSettings(FileDataSource settings) throws UserException;

	/** Whether the form reads its live source again as its settings change ({@link #isLink}). */
	protected boolean isLive() {
		return isLink;
	}

	/** Sets the enabled and visible states of the form's controls from its values; the forms add their own. */
	protected void updateControlStates() {
	}

	@Override
	protected void updateState() {
		super.updateState();
		updateControlStates();
	}

	@Override
	public void refreshState() {
		super.refreshState();
	}

	/** The source's list has loaded: the form shows itself anew. */
	@Override
	public void notifyLoaded() {
		refresh();
	}

	/** The items ticked in the form's list changed: the form brings its state up to date. */
	@Override
	public void updateSelection() {
		updateState();
	}

	/** The buttons side by side, as one component for a row. */
	protected JPanel createButtonRow(Component... buttons) {
		final JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, gap, 0));
		row.setOpaque(false);
		for (Component button : buttons) {
			row.add(button);
		}
		return row;
	}

	/** The two components one above the other, as one component for a row; the lower one fills the row. */
	protected JPanel createStack(Component top, Component bottom) {
		final JPanel stack = new JPanel(new BorderLayout(0, gap));
		stack.setOpaque(false);
		stack.add(top, BorderLayout.NORTH);
		stack.add(bottom, BorderLayout.CENTER);
		return stack;
	}

	/** The view of the selector as a row of the form shows it (see {@link #createSelectorView(BaseSelector)}). */
	protected TextLabelDisplay createSelectorField(BaseSelector selector) {
		return createSelectorView(selector);
	}
}
