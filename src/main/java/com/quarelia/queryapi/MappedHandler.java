package com.quarelia.queryapi;

import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.DefaultValue;
import com.quarelia.util.TypeTokens;

import java.util.HashMap;
import java.util.Map;

/**
 * Query step that maps the fields of the source table in memory: each field of the result is the input field that its
 * mapping names, the literal value that its mapping repeats, or (with all input fields included) the input field of
 * the same name. Mappings by expression need the formula engine and are not evaluated here.
 */
class MappedHandler extends TimedQueryStep<MappedQuery, TableQuery2> {

	MappedHandler() {
		super(MappedQuery.class, TableQuery2.class);
	}

	@Override
	protected TableQuery2 execute(MappedQuery query, TableQuery2 input, FieldList fields, ProgressMonitor<Progress> progress, QueryDefinition definition) {
		DataTable2 table = timeExecution(input, query, progress, definition);
		long t0 = System.currentTimeMillis();

		// the mappings by the name of the field they give; applied in order, so a later one of the same name wins
		Map<String, FieldMapping> mappings = new HashMap<String, FieldMapping>();
		if (query.mappings != null) {
			for (FieldMapping mapping : query.mappings) {
				mappings.put(mapping.name, mapping);
			}
		}

		int count = table.rowCount();
		int width = fields.size();
		String[] names = new String[width];
		Class<?>[] types = new Class<?>[width];
		Object[] columns = new Object[width];
		for (int c = 0; c < width; c++) {
			Column2 field = fields.get(c);
			names[c] = field.getName();
			FieldMapping mapping = mappings.get(field.getName());
			if (mapping != null && mapping.expression != null) {
				throw new IllegalStateException(field.getName());
			}
			if (mapping != null && mapping.inputField == null) {
				Object literal = mapping.literalValue;
				if (literal != null && field.getType() == FieldType2.NUMBER) {
					literal = Double.valueOf((String) literal);
				}
				types[c] = literal instanceof Double ? TypeTokens.DOUBLE : TypeTokens.STRING;
				Object[] values = new Object[count];
				java.util.Arrays.fill(values, literal);
				columns[c] = values;
				continue;
			}
			int source = table.indexOf(mapping != null ? mapping.inputField : field.getName());
			types[c] = table.getColumnType(source);
			Object[] values = new Object[count];
			for (int row = 0; row < count; row++) {
				values[row] = table.getValueAt(source, row);
			}
			columns[c] = values;
		}

		DataTable result = new DataTable(names, types, columns, count, DefaultValue.create(), table.getLocaleSettings());
		progress.getAdditional().processingTime += System.currentTimeMillis() - t0;
		progress.report(input.getValueType());
		return new TableQuery3(fields, result, progress);
	}
}
