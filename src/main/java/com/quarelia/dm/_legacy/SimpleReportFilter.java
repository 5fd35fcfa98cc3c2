/*
 * Concrete report filter with no state of its own: construction and copyFields defer to
 * ReportFilter, and copy() builds a new SimpleReportFilter from this one.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;

public class SimpleReportFilter extends ReportFilter {

	public SimpleReportFilter() {
	}

	public SimpleReportFilter( SimpleReportFilter copyFrom, com.quarelia.bean.ArgumentHolder _on_ ) {
		super( copyFrom, null );
	}

	@com.quarelia.bean.MethodAnnotation
	protected void copyFields( SimpleReportFilter copyFrom ) {
		super.copyFields( copyFrom );
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public Bean copy() {
		return new SimpleReportFilter( this, null );
	}

}
