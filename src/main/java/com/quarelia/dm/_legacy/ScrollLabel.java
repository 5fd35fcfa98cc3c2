package com.quarelia.dm._legacy;

import com.quarelia.CaptionLabel;
import com.quarelia.FormPanel;
import com.quarelia.PanelItem;

import java.awt.Component;

/**
 * The caption of a scrolled field of a form (DomainSearchPanel's list of domains): a row of its own over the field.
 */
class ScrollLabel extends CaptionLabel implements PanelItem {

	ScrollLabel(FormPanel form, String text, Component scroller) {
		super(form, text, scroller);
	}
}
