package com.quarelia.bean.restapi;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.util.ValueUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Collectors;

public class VisibilityRuleEvaluator {

	public static boolean matchesVisibilityRule(ColumnSpec columnSpec, Bean rec) {

		int[] keys = getKeys();
		RestParameter[] rules = rulesOf(columnSpec);

		// A hidden column is never visible.
		if (columnSpec.hidden()) {
			return false;
		}
		// Rules only apply when the visibility state is SHOW.
		if (columnSpec.visibilityState() != VisibilityState.SHOW) {
			return true;
		}
		// If no rules, there is match.
		if (rules == null || rules.length == 0) {
			return true;
		}
		// Init 'all'/'any' matching - if 'all' is selected then we need all rules to match and vice versa.
		boolean result = Visibility.ALL.equals(columnSpec.visibility());
		for (RestParameter rule : rules) {
			// Read the value of the last field named by the rule from the record.
			Object value = new ArrayList<Object>(Arrays.asList(rule.name().split(messages[1]))).stream().collect(Collectors.reducing(null, (previous, fieldName) -> {
				if (rec == null) {
					return null;
				}
				Field field = BeanUtils3.findField(rec.getClass(), (String) fieldName);
				if (field == null) {
					return null;
				}
				return BeanUtils3.getFieldValue(rec, field);
			}));
			boolean match = false;
			// A case runs on into the next one only when keys are set.
			switch (rule.matchMode()) {
				case EQUALS:
					match = matchesRuleValue(value, rule);
					if (keys == null) {
						break;
					}
					Bean.initArgs(new String[3]);
				case NOT_EQUALS:
					match = !matchesRuleValue(value, rule);
					if (keys == null) {
						break;
					}
				case NOT_EMPTY:
					match = value != null && value.toString().isEmpty() == false && !(value instanceof ArrayList && ((ArrayList) value).isEmpty());
					if (keys == null) {
						break;
					}
				case MULTIPLE:
					match = value == null || value.toString().isEmpty() ? false : value instanceof ArrayList ? ((ArrayList) value).size() > 1 : false;
					if (keys == null) {
						break;
					}
				case IS_TRUE:
					match = value == null ? false : (Boolean) value == true;
					if (keys == null) {
						break;
					}
				case IS_FALSE:
					match = value == null ? false : (Boolean) value == false;
					if (keys == null) {
						break;
					}
				case IN:
					if (value == null) {
						value = "";
					}
					match = Arrays.asList(rule.values()).contains(value);
					if (keys == null) {
						break;
					}
				default:
					throw new IllegalStateException(messages[0] + rule.matchMode() + "");
			}
			result = Visibility.ALL.equals(columnSpec.visibility()) ? result && match : result || match;

			if (keys != null) {
				break;
			}
		}

		return result;
	}

	/** The visibility rules of the column, under each of the names that the beans set them by. */
	public static RestParameter[] rulesOf(ColumnSpec columnSpec) {
		return java.util.stream.Stream.of(columnSpec.visibleWhen(), columnSpec.condition(), columnSpec.conditions(), columnSpec.dependency(),
				columnSpec.dependencies(), columnSpec.visibleIf(), columnSpec.parameters(), columnSpec.parameter())
				.flatMap(Arrays::stream).toArray(RestParameter[]::new);
	}

	private static boolean matchesRuleValue(Object columnVal, RestParameter rule) {

		// Get the value to compare the column value to.
		Object ruleValue = null;
		if (rule.valueType() == ValueType.TEXT) {
			ruleValue = rule.suffix();
			columnVal = columnVal != null ? columnVal.toString() : null;
		} else if (rule.valueType() == ValueType.NUMBER) {
			ruleValue = rule.weight();
		} else {
			throw new IllegalStateException(messages[2]);
		}

		// Return comparison between column value and rule target value.
		return ValueUtils.equalObjects(ruleValue, columnVal);
	}


	private static int[] keys;

	private static final String[] messages;

	static {
		String[] strings = new String[3];
		int count = 0;
		String encoded = "";
		int end = encoded.length();
		char partLength = '\u0017';
		int start = -1;
		setKeys(null);
		int key = 26;
		if (end == 0) messages = strings; else while (true) {
			start++;
			char[] array = encoded.substring(start, start + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 36;
						break;
					case 1:
						mask = 58;
						break;
					case 2:
						mask = 2;
						break;
					case 3:
						mask = 75;
						break;
					case 4:
						mask = 115;
						break;
					case 5:
						mask = 18;
						break;
					default:
						mask = 48;
						break;
				}
				array[index] = (char) (array[index] ^ (key ^ mask));
				index++;
			} while (index < array.length);
			strings[count++] = new String(array).intern();
			if ((start += partLength) < end) {
				partLength = encoded.charAt(start);
				continue;
			}
			messages = strings;
			break;
		}
	}

	public static void setKeys(int[] keys) {
		VisibilityRuleEvaluator.keys = keys;
	}
	public static int[] getKeys() {
		return keys;
	}

}
