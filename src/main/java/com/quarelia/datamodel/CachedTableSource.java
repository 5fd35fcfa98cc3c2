/*
 * Reads one chunk from the context's fields and widens each row with columns looked up from an
 * index. The index is built on the first read from that chunk's rows, the options and the task,
 * then reused for later chunks. For each sorted field, the row's string value fetches a summary
 * whose per-column value sets are joined and inserted right after that field. release closes the
 * index if one was built.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.util.Errors;
import com.quarelia.util.StringUtil;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CachedTableSource extends AbstractReader<EntityRecognitionOptions>{


	private ReportColumns cacheIndex = null;

	protected CachedTableSource(ExecutionContext2<EntityRecognitionOptions> context) {
		super(context);
		// Nothing to do. 
	}


	
	@Override
	protected ImportResult read(String filename, Position2 pos, TaskNode task)
			throws Exception {
		Bean[] items = ModelOperator.getItems();
		DataTable t0 = context.fields.readChunk(0, pos);
		if (t0 == null) return null;

		if (cacheIndex==null) {
			cacheIndex = new ReportColumns(context.getOptions2(), t0.getRows(), task);
		}
		List<List<Object>> rowsOut = new ArrayList<List<Object>>();
		
		for (int row=0; row<t0.getColumnCount(); row++)
		{
			Errors.enforceNoStall();
			List<Object> unmodified = t0.getColumnValues(row);
			// Works on a copy, so inserting looked-up columns never changes the rows of t0.
			List<Object> modified = new ArrayList<Object>(unmodified);
			
			for (FormattedColumn f: cacheIndex.sortedFields)
			{
				List<Object> unmodified2 = new ArrayList<Object>();
				String val = (String) modified.get(f.columnIndex);
				// A null cell gives no summary, so every looked-up column for that field gets
				// null.
				Map<String, Set<String>> valueFile = val==null ? null : cacheIndex.reader.fetchSummary(val);
				
				// Append the field associated with the file.
				for(String columnName:cacheIndex.columnNames)
				{
					Object value = null;
					if (valueFile !=null)
					{
						
						Set<String> values = valueFile.get(columnName);
						
						if (values!=null && values.size()>0) 
						{
							// Several values become one comma-joined string, e.g. a set holding a
							// and b gives "a,b", in the set's iteration order.
							value = StringUtil.join(values, ",");
						}
					}
					
					unmodified2.add(value);
					if(items==null)break;
				}
				
				// Inserting at columnIndex + 1 puts the looked-up values directly after the source
				// column and shifts later cells right.
				modified.addAll(f.columnIndex + 1, unmodified2);
				if(items==null)break;

			}
			rowsOut.add(modified);
			if(items==null)break;
		}

		DataTable table = new DataTable(cacheIndex.columns, rowsOut); 	
		ImportResult data = new ImportResult(table); 
		return data;
	}
	
	@Override
	protected void release() {
		// Close the entity recognition index.
		if (cacheIndex!=null) cacheIndex.close();		
	}

}
