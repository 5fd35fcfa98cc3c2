package com.quarelia.queryapi;

import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.DataTableBuilder;
import com.quarelia.MultiSourceTransform;
import com.quarelia.ResultView;
import com.quarelia.bean.StringList;
import com.quarelia.util.FormatSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Declares the source type as AppendOperation and the result type as a list of TableQuery2.
 */
class SourceFieldTableBuilder extends TimedQueryStep<AppendOperation,List<TableQuery2>> {

	/**
	 * Java has no class literal for List<TableQuery2>, so the raw List class is cast through
	 * Class<?>; the cast is unchecked and only holds through erasure.
	 */
	private static Class<List<TableQuery2>> listType() {
		Class<?> listType = List.class;
		return (Class<List<TableQuery2>>)(Class<?>)listType;
	}
	
	SourceFieldTableBuilder() {
		super(AppendOperation.class, listType());
	}

	/** The input of a query built over the source fields: the request's default source (its shared instance). */
	static QueryNode create() {
		return DefaultQuerySource.INSTANCE;
	}
	
	@Override
	protected TableQuery2 execute(AppendOperation op, List<TableQuery2> results, FieldList newFields, ProgressMonitor<Progress> pm, QueryDefinition context) {
		
		// results must be non-empty: results.get(0) below throws otherwise.
		List<FieldList> names = results.stream().map(TableQuery2::getRelation).collect(Collectors.toList());

		// configure transform build for required shape
		
		String uniqueColumnName = SortOperator.getMarker();
		List<String> distinctFieldNames = AppendOperation.distinctFieldNames(names); 
		
		MultiSourceTransform msc = new MultiSourceTransform();
		if (op.sourceFieldName != null) {
			msc.createSourceField = true;
			msc.sourceFieldName = op.sourceFieldName;
			// With a sort marker present, no source field column is generated, and the loop below
			// adds only the first source.
			if (uniqueColumnName != null) {
				msc.createSourceField = false;
			}
		} else {
			msc.createSourceField = false;
		}
		
		if (op._numericSourceFieldName != null) {
			msc.createNumericSourceField = true;
			msc.numericSourceFieldName = op._numericSourceFieldName;
		}
		
		msc.fieldList = new StringList(distinctFieldNames);
		
		// the first table's format is used for the result
		
		DataTable2 table1 = timeExecution(results.get(0), op, pm, context);
		FormatSettings resultFormat = table1.getLocaleSettings();
		
		// create and configure data table builder
		
		DataTableBuilder mdtb = new DataTableBuilder(msc, resultFormat);
		
		// add each source table
		
		for (int i=0; i<results.size(); i++) {
			TableQuery2 tablename = results.get(i);
			DataTable2 dt2 = timeExecution(tablename, op, pm, context);
			
			long t0 = System.currentTimeMillis();
			{
				// Sources are keyed by their position as a string: "0", "1", "2" and so on.
				mdtb.addSource(Integer.toString(i), dt2);
			}
			long t1 = System.currentTimeMillis();
			// elapsedMs counts only the time spent adding, building and wrapping, not
			// createTableFor.
			pm.getAdditional().elapsedMillis += (t1-t0);
			
			pm.report(tablename.getValueType());
			
			if (uniqueColumnName != null) {
				break; // only the first source is used in this case
			}
		}
		
		// transform all source tables
		
		long t0 = System.currentTimeMillis();
		DataTable table = mdtb.build(false);
		long t1 = System.currentTimeMillis();
		pm.getAdditional().elapsedMillis += (t1-t0);
		
		// wrap the result in a view, with the source field columns first
		t0 = System.currentTimeMillis();
		
		// View column order: numeric source field, then source field, then the distinct field
		// names. For example, ["n", "src", "a", "b"].
		List<String> useornames = new ArrayList<String>();
		if (op._numericSourceFieldName != null) {
			useornames.add(op._numericSourceFieldName);
		}
		
		if (op.sourceFieldName != null) {
			useornames.add(op.sourceFieldName);
		}
		
		useornames.addAll(distinctFieldNames);
		
		ResultView view = new ResultView(table, useornames.toArray(new String[useornames.size()]), null);
		
		t1 = System.currentTimeMillis();
		pm.getAdditional().elapsedMillis += (t1-t0);
		
		return new TableQuery3(newFields, view, pm);
	}

}
