/*
 * A triangle menu button whose menu, when populated, holds the auto, hide and show check boxes
 * owned by the given options panel.
 */
package com.quarelia.standardviews;

import com.quarelia.ArrowStyle;
import com.quarelia.TriangleMenuButton;

import java.awt.Font;

@SuppressWarnings("serial")
class ToolPanel extends TriangleMenuButton {

	final ViewOptionsPanel _p;
	
	ToolPanel(ViewOptionsPanel p, String caption, String tip, ArrowStyle s, Font f) {
		super(caption, tip, s, f);
		_p = p;
	}
	
	@Override
	protected void populate() {
		this.add(_p.autoCheckBox);
		this.add(_p.hideCheckBox);
		this.add(_p.showCheckBox);
	}
	
}
