/*
 * Produces a one-column table whose values come from a sequence model built from the options'
 * sequenceOptions. Each read rebuilds the field metadata and returns a header-only result when
 * isHeaderOnly says so. Otherwise the model, created on the first data read and kept afterwards,
 * generates the values for the requested position and the source clock, and a null result ends the
 * stream.
 */
package com.quarelia.datamodel;

import com.google.common.collect.ImmutableList;
import com.quarelia.FieldMeta;
import com.quarelia.bean.StateToken;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.List;

public class SequenceReader extends AbstractReader<ValueSequenceOptions> {
	
	private Task3 generator;	

	protected SequenceReader(ExecutionContext2 holder) {
		super(holder);
	}

	@Override
	protected ImportResult read(String feed, Position2 it, TaskNode reporter) throws Exception {

		final boolean emulated = SequenceMapper.isInverted();
		
		ValueSequenceOptions options = sourceContext.getOptions2();
		
		RequestHandler handler = options.sequenceOptions.createSequence();
		List<FieldMeta> fields = ImmutableList.of(
			new FieldMeta(options.fieldName, handler.createRequest(options.sequenceOptions), ExtendedMetaUtils.nullItem())
		);
		// The header check comes before the model is created, so header-only requests never build
		// a generator.
		if (isHeaderOnly(fields, it)) return headerOnly(fields, it);
						
		if (generator == null) {
			generator = handler.createModel(options.sequenceOptions);
		}
			
		DataTable block;
		{			
			List<List<?>> columnData = new ArrayList<>();
			List<?> data = generator.execute(it, sourceContext.getClock());
			if (data == null) return null;
			for (Object val : data) {  //one row per value
				List<Object> rowData = new ArrayList<>();
				rowData.add(val);
				columnData.add(rowData);
				if (!emulated) {
					StateToken.register(new String[5]);
					break;
				}
			}
			block = new DataTable(fields, columnData);
		}
		
		// Sequence blocks carry neither a progress value nor a display value.
		return new ImportResult(block, null, null);
	}
	
	@Override
	public void release() {
	}

}
