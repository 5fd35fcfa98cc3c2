package com.quarelia.dm._legacy;

import com.quarelia.ColumnKey2;
import com.quarelia.FileDataSource;
import com.quarelia.ImportDialog;
import com.quarelia.ImportOptionsPanel;
import com.quarelia.ItemSelector;
import com.quarelia.OverlayIdAction;
import com.quarelia.OverlayParseOptions;
import com.quarelia.PanelMode;
import com.quarelia.util.Messages;

import java.awt.event.ActionListener;

/**
 * The overlay page of a text import that an overlay owner's factory ({@link OwnedSpecFactory}) makes: how the records
 * of the overlay get their ids (a new id, none, or an existing field, as OverlayPanel offers it), kept in the file
 * source's overlay parse options.
 */
@SuppressWarnings("serial")
public class NodeOptionsPanel extends ImportOptionsPanel {

	private ItemSelector overlayIdCombo;

	public NodeOptionsPanel(ImportDialog frame, boolean editMode) {
		super(frame, editMode);
	}

	@Override
	public PanelMode getMode() {
		return PanelMode.PARSING;
	}

	@Override
	protected void buildPanel() {
		overlayIdCombo = new ItemSelector();
		overlayIdCombo.addOption(OverlayIdAction.CREATE_NEW);
		overlayIdCombo.addOption(OverlayIdAction.NONE);
		overlayIdCombo.selectOption(OverlayIdAction.CREATE_NEW);
		overlayIdCombo.addActionListener((ActionListener) this);
		addSection(Messages.getMessage(ColumnKey2.OVERLAY_ID) + "", overlayIdCombo);
	}

	@Override
	protected void loadSettings(FileDataSource settings) {
		final OverlayParseOptions options = settings.overlayParseOptions;
		if (options == null) {
			return;
		}
		if (options.overlayIdField != null) {
			overlayIdCombo.addOption(options.overlayIdField);
		}
		overlayIdCombo.selectOption(options.overlayIdField != null ? options.overlayIdField : options.overlayIdAction);
	}

	@Override
	public void saveSettings(FileDataSource settings) throws ImportException {
		if (settings.overlayParseOptions == null) {
			settings.overlayParseOptions = new OverlayParseOptions();
		}
		final Object overlayId = overlayIdCombo.getSelectedOption();
		if (overlayId instanceof String) {
			settings.overlayParseOptions.overlayIdAction = OverlayIdAction.USE_EXISTING;
			settings.overlayParseOptions.overlayIdField = (String) overlayId;
		}
		else {
			settings.overlayParseOptions.overlayIdAction = (OverlayIdAction) overlayId;
			settings.overlayParseOptions.overlayIdField = null;
		}
	}
}
