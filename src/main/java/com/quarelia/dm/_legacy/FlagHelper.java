package com.quarelia.dm._legacy;

import java.util.List;

/**
 * The run-time flag that the account connection details and dialog test as they hash and build their data: unset
 * until a caller sets it. An instance is what a connection to the account answers (AccountConnectionDialog's
 * result, handed to DynamicReportOptions): the account's campaigns.
 */
public class FlagHelper {

	/** The campaigns of the account. */
	public List<CampaignSummary> campaigns;

	private static volatile boolean flag;

	public static boolean isFlagSet() {
		return flag;
	}

	public static void setFlag(boolean value) {
		flag = value;
	}
}
