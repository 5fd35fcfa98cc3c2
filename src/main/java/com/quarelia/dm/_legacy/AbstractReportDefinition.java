/*
 * Abstract layer in the ReportDefinition4 hierarchy with no state of its own; its constructors and
 * copyFields hand straight to the superclass.
 */
package com.quarelia.dm._legacy;

public abstract class AbstractReportDefinition extends ReportDefinition4 {

	public AbstractReportDefinition() {
	}

	public AbstractReportDefinition( AbstractReportDefinition copyFrom, com.quarelia.bean.ArgumentHolder _on_ ) {
		super( copyFrom, null );
	}

	@com.quarelia.bean.MethodAnnotation
	protected void copyFields( AbstractReportDefinition copyFrom ) {
		super.copyFields( copyFrom );
	}

}
