package com.quarelia.datamodel;

import com.quarelia.FilterCondition;
import com.quarelia.RuleSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the filter options of a database table query ({@link TableFilterOptions}) into the filter rules that the SQL
 * syntax renders into the select (RecordCountQuery): each rule's field and its filter's description, kept or dropped
 * as the options say, matching all or any of them.
 */
final class FilterRules {

	static final FilterRules INSTANCE = new FilterRules();

	private FilterRules() {
	}

	void apply(TableFilterOptions options, RuleSet rules) {
		final List<FilterCondition> conditions = new ArrayList<>();
		for (TableFilterRuleOptions rule : options.rules) {
			final FilterCondition condition = new FilterCondition();
			condition.fieldName = rule.field;
			rule.filterOptions.fillDescription(condition);
			conditions.add(condition);
		}
		rules.setRules(conditions);
		rules.condition = (options.condition == com.quarelia.datamodel.FilterCondition.REJECT ? RuleSet.operationKey : RuleSet.conditionKey).getName();
		rules.match = (options.match == RuleMatch.ANY ? RuleSet.valueKey : RuleSet.matchKey).getName();
	}
}
