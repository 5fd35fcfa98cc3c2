/*
 * ActionListener bound to one component, data table and callback. When fired, it resolves data
 * source settings through ComponentActions.resolve with the flag true. It forwards the settings to
 * the callback only when both are present.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComponentActionListener implements ActionListener {

	final Component component;
	final DataTable2 context;
	final ActionCallback callback;

	ComponentActionListener(final Component component, final DataTable2 context, final ActionCallback callback) {
		this.component = component;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A null result leaves the callback untouched, and a null callback is tolerated here.
		DataSourceSettings settings = ComponentActions.resolve(component, context, true, callback);
		if (settings != null && callback != null) {
			callback.onUpdate(settings);
		}
	}

}
