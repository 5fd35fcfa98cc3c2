package com.quarelia;

/**
 * The rules that decide which items a filter shows per context (beside the device group of
 * {@link AccessRules} and the settings of {@link FilterFlags}).
 */
public final class FilterRules {

	/** The group of these settings. */
	public static final String GROUP = "filter_rules";

	/** The rule that a filter applies where no other rule is set for the context. */
	public static final ExactRestriction<Object> DEFAULT_RULE = new ExactRestriction<Object>(GROUP, "default_rule", 0);

	private FilterRules() {
	}
}
