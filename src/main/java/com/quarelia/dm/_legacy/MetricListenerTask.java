/*
 * Option group over Metric2 values whose every change calls updateState on the owning
 * ReportSettingsPanel, skipping the base handler.
 */
package com.quarelia.dm._legacy;

import com.quarelia.CheckableOptionGroup;

class MetricListenerTask extends CheckableOptionGroup<Metric2> {
	final ReportSettingsPanel owner;

	MetricListenerTask(final ReportSettingsPanel owner, final boolean useValidationPrefix) {
		super(useValidationPrefix);
		this.owner = owner;
	}

	@Override
	public void onChanged() {
		owner.updateState();
	}
}
