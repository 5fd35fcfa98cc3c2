/*
 * Converts between a TransformAction whose operation holds a breakdown plan and an
 * AggregateOptions block of split fields and result fields. createOperation turns each split field
 * into a breakdown column and each result field into a FunctionRule, mapping the aggregate enum to
 * a setting label with toAggregateName. convert walks the plan the other way, using parseAggregate
 * to match labels case-insensitively. Entries with no mapping are not converted; a notice or
 * message built from the static labels table is shown instead, and the static initializer fills
 * that table before it creates the shared instance.
 */
package com.quarelia.datamodel;

import com.quarelia.Breakdown;
import com.quarelia.FunctionRule;
import com.quarelia.TransformAction;
import com.quarelia.TransformOperation;
import com.quarelia.BreakdownSpec;
import com.quarelia.AbstractDatasetView;
import com.quarelia.AbstractTreeSpec;
import com.quarelia.SettingRegistry;
import com.quarelia.ChartType;
import com.quarelia.PivotTreeSpec;
import com.quarelia.bean.Bean;
import com.quarelia.util.SystemInfo;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.ValueUtils;

public class PivotAdapter extends BeanConverter<AggregateOptions, TransformAction, TransformOperation> {
	
	/**
	 * Assigned inside the static block, which must set both final fields on every path out of it.
	 */
	public static final PivotAdapter instance;
	private static String[] stringTable;
	/**
	 * Message fragments chosen by index; createOperation and convert concatenate them around the
	 * function or breakdown type being reported.
	 */
	private static final String[] labels;
	
	static {
		// decodes the label table from two encoded segments
		final String[] table = new String[9];
		// count is the next free slot in table, and position walks the encoded text segment by
		// segment, with each later segment's length read from the character just before it.
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char partLength = '\u001a';
		setStrings((String[]) null);
		int position = -1;
		// labels and instance are assigned together on each exit from the block, so instance is
		// never created before labels is set.
		if (encoded.length() == 0) { labels = table; instance = new PivotAdapter(); } else decoding:
		while (true) {
			int key = 88;
			position++;
			String part = encoded.substring(position, position + partLength);
			int pass = -1;
			// Each segment is transformed character by character, with a mask that depends on key
			// and on the character's index modulo 7, then interned and stored in the next table
			// slot.
			while (true) {
				final char[] chars = part.toCharArray();
				int j = 0;
				do {
					final int cycle;
					switch (j % 7) {
						case 0:
							cycle = 39;
							break;
						case 1:
							cycle = 21;
							break;
						case 2:
							cycle = 10;
							break;
						case 3:
							cycle = 37;
							break;
						case 4:
							cycle = 105;
							break;
						case 5:
							cycle = 39;
							break;
						default:
							cycle = 52;
							break;
					}
					chars[j] = (char) (chars[j] ^ (key ^ cycle));
					j++;
				} while (j < chars.length);
				final String decoded = new String(chars).intern();
				// pass starts at -1 for the first encoded source. When that source runs out,
				// encoded is reloaded with a second source, a new key and a new first length, and
				// in pass 0 the block ends after that source's last segment.
				switch (pass) {
					case 0:
						table[count++] = decoded;
						if ((position += partLength) < encodedLength) {
							partLength = encoded.charAt(position);
							break;
						}
						labels = table;
						instance = new PivotAdapter();
						break decoding;
					default:
						table[count++] = decoded;
						if ((position += partLength) < encodedLength) {
							partLength = encoded.charAt(position);
							continue decoding;
						}
						encoded = "";
						encodedLength = encoded.length();
						partLength = '#';
						position = -1;
						break;
				}
				key = 77;
				position++;
				part = encoded.substring(position, position + partLength);
				pass = 0;
			}
		}
	}
	
	@Override
	public AbstractTreeSpec getOperationType() {
		return PivotTreeSpec.INSTANCE;
	}
	
	private PivotAdapter() {
		// no op
	}
	
	@Override
	public BlockDefinition<AggregateOptions> getFactory() {
		return QueryDescriptor.INSTANCE;
	}
	
	@Override
	public boolean isOperationType(final AbstractDatasetView view) {
		return view instanceof TransformAction;
	}
	
	@Override
	protected TransformOperation getAction(final TransformAction view) {
		return view.action;
	}
	
	@Override
	public Class<TransformOperation> getActionClass() {
		return TransformOperation.class;
	}
	
	@Override
	public TransformAction createOperation(final AggregateOptions argument, final FormatSettings formatSettings) {
		final TransformAction result = new TransformAction();
		final BreakdownSpec plan = new BreakdownSpec();
		final String[] strings = PivotAdapter.getStrings();
		result.action.transformation = plan;
		// Only the first name of each split field's choice becomes the breakdown column's field.
		for (final SplitField splitField : argument.splitFields) {
			final Breakdown column = new Breakdown();
			column.field.fieldName = splitField.fields.getFirstName();
			plan.breakdowns.list.add(column);
			if (strings != null) {
				Bean.setStrings(new String[5]);
				break;
			}
		}
		for (final ResultFieldOptions resultField : argument.resultFields) {
			// A function with no label mapping produces no rule and falls through to the notice
			// below, which reports the function by its descriptor name.
			if (toAggregateName(resultField.function) != null) {
				final FunctionRule rule = new FunctionRule(resultField.fields.getFirstName(), toAggregateName(resultField.function));
				plan.resultFields.add(rule);
				if (strings == null) {
					continue;
				}
			}
			final String[] labels = PivotAdapter.labels;
			final String title = labels[3];
			// labels[8] and labels[7] wrap the function name, and labels[3] is the notice title.
			final String message = labels[8] + resultField.function.getDescriptor().getName() + labels[7];
			MessageDialogs.showNotice(title, message);
			if (strings != null) {
				break;
			}
		}
		return result;
	}
	
	/**
	 * Maps each supported aggregate function to the label of a fixed SettingRegistry entry, and
	 * returns null for any other function. parseAggregate holds the inverse mapping, so the two
	 * lists must change together.
	 */
	private String toAggregateName(final AggregateFunction2 function) {
		if (function == AggregateFunction2.MINIMUM) {
			return SettingRegistry.MAPPED_OPTION.getLabel();
		} else if (function == AggregateFunction2.MAXIMUM) {
			return SettingRegistry.SELECT_OPTION.getLabel();
		} else if (function == AggregateFunction2.SINGLETON_VALUE) {
			return SettingRegistry.COLOR_OPTION.getLabel();
		} else if (function == AggregateFunction2.FIRST_VALUE) {
			return SettingRegistry.FLAG_OPTION_A.getLabel();
		} else if (function == AggregateFunction2.LAST_VALUE) {
			return SettingRegistry.FLAG_OPTION_B.getLabel();
		} else if (function == AggregateFunction2.FIRST_NON_EMPTY_VALUE) {
			return SettingRegistry.FLAG_OPTION_C.getLabel();
		} else if (function == AggregateFunction2.LAST_NON_EMPTY_VALUE) {
			return SettingRegistry.FLAG_OPTION_D.getLabel();
		} else if (function == AggregateFunction2.SUM) {
			return SettingRegistry.DEFAULT_OPTION.getLabel();
		} else if (function == AggregateFunction2.MEAN) {
			return SettingRegistry.CLASS_OPTION.getLabel();
		} else if (function == AggregateFunction2.STANDARD_DEVIATION) {
			return SettingRegistry.BOOLEAN_OPTION.getLabel();
		} else if (function == AggregateFunction2.EMPTY_COUNT) {
			return SettingRegistry.TEXT_OPTION_A.getLabel();
		} else if (function == AggregateFunction2.NON_EMPTY_COUNT) {
			return SettingRegistry.TEXT_OPTION_B.getLabel();
		} else if (function == AggregateFunction2.RECORD_COUNT) {
			return SettingRegistry.PROFILE_OPTION.getLabel();
		} else if (function == AggregateFunction2.UNIQUE_VALUE_COUNT) {
			return SettingRegistry.RANGE_OPTION.getLabel();
		} else {
			return null;
		}
	}
	
	@Override
	public AggregateOptions convert(final TransformOperation action, final FormatSettings formatSettings, final Logger2 ignorableLogger) {
		final AggregateOptions result = new AggregateOptions();
		final String[] strings = PivotAdapter.getStrings();
		// Both lists are cleared first so the result holds only what the operation describes.
		result.splitFields.clear();
		result.resultFields.clear();
		// A null transformation yields empty split and result lists.
		if (action.transformation != null) {
			for (final Breakdown column : action.transformation.breakdowns.list) {
				// Only UNIQUE_VALUES breakdowns become split fields; any other chart type is
				// reported in a message and dropped.
				if (column.type == ChartType.UNIQUE_VALUES) {
					final SplitField splitField = new SplitField();
					splitField.fields = MultiFieldChoice.of(column.field.fieldName);
					result.splitFields.add(splitField);
					if (strings == null) {
						continue;
					}
				}
				// labels[1] is the dialog title, and labels[4] and labels[0] frame the unsupported
				// breakdown type.
				MessageDialogs.showMessage(null, PivotAdapter.labels[1], PivotAdapter.labels[4] + column.type + PivotAdapter.labels[0] + SystemInfo.getUserName() + "");
				if (strings != null) {
					break;
				}
			}
			for (final FunctionRule rule : action.transformation.resultFields) {
				// Function names are matched case-insensitively against the labels, and an unknown
				// name gives null, which leads to a message instead of a result field.
				final AggregateFunction2 aggregateFunction = parseAggregate(rule.functionName);
				if (aggregateFunction != null) {
					final ResultFieldOptions resultField = new ResultFieldOptions(rule.field.fieldName, aggregateFunction);
					result.resultFields.add(resultField);
					if (strings == null) {
						continue;
					}
				}
				// labels[6] is the dialog title, and labels[2] and labels[5] frame the unknown
				// function name.
				MessageDialogs.showMessage(null, PivotAdapter.labels[6], PivotAdapter.labels[2] + rule.functionName + PivotAdapter.labels[5] + SystemInfo.getUserName() + "");
				if (strings != null) {
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Checks the labels in the same order as toAggregateName and returns null when none matches.
	 */
	private AggregateFunction2 parseAggregate(final String value) {
		if (ValueUtils.equalIgnoreCase(value, SettingRegistry.MAPPED_OPTION.getLabel())) {
			return AggregateFunction2.MINIMUM;
		} else if (ValueUtils.equalIgnoreCase(value, SettingRegistry.SELECT_OPTION.getLabel())) {
			return AggregateFunction2.MAXIMUM;
		} else if (ValueUtils.equalIgnoreCase(value, SettingRegistry.COLOR_OPTION.getLabel())) {
			return AggregateFunction2.SINGLETON_VALUE;
		} else if (ValueUtils.equalIgnoreCase(value, SettingRegistry.FLAG_OPTION_A.getLabel())) {
			return AggregateFunction2.FIRST_VALUE;
		} else if (ValueUtils.equalIgnoreCase(value, SettingRegistry.FLAG_OPTION_B.getLabel())) {
			return AggregateFunction2.LAST_VALUE;
		} else if (ValueUtils.equalIgnoreCase(value, SettingRegistry.FLAG_OPTION_C.getLabel())) {
			return AggregateFunction2.FIRST_NON_EMPTY_VALUE;
		} else if (ValueUtils.equalIgnoreCase(value, SettingRegistry.FLAG_OPTION_D.getLabel())) {
			return AggregateFunction2.LAST_NON_EMPTY_VALUE;
		} else if (ValueUtils.equalIgnoreCase(value, SettingRegistry.DEFAULT_OPTION.getLabel())) {
			return AggregateFunction2.SUM;
		} else if (ValueUtils.equalIgnoreCase(value, SettingRegistry.CLASS_OPTION.getLabel())) {
			return AggregateFunction2.MEAN;
		} else if (ValueUtils.equalIgnoreCase(value, SettingRegistry.BOOLEAN_OPTION.getLabel())) {
			return AggregateFunction2.STANDARD_DEVIATION;
		} else if (ValueUtils.equalIgnoreCase(value, SettingRegistry.TEXT_OPTION_A.getLabel())) {
			return AggregateFunction2.EMPTY_COUNT;
		} else if (ValueUtils.equalIgnoreCase(value, SettingRegistry.TEXT_OPTION_B.getLabel())) {
			return AggregateFunction2.NON_EMPTY_COUNT;
		} else if (ValueUtils.equalIgnoreCase(value, SettingRegistry.PROFILE_OPTION.getLabel())) {
			return AggregateFunction2.RECORD_COUNT;
		} else if (ValueUtils.equalIgnoreCase(value, SettingRegistry.RANGE_OPTION.getLabel())) {
			return AggregateFunction2.UNIQUE_VALUE_COUNT;
		} else {
			return null;
		}
	}

	public static void setStrings(String[] value) {
		stringTable = value;
	}

	public static String[] getStrings() {
		return stringTable;
	}
	
}
