package com.quarelia.dm._legacy;

import com.quarelia.util.ElementFactory;
import com.quarelia.util.ShapeContainer;

/**
 * Makes the field set of a {@link ReportFields} key by asking the reporting
 * service for the fields of its report.
 */
class ReportFieldsFactory implements ElementFactory<ReportFieldSet, ReportFields> {

	@Override
	public ReportFieldSet create(final ShapeContainer<ReportFieldSet, ReportFields> container) throws Exception {
		return container.getLast().fetch();
	}
}
