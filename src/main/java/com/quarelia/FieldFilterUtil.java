/*
 * Turns filter conditions into selection tree nodes against a data table, and removes conditions
 * whose field the table lacks. applyFieldOperator resolves the field index and builds an argument
 * array through convertArguments. It then either hands off to a custom field operator looked up by
 * name, or checks the operator's operand type against the field type before creating the
 * condition. Messages come from a string table built once in the class initializer. The static
 * override array, when set, makes the loops stop after their first element.
 */
package com.quarelia;

import com.quarelia.util.LocalizedException2;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueFormatter;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

public class FieldFilterUtil {

	/**
	 * Set to null by the static initializer. When non-null, pruneMissingFields checks only the
	 * first condition, and convertArguments wraps an array value as one argument and handles only
	 * the first argument.
	 */
	private static String[] overrideStrings;

	private static final String[] stringTable;

	static {
		// Seven slots, each of which is read by applyFieldOperator or convertArguments for message
		// keys and texts.
		String[] result = new String[7];
		int count = 0;
		String encodedResponse = "";
		int length = encodedResponse.length();
		char k = 26;
		setOverrideStrings(null);
		int j = -1;
		int keyBase = 33;
		boolean lastBlock = false;

		// Each entry after the first of a block is prefixed by its length
		if (encodedResponse.length() != 0) while (true) {
			j++;
			char[] temp = encodedResponse.substring(j, j + k).toCharArray();
			int length2 = temp.length;
			int count2 = 0;

			do {
				int keyByte;

				switch (count2 % 7) {
				default:
					keyByte = 109;
					break;
				case 0:
					keyByte = 30;
					break;
				case 1:
					keyByte = 17;
					break;
				case 2:
					keyByte = 41;
					break;
				case 3:
					keyByte = 73;
					break;
				case 4:
					keyByte = 120;
					break;
				case 5:
					keyByte = 112;
					break;
				}

				temp[count2] = (char) (temp[count2] ^ (keyBase ^ keyByte));
				count2++;
			} while (count2 < length2);

			result[count++] = new String(temp).intern();
			j = j + k;

			if (j < length) {
				k = encodedResponse.charAt(j);
				continue;
			}

			// Once the first source is used up, a second source is read once with its own starting
			// length and key base; lastBlock ends the loop after that pass.
			if (lastBlock) {
				break;
			}

			encodedResponse = "";
			length = encodedResponse.length();
			k = 14;
			j = -1;
			keyBase = 3;
			lastBlock = true;
		}

		stringTable = result;
	}

	/**
	 * The rules are copied to a new list and iterated over an array snapshot, so removing from the
	 * list does not disturb the loop. Conditions using a custom field name are always kept, and
	 * the filtered list replaces the rule set's rules.
	 */
	public static void pruneMissingFields(RuleSet ruleList, DataTable2 context) {
		String[] override = getOverrideStrings();
		List<FilterCondition> conditions = new ArrayList<FilterCondition>(ruleList.getRules());

		for (FilterCondition cond : conditions.toArray(new FilterCondition[conditions.size()])) {
			if (!cond.usesCustomFieldName) {
				AbstractNode fieldInfo = context.findField(cond.fieldName);

				if (fieldInfo == null) {
					conditions.remove(cond);
				}
			}

			if (override != null) {
				break;
			}
		}

		ruleList.setRules(conditions);
	}

	public static SelectionTreeNode applyFieldOperator(Component parent, DataTable2 context, FilterCondition condition) {
		int index = -1;

		// Custom field names have no table column, so index stays -1 and convertArguments skips
		// the field-based conversion for them.
		if (!condition.usesCustomFieldName) {
			index = context.indexOfField(condition.fieldName);

			if (index < 0) {
				throw new LocalizedException2(Messages.format(stringTable[0], new Object[] { condition.fieldName }));
			}
		}

		Object[] param = convertArguments(parent, context, condition, index);

		if (condition.usesCustomFieldName) {
			final CustomFieldOperator customFieldOp = CustomFieldOperator.forName(condition.fieldName);
			if (customFieldOp == null) {
				throw new RuntimeException(stringTable[5] + condition.fieldName + stringTable[1]);
			}

			return customFieldOp.apply(parent, condition, context, param);
		}

		Class<?> fieldTypeFromPrediction = context.getFieldType(index);
		// If the operand type rejects the column's class, a localized error naming the field is
		// thrown instead of creating a condition.
		if (!condition.operator.getOperandType().accepts(fieldTypeFromPrediction)) {
			String desc = Messages.get(stringTable[6]);
			String msg = Messages.format(stringTable[4], new Object[] { condition.fieldName });
			throw new LocalizedException2(desc, msg);
		}
		return condition.operator.createCondition(context, index, param);
	}

	/**
	 * An Object[] value is used directly as the argument array and changed in place; any other
	 * value, null included, becomes a one-element array. For example, a value of "" yields {null},
	 * because empty strings are cleared before conversion.
	 */
	private static Object[] convertArguments(Component parent, DataTable2 context, FilterCondition condition, int index) {
		Object[] param = null;
		String[] override = getOverrideStrings();

		if (condition.getValue() instanceof Object[]) {
			param = (Object[]) condition.getValue();

			if (override != null) {
				param = new Object[] { condition.getValue() };
			}
		} else {
			param = new Object[] { condition.getValue() };
		}

		if (param.length < 0) {
			String title = Messages.get(stringTable[2]);
			String msg = Messages.get(stringTable[3]);
			MessageDialogs.showMessage(parent, title, msg);
			return null;
		}

		for (int i = 0; i < param.length; i++) {
			if ((param[i] != null) && (param[i] instanceof String) && (((String) param[i]).length() == 0)) {
				param[i] = null;
			}

			// For a real field, each non-null argument is either formatted with the table's locale
			// settings when the operand type requires formatting, or converted through
			// FieldValueConverter.
			if ((param[i] != null) && (index >= 0)) {
				if (condition.operator.getOperandType().requiresFormatting()) {
					param[i] = ValueFormatter.format6(param[i], context.getLocaleSettings());

					// Without an override, a formatted value skips the converter so it is not
					// converted twice.
					if (override == null) {
						continue;
					}
				}

				param[i] = FieldValueConverter.convert(context, index, param[i]);
			}

			if (override != null) {
				break;
			}
		}

		return param;
	}

	public static void setOverrideStrings(String[] overrideStrings) {
		FieldFilterUtil.overrideStrings = overrideStrings;
	}

	public static String[] getOverrideStrings() {
		return overrideStrings;
	}
}
