/*
 * Adds no fields to ConnectionDetails and is marked deprecated. Its copy constructor and
 * assignFrom only delegate to the superclass, and copy builds a new instance through that
 * constructor.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;

@Deprecated
public class DeprecatedLegacyConfig extends com.quarelia.datamodel.ConnectionDetails {

	public DeprecatedLegacyConfig() {
	}

	public DeprecatedLegacyConfig(DeprecatedLegacyConfig copyFrom, CopyMarker marker) {
		super(copyFrom, null);
	}

	@MethodAnnotation
	protected void assignFrom(DeprecatedLegacyConfig copyFrom) {
		super.assignFrom(copyFrom);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new DeprecatedLegacyConfig(this, null);
	}

}
