package com.quarelia.dm._legacy;

import com.quarelia.util.Task5;

/**
 * Asks Excel, on the COM thread, for its major version ({@link ComponentLookup}) and keeps it as the count of the
 * probe that {@link LicensedFeatureProbe} compares with its limit (12 = Excel 2007); 0 where Excel gives none.
 */
class ProbeTask extends Task5<Integer, RuntimeException> {

	final LicensedFeatureProbe probe;

	ProbeTask(final LicensedFeatureProbe probe) {
		this.probe = probe;
	}

	@Override
	public Integer call() {
		final Integer version = new ComponentLookup(null).call();
		probe.count = version == null ? 0 : version.intValue();
		return version;
	}
}
