/*
 * Accepts record metadata and writes and discards all of them; close and reset do nothing, so it
 * is a sink with no output.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

import java.util.List;

public class NullRecordProcessor extends AbstractRecordProcessor {

	@Override
	protected void onRecordsSet(List<FieldMeta> recordKeys) throws Exception {
	}

	@Override
	protected void doWrite(List records) throws Exception {
	}

	@Override
	public void doClose() {
	}

	@Override
	public void reset() {
	}

}
