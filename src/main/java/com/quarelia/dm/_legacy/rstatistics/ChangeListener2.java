/*
 * Rebuilds the settings item from the owning statistics panel on every edit and has the target
 * action panel's owner show it; when building fails validation, nothing is shown and the error is
 * dropped.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.util.ValidationException;
import com.quarelia.EditValue;
import com.quarelia.Callback4;

class ChangeListener2 implements Callback4 {
	final RStatisticsPanel owner;
	final StatisticsActionPanel target;
	
	ChangeListener2(StatisticsActionPanel t, RStatisticsPanel o) {
		target = t;
		owner = o;
	}
	
	@Override
	public void accept(EditValue eventSource) {
		try {
            Item current = owner.buildSettings();
			target.owner.showItem(current, null, true);
		} catch (ValidationException ex) {
			// ignored
		}
	}
	
}
