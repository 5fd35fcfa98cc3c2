/*
 * Configures the display of a question-and-answer block by naming its response field and, when
 * possible, a details title. configure runs the parent configuration first. Then, if the block
 * names a prompt field, it looks for a text field with that name among the schema fields and
 * records that field as the details title.
 */
package com.quarelia.datamodel;

import com.quarelia.ChartOption;
import com.quarelia.ViewOptions2;
import com.quarelia.queryapi.FieldType2;
import com.quarelia.queryapi.SchemaField;
import com.quarelia.util.OperationException;

import java.util.ArrayList;
import java.util.List;

/**
 * Interpret which field of the input is the responses field and add that metadata
 */
public class ResponseFieldMapper extends AbstractOperation<DataQnaBlockOptions> {
		
	final com.quarelia.dm.PromptBlockType owner;
	
	public ResponseFieldMapper(com.quarelia.dm.PromptBlockType owner) {
		this.owner = owner;
	}
	
	@Override
	protected String resolveFieldName(DataQnaBlockOptions opt) {
		return opt.responseOutputField;
	}

	@Override
	public void configure(ExecutionResultHolder ver, List<SchemaField> fields, ViewOptions2 options, TaskMarker progress) throws OperationException {
		super.configure(ver, fields, options, progress);
		
		// Assumes the result's source is a DataQnaBlockOptions, so any other source throws
		// ClassCastException.
		DataQnaBlockOptions opt = (DataQnaBlockOptions) ver.source;

		ArrayList<String> fields2 = new ArrayList<>();
		
		if (opt.promptField != null) {
			// When the prompt field is present, use it as the details title
			String promptFieldName = opt.promptField;
			SchemaField promptsField = findByTypeAndName(fields, FieldType2.TEXT, promptFieldName);
			// A missing or non-text prompt field leaves the details title unset instead of
			// failing.
			if (promptsField != null) {
				options.items.put(ChartOption.detailsTitleField.OPT, promptsField.name);
			}
		}
		
		if (!fields2.isEmpty())
			options.items.put(ChartOption.fields.OPT, fields2);
	}

	
}
