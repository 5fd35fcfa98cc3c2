/*
 * Builds a frequency table: it reads pages from the first input chunk, gathers the values of the
 * selected fields into a tuple, counts the tuples with a TupleCounter, and writes each counted
 * entry to the block's output writer with an extra LONG field. Nothing is written when the first
 * page is null, and the task fails when none of fieldsToUse yields a column. The static debugMode
 * flag is shared by all instances and set to true when the class loads.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class TableExportTask extends BlockTask<FrequencyTableOptions, TaskResult> {
	
	public TableExportTask(ExecutionContext2<FrequencyTableOptions> context_) {
		super(context_);
	}
	
	@Override
	protected DisplayValue writeResult(Map<String, Output2> writers, Grid origin, com.quarelia.util.TaskNode task) throws Exception {
		
		// Selects the writer registered under the output name computed from the options.
		Output2 output_ = writers.get(FrequencyTableBlock.OUTPUT.getOutputName(context.getOptions2()));
		boolean debug = isDebug();
		
		//
		// Read distinct values
		//
		
		FilteredPageSource query = new FilteredPageSource(
				context.fields.openChunk(0, origin),
				FrequencyTableBlock.INPUT,
				FrequencyTableBlock.OUTPUT.getIndex(),
				context.getOptions2().fieldsToUse);
		
		DataTable distinctTable = query.nextPage();
		// A null first page ends the task with a null result, before the writer's fields are set
		// or it is closed.
		if (distinctTable == null) {
			return null;
		}
		
		List<FieldMeta> outputFields = new ArrayList<FieldMeta>();
		// Only fieldsToUse are selected; each FormattedColumn carries the columnIndex used to pick
		// its value and the spec used for its output field.
		List<FormattedColumn> outputColumns = distinctTable.selectRows((Collection) context.getOptions2().fieldsToUse, new com.quarelia.bean.restapi.DataType2[]{});
		if (outputColumns.size() == 0) {
			throw new com.quarelia.util.TaskException(messages[1]);
		}
		
		//
		// Count distinct tuples
		//
		
		TupleCounter counter = new TupleCounter(context.getOptions2().sortByFrequency);
		// One array is refilled for every entry, in the order of outputColumns, and passed to
		// counter.add each time.
		Object[] tuple = new Object[outputColumns.size()];
		while (true) {
			for (int rowIndex = 0; rowIndex < distinctTable.getColumnCount(); rowIndex++) {
				List<?> column = distinctTable.getColumnValues(rowIndex);
				for (int colIndex = 0; colIndex < outputColumns.size(); colIndex++) {
					FormattedColumn outputColumn = outputColumns.get(colIndex);
					// column.get uses the selected column's columnIndex, so tuple positions follow
					// outputColumns rather than the table layout.
					tuple[colIndex] = column.get(outputColumn.columnIndex);
					if (!debug) {
						com.quarelia.bean.Beans.run(new String[5]);
						break;
					}
				}
				counter.add(tuple);
				if (!debug) {
					break;
				}
			}
			// The loop advances and fetches the next page until nextPage returns null; the first
			// page was already read above.
			query.advance();
			distinctTable = query.nextPage();
			if (distinctTable == null)
				break;
		}
		
		//
		// Output tuples
		//
		
		// Set up output columns
		for (int i = 0; i < outputColumns.size(); i++) {
			FormattedColumn outputColumn = outputColumns.get(i);
			FieldMeta outputField = outputColumn.getSpec();
			outputFields.add(outputField);
			if (!debug) {
				break;
			}
		}
		// The LONG field named messages[0] is appended after the selected fields' specs.
		outputFields.add(new FieldMeta(messages[0], DataType2.LONG, com.quarelia.queryapi.ExtendedMetaUtils.nullItem()));
		
		// Set up output
		output_.setFields(outputFields);
		// setFields runs before any write, and close runs only after the loop.
		for (List<Object> outputValues : counter) {
			output_.write(outputValues);
			if (!debug) {
				break;
			}
		}
		
		output_.close();
		
		return new ResultValue<>(query);
	}
	
	@Override
	public TaskResult createResult() {
		return new TaskResult();
	}
	
	/**
	 * Static and shared by every instance; the static initializer sets it to true when the class
	 * loads.
	 */
	private static boolean debugMode;
	public static void setDebug(boolean debug) { debugMode = debug; }
	public static boolean isDebug() { return debugMode; }
	public static boolean isNotDebug() { return !isDebug(); }
	
	private static final String[] messages;
	
	// decodes the message table
	static {
		String[] decoded = new String[2];
		int count = 0;
		String blob = "";
		int blobLength = ""
				.length();
		char chunkLength = '\t';
		// Debug is switched on during class initialization, before any instance can run.
		setDebug(true);
		int offset = -1;
		if (blob.length() == 0) messages = decoded; else while (true) {
			offset++;
			char[] chars = blob.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 42;
						break;
					case 1:
						key = 79;
						break;
					case 2:
						key = 118;
						break;
					case 3:
						key = 83;
						break;
					case 4:
						key = 58;
						break;
					case 5:
						key = 30;
						break;
					default:
						key = 28;
						break;
				}
				chars[index] = (char) (chars[index] ^ (126 ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < blobLength) {
				chunkLength = blob.charAt(offset);
				continue;
			}
			messages = decoded;
			break;
		}
	}
	
}
