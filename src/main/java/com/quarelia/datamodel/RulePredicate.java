/*
 * Tests a column against a set of field filters built from FieldChoiceRules, combined by the
 * configured match mode and condition.
 */
package com.quarelia.datamodel;

import com.quarelia.util.AppException;
import com.quarelia.util.FormatSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class RulePredicate implements Predicate<FormattedColumn> {

    private final FieldChoiceRules config;
    private final RuleSet<FormattedColumn, FieldFilter> matcher;

	/**
	 * Every rule is turned into a filter up front, so a bad rule fails construction with
	 * AppException instead of failing later inside test.
	 */
	public RulePredicate(FieldChoiceRules config, FormatSettings formats) throws AppException {
        this.config = config;
        final List<FieldFilter> ruleFilters = new ArrayList<>(config.rules.size());
        for (FieldFilterRule rule : config.rules) {
        	ruleFilters.add(FieldFilter.create(rule, formats));
        }
        this.matcher = new RuleSet<>(config.match, config.condition, ruleFilters);
	}

	@Override
	public boolean test(FormattedColumn column) {
        // No rules means no column matches, regardless of the match mode.
        if (config.rules.isEmpty()) {
            return false;
        }

        return matcher.matches(column);
	}
}
