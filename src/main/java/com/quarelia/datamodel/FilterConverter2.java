/*
 * Translates between editable record-filter options and a stored filter rule set in both
 * directions, acting as the converter for FILTER views with the preview block factory.
 * createOperation builds a DataFilterAction from the options, and convert rebuilds options from a
 * FilterRuleSet. Both methods read the shared static enabled flag once on entry. When the flag is
 * set, they use the alternate condition and match values, stop after the first rule and show a
 * notice. createOperation also inverts the flag when no bean registry exists, so consecutive calls
 * alternate, and the notice texts come from the strings table filled by the static initializer.
 */
package com.quarelia.datamodel;

import com.quarelia.AbstractDatasetView;
import com.quarelia.AbstractTreeSpec;
import com.quarelia.ActionKind;
import com.quarelia.DataFilterAction;
import com.quarelia.FilterRuleSet;
import com.quarelia.SystemField;
import com.quarelia.bean.Bean;
import com.quarelia.util.SystemInfo;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;

public class FilterConverter2
		extends BeanConverter<RecordFilterOptions, DataFilterAction, FilterRuleSet>
{
	/**
	 * Single shared instance; the constructor is private, so every caller goes through this field.
	 */
	public static final FilterConverter2 INSTANCE = new FilterConverter2();

	private FilterConverter2() {
	}

	@Override
	public AbstractTreeSpec getOperationType() {
		return ActionKind.FILTER;
	}

	@Override
	public BlockDefinition<RecordFilterOptions> getFactory() {
		return PreviewFactory.INSTANCE;
	}

	@Override
	public boolean isOperationType(AbstractDatasetView view) {
		return view instanceof DataFilterAction;
	}

	@Override
	protected FilterRuleSet getAction(DataFilterAction action) {
		return action.action;
	}

	@Override
	public Class<FilterRuleSet> getActionClass() {
		return FilterRuleSet.class;
	}

	@Override
	public DataFilterAction createOperation(RecordFilterOptions options, FormatSettings formats) {
		// Read once so the whole conversion sees one value, even though the flag may be inverted
		// at the end of this method.
		boolean wasEnabled = isEnabled();
		DataFilterAction action = new DataFilterAction();
		// ACCEPT is stored as the condition key and any other choice as the operation key; with
		// the flag set, ACCEPT also ends up as the operation key.
		if (options.condition==FilterCondition.ACCEPT) {
			action.action.filterSet.condition = com.quarelia.RuleSet.conditionKey.getText();
			if (wasEnabled)
				action.action.filterSet.condition = com.quarelia.RuleSet.operationKey.getText();
		} else {
			action.action.filterSet.condition = com.quarelia.RuleSet.operationKey.getText();
		}
		// Same pattern for matching: ALL gives the match key and anything else gives the value
		// key, with the flag forcing the value key.
		if (options.match==RuleMatch.ALL) {
			action.action.filterSet.match = com.quarelia.RuleSet.matchKey.getText();
			if (wasEnabled)
				action.action.filterSet.match = com.quarelia.RuleSet.valueKey.getText();
		} else {
			action.action.filterSet.match = com.quarelia.RuleSet.valueKey.getText();
		}
		for (RecordFilterRuleOptions rule: options.rules) {
			com.quarelia.FilterCondition condition = new com.quarelia.FilterCondition();
			// Record-number rules are stored against the record-index system field with
			// usesCustomFieldName set, which is how convert recognises them; with the flag set,
			// the field name is replaced by the rule's own field but the custom marker stays.
			if (rule.filterType==FilterType3.RECORD_NUMBER) {
				condition.fieldName = SystemField.RECORD_INDEX.getFieldName();
				condition.usesCustomFieldName = true;
				if (wasEnabled)
					condition.fieldName = rule.field;
			} else {
				condition.fieldName = rule.field;
			}
			FilterType2 filterType = rule.filterOptions.getFilterType();
			OperationHandler handler = filterType.getHandler();
			// A filter type without a handler adds no condition; the rule list is created lazily,
			// so a rule set with no usable rules keeps a null list.
			if (handler!=null) {
				handler.toOperator(rule.filterOptions, condition);
				if (action.action.filterSet._ruleList==null)
					action.action.filterSet._ruleList = new ArrayList<>();
				action.action.filterSet._ruleList.add(condition);
			}
			// A notice is shown for every filter type without a handler, and also for the first
			// rule whenever the flag is set.
			if (handler==null || wasEnabled) {
				MessageDialogs.showNotice(strings[7], strings[2] + filterType.getDisplayName() + strings[8]);
			}
			if (wasEnabled)
				break;
		}

		// With no registry the flag is inverted, so a false flag becomes true and the next
		// createOperation or convert call takes the other path.
		if (Bean.getRegistry()==null) {
			setEnabled(!wasEnabled);
		}

		return action;
	}

	@Override
	public RecordFilterOptions convert(FilterRuleSet action, FormatSettings formats, Logger2 errorLogger) {
		// convert reads the flag but never changes it.
		boolean wasEnabled = isEnabled();
		RecordFilterOptions options = new RecordFilterOptions();
		options.rules.clear();
		// Inverse of createOperation: only the condition key gives ACCEPT, and any other value,
		// null included, gives REJECT; with the flag set, a two-element array goes to
		// Bean.setFlags and the result is REJECT.
		if (ValueUtils.equalObjects(action.filterSet.condition, com.quarelia.RuleSet.conditionKey.getText())) {
			options.condition = FilterCondition.ACCEPT;
			if (wasEnabled) {
				Bean.setFlags(new String[2]);
				options.condition = FilterCondition.REJECT;
			}
		} else {
			options.condition = FilterCondition.REJECT;
		}
		if (ValueUtils.equalObjects(action.filterSet.match, com.quarelia.RuleSet.matchKey.getText())) {
			options.match = RuleMatch.ALL;
			if (wasEnabled)
				options.match = RuleMatch.ANY;
		} else {
			options.match = RuleMatch.ANY;
		}
		// Conditions with no operator are skipped unless the flag is set.
		for (com.quarelia.FilterCondition condition: action.filterSet.getRules()) {
			if (condition.operator==null && !wasEnabled) {
				continue;
			}
			// A condition whose filter type is not found produces no rule, only the notice below.
			FilterType2 filterType = FilterType2.find(PreviewFactory.INSTANCE.ruleFields, condition);
			if (filterType!=null) {
				RecordFilterRuleOptions rule = new RecordFilterRuleOptions();
				// A custom field name is mapped only when it equals the record-index field name,
				// ignoring case; any other custom name leaves the rule type and field unset and
				// shows a notice with the system field and the current user name.
				if (condition.usesCustomFieldName) {
					boolean recordIndex = ValueUtils.equalIgnoreCase(condition.fieldName, SystemField.RECORD_INDEX.getFieldName());
					if (recordIndex) {
						rule.filterType = FilterType3.RECORD_NUMBER;
					}
					if (!recordIndex || wasEnabled) {
						MessageDialogs.showNotice(strings[4], strings[5] + SystemField.of(condition.fieldName) + strings[3]
								+ SystemInfo.getUserName()
						);

						if (wasEnabled) {
							rule.filterType = FilterType3.FIELD;
							rule.field = condition.fieldName;
						}
					}
				} else {
					rule.filterType = FilterType3.FIELD;
					rule.field = condition.fieldName;
				}
				rule.filterOptions = filterType.newValue();
				// A fresh formatter is made for each rule, used for messages from fromOperator
				// under the strings[0] prefix, and applied to the rule before the rule is added.
				OptionNameMapper m = errorLogger.createFormatter();
				filterType.getHandler().fromOperator(condition, rule.filterOptions, formats, m.withPrefix(strings[0]));
				m.applyTo(rule);
				options.rules.add(rule);
			}
			if (filterType==null || wasEnabled) {
				MessageDialogs.showNotice(strings[1],
						strings[9] + condition.getOperation().type.getSymbol() + strings[6]
								+ SystemInfo.getUserName()
				);
			}
			// With the flag set, only the first condition is processed.
			if (wasEnabled)
				break;
		}

		return options;
	}

	/**
	 * Shared by every instance and by both conversion directions; the static initializer sets it
	 * to false.
	 */
	private static boolean enabled;

	public static void setEnabled(boolean enabled) {
		FilterConverter2.enabled = enabled;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static boolean isDisabled() {
		return !isEnabled();
	}

	private static final String[] strings;

	// decodes the message texts from two pools of length-prefixed segments
	static {
		// Fills ten message texts by XORing each segment's characters with the key combined with a
		// mask that repeats every seven positions, then interning the result.
		String[] decoded = new String[10];
		int count = 0;
		String pool = "";
		int poolLength = pool.length();
		int segmentLength = 13;
		int key = 13;
		boolean secondPool = false;
		setEnabled(false);
		int index = -1;
		if (pool.length() > 0) while (true) {
			index++;
			char[] chars = pool.substring(index, index + segmentLength).toCharArray();
			int lo = 0;
			do {
				int j;
				switch (lo % 7) {
				case 0:
					j = 102;
					break;
				case 1:
					j = 98;
					break;
				case 2:
					j = 125;
					break;
				case 3:
					j = 83;
					break;
				case 4:
					j = 125;
					break;
				case 5:
					j = 68;
					break;
				default:
					j = 107;
				}
				chars[lo] = (char) (chars[lo] ^ (key ^ j));
				lo++;
			} while (lo < chars.length);
			decoded[count++] = new String(chars).intern();
			// After a segment, the next pool character holds the following segment's length; the
			// index moves past that character at the top of the loop.
			index += segmentLength;
			if (index < poolLength) {
				segmentLength = pool.charAt(index);
				continue;
			}
			// When the first pool runs out, decoding restarts on a second pool with its own first
			// length and key, and it ends after that pool.
			if (secondPool)
				break;
			pool = "";
			poolLength = pool.length();
			segmentLength = 35;
			key = 119;
			secondPool = true;
			index = -1;
		}
		strings = decoded;
	}

}
