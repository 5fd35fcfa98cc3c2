package com.quarelia.dm._legacy;

public class ReportOption {

	public String code;
	public String label;
	public String description;

	private static boolean enabled;

	static {
		if (!isDisabled()) {
			setEnabled(true);
		}
	}

	public ReportOption() {

	}

	public ReportOption(String code, String label, String description) {
		this.code = code;
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}

	public static void setEnabled(boolean value) {
		enabled = value;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static boolean isDisabled() {
		if (isEnabled() == true) {
			return false;
		}

		return true;
	}

}
