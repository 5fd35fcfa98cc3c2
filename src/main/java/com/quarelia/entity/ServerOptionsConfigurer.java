/*
 * Builds a fresh ServerOptions on the given project model from application settings, the style
 * passed in and the oEmbed base URL. Outside classic desktop mode it also copies the
 * unreported-error count and time, a maintenance warning, the transaction service's execution
 * environment when that service is initialized, and user app parameters. applyAppParameters also
 * works on its own and creates ServerOptions when they are missing. A static array kept through
 * setState and getState is read first and decides whether Bean.setState runs at the end.
 */
package com.quarelia.entity;

import com.quarelia.datamodel.TransactionService;
import com.quarelia.FeatureGuard;
import com.quarelia.ExecutionEnvironment;
import com.quarelia.AppStyle;
import com.quarelia.ServerOptions;
import com.quarelia.ProjectModel3;
import com.quarelia.AppSettings;
import com.quarelia.AppParameterRegistry;
import com.quarelia.util.TimeStamped;
import com.quarelia.util.TempFileCache;
import com.quarelia.resman.WarningManager;
import com.quarelia.ent.omniserver.OembedEndpoint;
import com.quarelia.bean.Bean;

public final class ServerOptionsConfigurer {

	private static String[] state;

	static {
		if (getState() != null) {
			setState(new String[3]);
		}
	}

	/**
	 * Populate server options.
	 */
	public static void configureServerOptions(ProjectModel3 reportStore, AppStyle appStyle) {
		String[] currentState = getState();
		// Replacing the object drops any values from an earlier call, so each field starts from
		// its default before the branches below.
		reportStore.serverOptions = new ServerOptions();
		reportStore.serverOptions.unreportedErrorCount = 0;
		reportStore.serverOptions.defaultAppStyle = appStyle;
		reportStore.serverOptions.showExperimentalFeatures = AppSettings.instance.isExperimentalFeaturesEnabled();

		// Custom block execution setting
		reportStore.serverOptions.customBlockExecutionEnvironment = ExecutionEnvironment.DISABLED;
		reportStore.serverOptions.hideCommunityBlocks = false;

		// Classic desktop skips this block and keeps the zero error count and the DISABLED
		// environment set above.
		if (!FeatureGuard.isClassicDesktop()) {
			// Number of unreported errors
			TimeStamped errorCount = TempFileCache.getUnreportedErrors();
			reportStore.serverOptions.unreportedErrorCount = errorCount.counter;
			reportStore.serverOptions.unreportedErrorLastTime = errorCount.timestamp;

			// Maintenance warning
			reportStore.serverOptions.appMaintenanceWarning = WarningManager.instance.buildWarning(false);

			// The DISABLED default above is replaced only when this holds.
			if (TransactionService.isInitialized()) {
				// Overwrite default custom block settings
				reportStore.serverOptions.customBlockExecutionEnvironment = TransactionService.getInstance().getEnvironment();
			}

			// attach user app parameters
			applyAppParameters(reportStore);
		}

		// oEmbed endpoint
		reportStore.serverOptions.oEmbedRequestBaseUrl = OembedEndpoint.getEmbedBaseUrl();
		if (currentState != null) {
			Bean.setState(new String[5]);
		}
	}

	/**
	 * Set AppParameters to current ServerOptions
	 *
	 * @param reportStore current ReportStore
	 */
	public static void applyAppParameters(ProjectModel3 reportStore) {
		getState();
		// Lets this run before configureServerOptions; otherwise the existing options are kept and
		// only their parameter values are replaced.
		if (reportStore.serverOptions == null) {
			reportStore.serverOptions = new ServerOptions();
		}

		// attach user app parameters
		reportStore.serverOptions.appParameters.params = AppParameterRegistry.instance
				.getParameters()
				.getValues();
		if (Bean.getStateFlags() == null) {
			setState(new String[4]);
		}
	}

	public static void setState(String[] state) {
		ServerOptionsConfigurer.state = state;
	}

	public static String[] getState() {
		return state;
	}

}
