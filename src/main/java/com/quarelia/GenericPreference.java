/*
 * Option value for bean-serialisable types, with base type code 0 unless a type is given.
 */
package com.quarelia;

public class GenericPreference<T extends com.quarelia.bean.BeanSerializer<T>> extends OptionValue<T> {

	private static String[] staticLabels;

	static {

		// Gives the shared label array five empty slots, but only when no array has been set yet.
		if (GenericPreference.getStaticLabels() == null) {
			GenericPreference.setStaticLabels(new String[5]);
		}

	}

	public GenericPreference(String name, String label) {
		super(name, label, 0);
	}

	public GenericPreference(String name, String label, int type) {
		super(name, label, type);
	}

	public GenericPreference(String name, String label, int type, T defaultValue) {
		super(name, label, type, defaultValue);
	}

	public static void setStaticLabels(String[] staticLabels) {
		GenericPreference.staticLabels = staticLabels;
	}

	public static String[] getStaticLabels() {
		return staticLabels;
	}
}
