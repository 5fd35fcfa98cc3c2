package com.quarelia.standardviews;

import com.quarelia.standardviews.common.BaseStandardWindow;

import java.awt.Frame;

/**
 * The settings dialog of a view opened from one of its elements (DialogOpenListener): the view's settings, held
 * with the settings window of the element and the window that its changes apply to.
 */
public class OptionsDialog extends SettingsDialog {

	/** The settings window of the element that the dialog was opened from. */
	private final BaseStandardWindow settings;

	/** The window that the changes of the dialog apply to. */
	private final BaseStandardWindow target;

	public OptionsDialog(final AlertsPanelView view, final Frame owner, final BaseStandardWindow settings, final BaseStandardWindow target) {
		super(view, owner);
		this.settings = settings;
		this.target = target;
	}
}
