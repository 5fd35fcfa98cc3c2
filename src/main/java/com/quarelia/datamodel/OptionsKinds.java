package com.quarelia.datamodel;

/**
 * The value check of a validate-data block: each record is tested against the record filter
 * rules, and the actions for some/all records passing or failing are applied to the counts.
 */
public class OptionsKinds extends ConnectorBase<ValueValidateDataOptions, RuleFilterStats> {

	public static final ConnectorBase INSTANCE = new OptionsKinds();

	private OptionsKinds() {
	}

	@Override
	public ValueValidateDataOptions createOptions(ValidateDataOptions options) {
		return options.valueValidateDataOptions;
	}

	@Override
	public RuleFilterStats createState(ValueValidateDataOptions options) {
		return new RuleFilterStats(options);
	}

	@Override
	public boolean isSupported(ValueValidateDataOptions options) {
		return options.recordFilterOptions != null
				&& (options.someFail.isEnabled() || options.allFail.isEnabled() || options.somePass.isEnabled() || options.allPass.isEnabled());
	}
}
