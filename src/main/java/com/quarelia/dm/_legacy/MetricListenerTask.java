package com.quarelia.dm._legacy;

import com.quarelia.CheckableOptionGroup;
import com.quarelia.util.Metric2;
import com.quarelia.util.MetricPanel;

class MetricListenerTask extends CheckableOptionGroup<Metric2> {
	final MetricPanel owner;

	MetricListenerTask(final MetricPanel owner, final boolean useValidationPrefix) {
		super(useValidationPrefix);
		this.owner = owner;
	}

	@Override
	public void onChanged() {
		owner.updateState();
	}
}
