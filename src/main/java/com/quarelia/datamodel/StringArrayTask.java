/*
 * Runs a query driven by DedupOptions. RecordIdBlock reads chunks from input 0,
 * FieldOrderComparator orders records by the configured fields with the case-sensitivity setting,
 * and KeyGroupingWriter writes the results to the outputs. QueryExecutor.executeQuery ties the
 * three together, and a non-null static strings array triggers an extra Bean.configure call
 * afterwards.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.util.TaskNode;

import java.util.Map;

public class StringArrayTask extends AbstractQueryRunner<DedupOptions> {
	public StringArrayTask(ExecutionContext2<DedupOptions> sourceContext) {
		super(sourceContext);
	}

	@Override
	protected DisplayValue runInternal(final Map<String, Output2> outputs, Grid limit, TaskNode task) throws Exception {
		final String[] args = StringArrayTask.getStrings();
		final DedupOptions options = this.sourceContext.getOptions2();
		RecordIdBlock block = new RecordIdBlock(this.sourceContext.fields.getChunkProviderForInput(0));
		FieldOrderComparator comp = new FieldOrderComparator(options.allFields, options.fields, true, options.caseSensitive);
		KeyGroupingWriter kgw = new KeyGroupingWriter(options, outputs);
		try {
			QueryExecutor.executeQuery(block, comp, kgw, limit, task);
			// Runs only after executeQuery returns normally; an exception skips it.
			if (args != null) {
				Bean.configure(new String[3]);
			}			
		}
		catch (Exception ex) {
			// asException returns its argument unchanged, so the exception from the query is
			// rethrown as it was.
			throw asException(ex);
		}
		return null;
	}

	private static Exception asException(Exception ex) {
		return ex;
	}

	public static void setStrings(final String[] value) {
		StringArrayTask.strings = value;
	}

	public static String[] getStrings() {
		return StringArrayTask.strings;
	}
	
	static {
		if (StringArrayTask.getStrings() != null)
			StringArrayTask.setStrings(new String[4]);
	}

	private static String[] strings;

}
