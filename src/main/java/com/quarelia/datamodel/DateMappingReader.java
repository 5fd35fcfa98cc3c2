package com.quarelia.datamodel;

import com.quarelia.dm.FieldMappingOptions;
import com.quarelia.dm.FieldOptions;
import com.quarelia.util.DataException;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.TextUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Reads the data of a field mapping block ({@link DateMappingStep}): each mapping renames, retypes, reformats or
 * deletes an input field, or adds a field with a default value or a formula; the other input fields follow when
 * the block includes them. The values are converted by the column resolvers, as {@link FieldListRoutine} does.
 */
public class DateMappingReader extends AbstractTableSource<FieldMappingModel> {

	/** Whether only the fields that the mappings change are read (the preview, {@link Reflections#createResolver}). */
	private final boolean affectedOnly;

	public DateMappingReader(ExecutionContext2<FieldMappingModel> context) {
		this(context, false);
	}

	public DateMappingReader(ExecutionContext2<FieldMappingModel> context, boolean affectedOnly) {
		super(context);
		this.affectedOnly = affectedOnly;
	}

	@Override
	public List<ColumnValueResolver> convertRows(DataTable table) throws Exception {
		if (columns == null) {
			final FieldMappingModel options = context.getOptions2();
			final List<FormattedColumn> sourceColumns = table.getRows();
			final Map<String, FormattedColumn> byName = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
			for (FormattedColumn col : sourceColumns) {
				byName.putIfAbsent(col.getName(), col);
			}

			final List<ColumnValueResolver> resolvers = new ArrayList<>();
			final Set<String> mapped = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
			final List<String> missing = new ArrayList<>();
			final List<String> missingDeleted = new ArrayList<>();
			for (FieldMappingOptions m : options.mappings) {
				final String outputName = m.outputFieldName != null ? m.outputFieldName : m.inputFieldName;
				if (TextUtil.isEmpty(m.inputFieldName)) {
					// a new field: its default value or its formula
					resolvers.add(new ColumnValueResolver(outputName, null, m, m.defaultValue, null, -1));
					continue;
				}
				mapped.add(m.inputFieldName);
				final FormattedColumn col = byName.get(m.inputFieldName);
				if (col == null) {
					(m.delete ? missingDeleted : missing).add(m.inputFieldName);
					continue;
				}
				if (m.delete) {
					continue;
				}
				resolvers.add(new ColumnValueResolver(outputName, col, m, null, null, col.columnIndex));
			}
			if (!missing.isEmpty() && options.onMissingField == MissingFieldAction.FAIL) {
				throw new DataException(String.join(", ", missing));
			}
			missing.addAll(missingDeleted);
			if (!missing.isEmpty()) {
				MessageDialogs.showNoticeDefault(DateMappingStep.INSTANCE.getTitle(), String.join(", ", missing));
			}

			if (options.includeOtherInputFields && !affectedOnly) {
				for (FormattedColumn col : sourceColumns) {
					if (!mapped.contains(col.getName())) {
						resolvers.add(new ColumnValueResolver(col.getName(), col, new FieldOptions(), null, null, col.columnIndex));
					}
				}
			}

			if (!options.outputFieldOrder.isEmpty()) {
				final List<String> order = options.outputFieldOrder;
				resolvers.sort(Comparator.comparingInt(r -> {
					final int i = order.indexOf(r.column.name);
					return i < 0 ? order.size() : i;
				}));
			}
			columns = resolvers;
		}
		return columns;
	}

	@Override
	public String getColumnName(int columnIndex) {
		return columns == null ? null : columns.get(columnIndex).column.name;
	}

	@Override
	public Reader2 getInfo() {
		return context.getFieldSet().getChunkProviderForInput(0);
	}
}
