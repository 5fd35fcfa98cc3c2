package com.quarelia;

import java.awt.Color;

/**
 * The settings that a variable (a field of a data set) keeps on itself: its name, label, unit, pattern, number of
 * decimals, colour, order of values, and whether it is required and enabled (AbstractVariable).
 */
public final class VariablePrefs {

	public static final Property<String> NAME = pref("variable.name", null);
	public static final Property<String> LABEL = pref("variable.label", null);
	public static final Property<String> UNIT = pref("variable.unit", null);
	public static final Property<String> PATTERN = pref("variable.pattern", null);
	public static final Property<Integer> DECIMALS = pref("variable.decimals", Integer.valueOf(0));
	public static final Property<Boolean> REQUIRED = pref("variable.required", Boolean.FALSE);
	public static final Property<Boolean> ENABLED = pref("variable.enabled", Boolean.TRUE);
	public static final Property<Color> COLOR = pref("variable.color", null);
	public static final Property<OrderedValues> ORDER = pref("variable.order", null);

	/** Whether a feature is enabled for an activity, where the user set it; else null (AbstractVariable.isEnabledFor). */
	public static final FeaturePref FEATURE_ENABLED = new FeaturePref("feature_enabled");

	private VariablePrefs() {
	}

	/** A setting of a variable, with the value it has where none is set (getDefault()). */
	private static <T> Property<T> pref(String name, T defaultValue) {
		Property<T> property = new Property<T>(name, null, 0);
		property.setDefault(defaultValue);
		return property;
	}

	/** A switch per feature and activity that the user may set as a system property, as Settings3's switches. */
	public static final class FeaturePref {
		private final String name;

		FeaturePref(String name) {
			this.name = name;
		}

		/** The switch set for the key, or null where it is not set. */
		public Boolean lookup(CaseInsensitiveName key) {
			String value = System.getProperty("quarelia." + name + "." + key.getName());
			return value == null ? null : Boolean.valueOf(value);
		}
	}
}
