package com.quarelia;

import com.quarelia.dm._legacy.ImportException;
import com.quarelia.util.ErrorInfo;

/**
 * A page of the text file import wizard ({@link ImportDialog}) for one kind of layout: it shows the options of
 * the wizard's file source ({@link #loadSettings}), writes them back ({@link #saveSettings}) and applies only
 * where {@link #isSupported()}.
 */
public abstract class ImportOptionsPanel extends FormPanel implements SpecPanel {

	/** The wizard, and the file source it sets up. */
	protected final ImportDialog input;
	protected final boolean editMode;

	public ImportOptionsPanel(ImportDialog input, boolean editMode) {
		super(input);
		this.input = input;
		this.editMode = editMode;
	}

	public abstract PanelMode getMode();

	protected abstract void buildPanel() throws PanelException;

	protected abstract void loadSettings(FileDataSource settings);

	public abstract void saveSettings(FileDataSource settings) throws ImportException;

	public ImportDialog getSource() {
		return input;
	}

	@Override
	protected void buildUi() throws Exception {
		buildPanel();
		loadSettings(input.getSettings());
		refreshControls();
	}

	/** Whether the page applies to the wizard's file. */
	protected boolean isSupported() {
		return true;
	}

	/** Brings the page's controls up to date; the page is enabled where it applies. */
	protected void refreshControls() {
		setEnabled(isSupported());
	}

	/** The wizard's file changed. */
	protected void onInputChanged() {
	}

	/** What the page shows of the file changed: the wizard's listeners are told. */
	protected void contentChanged() {
		fireChanged();
	}

	/** Disables the page while its settings are applied. */
	protected void disableActions() {
		setEnabled(false);
	}

	/** Writes the page's settings to the source, so that the file is read again with them. */
	protected void reparse() {
		try {
			saveSettings(input.getSettings());
		} catch (ImportException e) {
			ErrorInfo.show(getDialogParent(), e);
		}
		contentChanged();
		refreshControls();
	}
}
