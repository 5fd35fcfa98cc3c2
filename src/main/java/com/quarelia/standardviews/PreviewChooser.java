/*
 * Wraps ChooserControl for the preview option of a ViewOptionsPanel, keeping that panel as its
 * owner; the table, state, option, listener and the show, none and edit flags go straight to the
 * chooser.
 */
package com.quarelia.standardviews;

import com.quarelia.ChooserControl;
import com.quarelia.DataTable2;
import com.quarelia.Key2;
import com.quarelia.Property;

import java.awt.event.ActionListener;

/** The chooser of the preview option in a view's options popup (ViewOptionsPanel). */
class PreviewChooser extends ChooserControl {

	final ViewOptionsPanel owner;

	PreviewChooser(ViewOptionsPanel owner, DataTable2 table, Key2 state, Object values, Object selected, Property<?> option,
			ActionListener listener, boolean showValue, boolean allowNone, boolean editable) {
		super(table, state, option, listener, showValue, allowNone, editable);
		this.owner = owner;
	}
}
