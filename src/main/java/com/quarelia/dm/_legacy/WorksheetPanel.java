package com.quarelia.dm._legacy;

import com.quarelia.FileDataSource;
import com.quarelia.ImportDialog;
import com.quarelia.PanelAlignment;
import com.quarelia.PanelMode;

/**
 * The sheet page of a workbook import ({@link StreamEncoderProvider}): the workbook keeps no sheet in its settings,
 * its sheet is chosen when the workbook is read ({@link PopupOwner}); the page names the workbook it reads.
 */
public class WorksheetPanel extends MessageOptionsPanel {

	public WorksheetPanel(ImportDialog frame, boolean editMode) {
		super(frame, editMode);
	}

	@Override
	public PanelMode getMode() {
		return PanelMode.PARSING;
	}

	@Override
	public PanelAlignment getAlignment() {
		return PanelAlignment.TOP;
	}

	@Override
	protected void buildPanel() {
		showMessage(input.getSettings().getLabel());
	}

	@Override
	protected void loadSettings(FileDataSource settings) {
	}

	@Override
	public void saveSettings(FileDataSource settings) throws ImportException {
	}
}
