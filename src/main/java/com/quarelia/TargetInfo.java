package com.quarelia;

/**
 * A target as offered in a list (TargetWrapper shows it by its name).
 */
public class TargetInfo {

	/** The name that the target is shown by. */
	public String targetName;
}
