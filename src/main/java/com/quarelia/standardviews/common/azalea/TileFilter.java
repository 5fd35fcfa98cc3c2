package com.quarelia.standardviews.common.azalea;

import com.quarelia.StyledButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The edit style item of the scale label menu ({@link ScaleLabelOptions}): opens the style options of the view, as a
 * click on their button does (the style button of the view's settings, {@link StandardViewSettings#styleSettings}).
 */
class TileFilter implements ActionListener {

	final ScaleLabelOptions owner;

	TileFilter(ScaleLabelOptions owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final ViewContext context = owner.getContext();
		if (!(context instanceof ResourceOpener)) {
			return;
		}
		final ColorSettings workspace = ((ResourceOpener) context).workspace;
		if (workspace == null) {
			return;
		}
		final StyledButton button = workspace.settings.styleSettings.getMenuItem();
		if (button != null && button.isShowing()) {
			button.doClick();
		}
	}
}
