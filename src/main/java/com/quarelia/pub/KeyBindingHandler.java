/*
 * Notifier that also accepts change events matching the primary or secondary property for the
 * event's own source and the menu's host, deferring to the base check for all others.
 */
package com.quarelia.pub;

import com.quarelia.ChangeEvent2;
import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.Notifier;
import com.quarelia.Key2;
import com.quarelia.PanelSource;
import com.quarelia.Property;
import com.quarelia.Refreshable;

import javax.swing.JComponent;

/** Also accepts events matching the menu's host */
class KeyBindingHandler extends Notifier {

	KeyBindingHandler(ValueSourceHolder menu, Refreshable dialog, DataTable2 table, Key2 optionKeys, JComponent panel) {
		super(dialog, table, optionKeys, panel);
		this.menu=menu;
	}
	final ValueSourceHolder menu;
	
	@Override
	public boolean accepts(ChangeEvent2 event) {
		// The source is cast to PanelSource, so an event from any other source type throws here
		// before the base check is reached.
		if (event.matches((Property)Constants.PRIMARY, (PanelSource)event.getSource(), menu.host)) return true;
		if (event.matches((Property)Constants.SECONDARY, (PanelSource)event.getSource(), menu.host)) return true;
		return super.accepts(event);
	}
}
