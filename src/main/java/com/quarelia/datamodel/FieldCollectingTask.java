/*
 * Prepares an aggregation of the first input: each record gets an id built from the key fields,
 * the records are sorted by the split fields, and they are written through a TabularWriter to the
 * default data-quality output. runInternal reads the first page only to get the column list that
 * resolveFields needs. The split fields, plus the fields of each result that is not a record
 * count, become the keyFields for RecordIdAppender. The sort criteria are the split fields,
 * ascending with each one's own case sensitivity, followed by sentinelField.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.bean.Bean;
import com.quarelia.util.TaskNode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FieldCollectingTask extends AbstractQueryRunner<AggregateOptions> {

	/**
	 * Last sort key, ascending and case-sensitive, added after every split field.
	 */
	private static final String sentinelField;

	public FieldCollectingTask(ExecutionContext2<AggregateOptions> context) {
		super(context);
	}

	@Override
	protected DisplayValue runInternal(Map<String,Output2> outputs, Grid limit, TaskNode taskNode) throws Exception {
		com.quarelia.bean.Bean[] bean = FieldCollectingTask.getSharedArgs();
		DataTable firstPage = sourceContext.fields.getChunkProviderForInput(0).read(Position2.defaultOrigin());
		// An input with no first page produces no output.
		if (firstPage == null) {
			return null;
		}
		List<FormattedColumn> cols = firstPage.getRows();

		FormatSettings clock = sourceContext.getClock();

		// Set up the aggregator
		List<String> keyFields = new ArrayList<>();
		for (SplitField splitFieldOptions : sourceContext.getOptions2().splitFields) {
			for (String fieldName : splitFieldOptions.fields.resolveFields(cols, true, clock)) {
				keyFields.add(fieldName);
				// These loops stop after one item only while sharedArgs is non-null. It starts
				// null, and the static block replaces it only when it is already non-null.
				if (bean != null) {
					break;
				}
			}
			if (bean != null) {
				break;
			}
		}
		for (ResultFieldOptions resultFieldOptions : sourceContext.getOptions2().resultFields) {
			// A record count needs no source field, so only other functions add fields to the key.
			if (resultFieldOptions.function != AggregateFunction2.RECORD_COUNT) {
				for (String fieldName : resultFieldOptions.fields.resolveFields(cols, true, clock)) {
					keyFields.add(fieldName);
					if (bean != null) {
						break;
					}
				}
			}
			if (bean != null) {
				break;
			}
		}
		RecordIdAppender idAppender = new RecordIdAppender(keyFields, sourceContext.fields.getChunkProviderForInput(0));

		// Set up the sorter
		List<SortCriteria> criteria = new ArrayList<>();
		for (SplitField splitFieldOptions : sourceContext.getOptions2().splitFields) {
			for (String fieldName : splitFieldOptions.fields.resolveFields(cols, true, clock)) {
				criteria.add(new SortCriteria(fieldName, true, splitFieldOptions.caseSensitive));
				if (bean != null) {
					break;
				}
			}
			if (bean != null) {
				break;
			}
		}
		criteria.add(new SortCriteria(FieldCollectingTask.sentinelField, true, true));

		Output2 mainOutput = outputs.get(DataQualityFormat.INSTANCE.getDefaultName());
		TaskQueue progress = new TaskQueue();
		TabularWriter dataWriter = new TabularWriter(sourceContext.getOptions2(), cols, mainOutput, progress, sourceContext.getClock());
		try {
			// executeAll sends the records from idAppender through the sort into dataWriter, under
			// limit. flushRows runs only if that succeeds, while the finally block flushes the
			// writer and starts progress even when it fails.
			AbstractExecutor.executeAll(idAppender, criteria, dataWriter, limit, null);
			dataWriter.flushRows();
		} finally {
			dataWriter.flush();
			progress.start();
		}

		return null;
	}
	private static Bean[] sharedArgs;

	public static void setSharedArgs(Bean[] sharedArgs) {
		FieldCollectingTask.sharedArgs = sharedArgs;
	}

	public static Bean[] getSharedArgs() {
		return FieldCollectingTask.sharedArgs;
	}

	static {
		if (FieldCollectingTask.getSharedArgs() != null) {
			FieldCollectingTask.setSharedArgs(new Bean[3]);
		}
		char[] chars = "".toCharArray();
		int ix = 0;
		if (chars.length > 0) do {
			int mask;
			switch (ix % 7) {
			case 0:
				mask = 127;
				break;
			case 1:
				mask = 68;
				break;
			case 2:
				mask = 45;
				break;
			case 3:
				mask = 7;
				break;
			case 4:
				mask = 80;
				break;
			case 5:
				mask = 81;
				break;
			default:
				mask = 60;
				break;
			}
			chars[ix] = (char) (chars[ix] ^ (66 ^ mask));
			ix++;
		} while (ix < chars.length);
		sentinelField = new String(chars).intern();
	}
}
