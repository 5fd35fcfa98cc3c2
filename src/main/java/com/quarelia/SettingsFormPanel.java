package com.quarelia;

import com.quarelia.util.ValidationException;

/**
 * One form of settings on a settings tab ({@link SettingsTabBase}): it shows the settings of the tab's file source
 * ({@link #loadValues}) and writes the user's choices back to them ({@link #collectValues}). Its context is the tab,
 * which knows the source.
 */
public abstract class SettingsFormPanel extends FormPanel implements SettingsComponent, SelectionHost {

	/** The tab the form sits on. */
	protected final SettingsTabBase<?> context;

	/** Whether the form may read the source to offer its choices (and the user may change them). */
	protected final boolean editable;

	public SettingsFormPanel(SettingsTabBase<?> context, boolean editable) {
		super(context);
		this.context = context;
		this.editable = editable;
	}

	/** The section of the settings the form belongs to. */
	@Override
	public abstract PanelMode getMode();

	/** Shows the given settings in the form's controls. */
	protected abstract void loadValues(FileDataSource value);

	/** Writes the form's values into the given settings. */
	@Override
	public abstract void collectValues(FileDataSource value) throws ValidationException;

	/** The options of one of the form's lists changed: the form brings its state up to date. */
	@Override
	public void refreshState() {
		super.refreshState();
	}

	/** Whether the settings can be saved for the tab's source. */
	protected boolean canSave() {
		return true;
	}

	/** One of the form's fields changed: the form's listeners are told. */
	protected void onValueChanged() {
		fireChanged();
	}
}
