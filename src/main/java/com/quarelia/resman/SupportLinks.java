/*
 * Support URLs built from one base address, plus a global on/off switch that starts disabled and
 * changes only through setEnabled.
 */
package com.quarelia.resman;

public class SupportLinks {
	
	/**
	 * Every other link is this base followed by a path, so changing it moves all of them.
	 */
	public static final String supportHomeUrl = "https://helpdesk.example";
	
	public static final String solutionsUrl = supportHomeUrl + "/support/solutions";
	
	public static final String discussionsUrl = supportHomeUrl + "/support/discussions";
	
	public static final String dataEngineErrorsUrl = supportHomeUrl + "/support/solutions/articles/42000035801-data-engine-errors-troubleshooting";
	
	public static final String workflowExecutionUrl = supportHomeUrl + "/support/solutions/articles/42000036491-workflow-execution";
	
	public static final String sslConfigurationUrl = supportHomeUrl + "/support/solutions/articles/42000045654-security-web-server-ssl-configuration";

	public static final String multitenantReportUrl = supportHomeUrl + "/support/solutions/articles/articles/42000067114-multitenant-report-configuration";
	
	// -- static enabled ----------------------------------------------------

	/**
	 * Enable/disable support links globally.
	 * Controlled using setEnabled.
	 */
	private static boolean enabled = false;
	static {
		if (isEnabled()) {
			setEnabled(true);
		}
	}

	public static void setEnabled(boolean enabled) {
		SupportLinks.enabled = enabled;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	/**
	 * Always returns the opposite of isEnabled.
	 */
	public static boolean isDisabled() {
		if (!isEnabled()) {
			return true;
		}
		return false;
	}
	
}
