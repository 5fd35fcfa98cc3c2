/*
 * A labelled source whose platform name is the host name reported by LocalHost.
 */
package com.quarelia;

import com.quarelia.util.LocalHost;

class PlatformNameSource extends LabelledBase {

	PlatformNameSource(String label, String description) {
		super(label, description);
	}

	@Override
	protected String platformName() {
		return LocalHost.getHostName();
	}

}
