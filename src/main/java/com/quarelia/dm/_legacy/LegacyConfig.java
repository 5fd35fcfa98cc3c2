/*
 * Adds no fields to ConnectionDetails. Its copy constructor and assignFrom only delegate to the
 * superclass, and copy returns a new instance built through that constructor.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;

public class LegacyConfig extends com.quarelia.datamodel.ConnectionDetails {

	public LegacyConfig() {
		super();
	}

	public LegacyConfig(LegacyConfig copyFrom, CopyMarker marker) {
		super(copyFrom, null);
	}

	@MethodAnnotation
	protected void assignFrom(LegacyConfig copyFrom) {
		super.assignFrom(copyFrom);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new LegacyConfig(this, null);
	}

}
