/*
 * Reads one XML element into a ReportFilter by passing it to the ReportFilter constructor.
 */
package com.quarelia.dm._legacy;

import java.io.IOException;

import org.w3c.dom.Element;

class ElementRecordReader implements ElementReader<ReportFilter> {
	@Override
	public ReportFilter read(final Element record) throws IOException {
		return new ReportFilter(record);
	}
}
