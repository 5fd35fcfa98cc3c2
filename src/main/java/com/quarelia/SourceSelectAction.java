package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;

import com.quarelia.util.InvalidInputException;
import com.quarelia.util.ValidationException;

/**
 * The button that confirms a choice of sources: in the source chooser it accepts the entered resource only
 * when it is of a wanted source type or format; in the open-files panel only when a file is checked.
 */
class SourceSelectAction extends BaseAction2 {

	final Component parent;
	final UrlEntryPanel panel;
	final String[] sourceTypes;
	final String[] formatKinds;
	final boolean convertUrlsToUploadedFiles;
	final CheckableOptionGroup chooser;

	SourceSelectAction(Color color, UrlEntryPanel panel, Component parent, String[] sourceTypes, String[] formatKinds,
			boolean convertUrlsToUploadedFiles) {
		super(DialogConstants.OK_LABEL, color, true, true);
		this.panel = panel;
		this.parent = parent;
		this.sourceTypes = sourceTypes;
		this.formatKinds = formatKinds;
		this.convertUrlsToUploadedFiles = convertUrlsToUploadedFiles;
		this.chooser = null;
	}

	SourceSelectAction(OpenFilePanel owner, String text, ActionBase kind, boolean checked, boolean visible,
			CheckableOptionGroup chooser, Component parent) {
		super(text, kind.color, checked, visible);
		this.chooser = chooser;
		this.parent = parent;
		this.panel = null;
		this.sourceTypes = null;
		this.formatKinds = null;
		this.convertUrlsToUploadedFiles = false;
	}

	@Override
	public boolean perform(ActionEvent ev) {
		if (chooser != null) {
			return !chooser.getSelectedItems().isEmpty();
		}
		try {
			SourceChooser.resolveSource(panel.getResource(), sourceTypes, formatKinds, convertUrlsToUploadedFiles);
			return true;
		} catch (InvalidInputException e) {
			Dialogs.showError(parent, e.getMessage());
		} catch (ValidationException e) {
			Dialogs.showError(parent, e.getMessage());
		}
		return false;
	}
}
