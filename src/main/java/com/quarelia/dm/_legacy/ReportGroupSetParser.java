package com.quarelia.dm._legacy;

import java.io.IOException;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Creates {@link ReportGroupSet}s from their XML descriptions, their groups looked up in the pool by id.
 */
class ReportGroupSetParser implements ElementReader<ReportGroupSet> {

	final Map<String, LabelledItem> pool;

	ReportGroupSetParser(Map<String, LabelledItem> pool) {
		this.pool = pool;
	}

	@Override
	public ReportGroupSet read(Element element) throws IOException {
		return new ReportGroupSet(element, pool);
	}
}
