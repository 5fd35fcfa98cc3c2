package com.quarelia;

/**
 * The measures that a measure option (BaseOptions) can stand for besides a field: their settings, for the titles and
 * keys of the measure lists and for the fields that a default measure fits.
 */
public interface ToggleAction {

	/** The count of records (the setting of AggregateFunction2.RECORD_COUNT). */
	AbstractAttribute RECORD_COUNT = SettingRegistry.PROFILE_OPTION;

	/** The setting of a new field measure (the sum); a field fits it where its class is assignable. */
	AbstractAttribute defaultAttribute = SettingRegistry.DEFAULT_OPTION;

	/** The setting of a formula measure (MeasureType.FORMULA). */
	AbstractAttribute FORMULA = new FormulaMeasureFunction();
}
