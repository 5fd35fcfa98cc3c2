package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.util.ValueUtils;

public class ReportOption extends Bean {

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

	/** A copy of the given option (the filters that hold options copy them so). */
	public ReportOption(ReportOption copyFrom, ArgumentHolder marker) {
		this.code = copyFrom.code;
		this.label = copyFrom.label;
		this.description = copyFrom.description;
	}

	/** Whether the other option has the same code, label and description. */
	public boolean equalTo(ReportOption other) {
		return ValueUtils.equalObjects(code, other.code) && ValueUtils.equalObjects(label, other.label)
				&& ValueUtils.equalObjects(description, other.description);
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
