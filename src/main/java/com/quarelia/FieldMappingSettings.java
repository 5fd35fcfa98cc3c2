package com.quarelia;

import java.awt.Component;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TypeTokens;

/**
 * The action of a {@link FieldMappingAction}: applies the field mappings to the table it is handed, in the order of
 * the list: a deleted field is removed, a field is given its target type (the class of its preference type, Action4.classOf) and its target name, and the fields take
 * the order of the list (fields that no mapping names stay behind them, in their own order).
 */
public class FieldMappingSettings extends ActionExecutor<FieldMappingSettings> {

	/** The mapping of each field, in the order the fields take; null where nothing is mapped. */
	public ArrayList<FieldSpec> fieldMappingList;

	/** The variables that the mapping renames. */
	public ArrayList<ChangedVariable> variableMappingList;

	public FieldMappingSettings() {
	}

	public FieldMappingSettings(final FieldMappingSettings copyFrom, final ArgumentHolder holder) {
		super(copyFrom, holder);
		if (copyFrom.fieldMappingList != null) {
			this.fieldMappingList = new ArrayList<FieldSpec>();
			for (final FieldSpec spec : copyFrom.fieldMappingList) {
				this.fieldMappingList.add(spec == null ? null : spec.copy());
			}
		}
		if (copyFrom.variableMappingList != null) {
			this.variableMappingList = new ArrayList<ChangedVariable>();
			for (final ChangedVariable variable : copyFrom.variableMappingList) {
				this.variableMappingList.add(variable == null ? null : (ChangedVariable) variable.copy());
			}
		}
	}

	/** The parameters that give the mapped fields their default values, one for each field that takes one. */
	public List<ListItem2> getFilterItems() {
		final List<ListItem2> items = new ArrayList<ListItem2>();
		if (this.fieldMappingList != null) {
			for (final FieldSpec spec : this.fieldMappingList) {
				if (spec != null && spec.defaultValue_parameterName != null) {
					items.add(new DefaultValueParameter(spec));
				}
			}
		}
		return items;
	}

	/** Drops the parameters of the default values, as a filter action drops its conditions' parameters. */
	public void refreshFilters() {
		if (this.fieldMappingList == null) {
			return;
		}
		for (final FieldSpec spec : this.fieldMappingList) {
			if (spec != null) {
				spec.defaultValue_parameterName = null;
			}
		}
	}

	/** The parameter that gives a mapped field its default value; its name is the spec's parameter name. */
	private static final class DefaultValueParameter extends ListItem2 {

		private final FieldSpec owner;

		DefaultValueParameter(final FieldSpec owner) {
			super(owner.defaultValue_parameterName);
			this.owner = owner;
		}

		@Override
		public void setParameterName(final String parameterName) {
			super.setParameterName(parameterName);
			this.owner.defaultValue_parameterName = parameterName;
		}
	}

	@Override
	protected void execute(final DataTable table, final boolean isNew, final boolean isUndo, final DataTable2 context,
			final OrderedName name, final TaskNode task, final Component parent, final ItemHolder2 metadata) {
		if (this.fieldMappingList == null) {
			return;
		}
		final List<String> order = new ArrayList<String>();
		for (final FieldSpec spec : this.fieldMappingList) {
			if (spec == null || spec.sourceName == null) {
				continue;
			}
			final int column = table.indexOf(spec.sourceName);
			if (column < 0) {
				continue;
			}
			if (spec.deleted) {
				table.removeColumn(column, name, parent);
				continue;
			}
			if (spec.targetColPrefType != null) {
				final Class<?> type = Action4.classOf(spec.targetColPrefType);
				if (type != null && type != table.getColumnType(column)) {
					table.setColumnData(column, convert(table.getColumnValues(column), type, spec.inputDateFormat), type, null, null, name);
				}
			}
			final String target = spec.targetName == null ? table.getColumnName(column) : spec.targetName;
			if (!target.equals(table.getColumnName(column))) {
				table.renameColumn(column, target, name, parent);
			}
			order.add(target);
		}
		reorder(table, order, name, parent);
	}

	/** Moves the named columns to the front of the table, in the given order. */
	private static void reorder(final DataTable table, final List<String> order, final OrderedName name, final Component parent) {
		for (int position = 0; position < order.size(); position++) {
			final int column = table.indexOf(order.get(position));
			if (column < 0 || column == position) {
				continue;
			}
			final String columnName = table.getColumnName(column);
			final Class<?> type = table.getColumnType(column);
			final List<Object> values = table.getColumnValues(column);
			table.removeColumn(column, name, parent);
			table.insertColumn(Math.min(position, table.getColumnCount()), columnName, type, null, values.toArray(), name, false);
		}
	}

	/** The values as values of the type; a value that can't be read as one leaves its cell empty. */
	private static Object[] convert(final List<Object> values, final Class<?> type, final String datePattern) {
		final Object[] result = new Object[values.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = convertValue(values.get(i), type, datePattern);
		}
		return result;
	}

	private static Object convertValue(final Object value, final Class<?> type, final String datePattern) {
		if (value == null) {
			return null;
		}
		if (type.isInstance(value)) {
			return value;
		}
		if (type == TypeTokens.STRING) {
			return value instanceof Date && datePattern != null ? new SimpleDateFormat(datePattern).format((Date) value) : value.toString();
		}
		if (type == TypeTokens.DATE) {
			if (value instanceof Number) {
				return new Date(((Number) value).longValue());
			}
			if (datePattern == null) {
				return null;
			}
			try {
				return new SimpleDateFormat(datePattern).parse(value.toString().trim());
			} catch (final ParseException e) {
				return null;
			}
		}
		final Double number;
		if (value instanceof Number) {
			number = ((Number) value).doubleValue();
		} else if (value instanceof Date) {
			number = (double) ((Date) value).getTime();
		} else {
			try {
				number = Double.valueOf(value.toString().trim());
			} catch (final NumberFormatException e) {
				return null;
			}
		}
		if (type == TypeTokens.INTEGER) {
			return Long.valueOf(Math.round(number.doubleValue()));
		}
		if (type == TypeTokens.DOUBLE) {
			return number;
		}
		return value.toString();
	}

	@Override
	public Bean copy() {
		return new FieldMappingSettings(this, null);
	}
}
