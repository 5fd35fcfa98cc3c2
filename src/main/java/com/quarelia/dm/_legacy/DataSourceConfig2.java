/*
 * Adds nothing to the shared connection details. Its constructors and copy only pass through to
 * the base class, so a copy is again of this class.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;

/**
 * The connection details of a legacy report source ({@link LegacyReportSource}).
 */
public class DataSourceConfig2 extends com.quarelia.datamodel.ConnectionDetails {

	public DataSourceConfig2() {
		super();
	}

	public DataSourceConfig2(DataSourceConfig2 copyFrom, CopyMarker marker) {
		super(copyFrom, null);
	}

	@MethodAnnotation
	protected void assignFrom(DataSourceConfig2 copyFrom) {
		super.assignFrom(copyFrom);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// The copy is built through this class's own copy constructor.
		return new DataSourceConfig2(this, null);
	}

}
