package com.quarelia.entity;

import com.quarelia.ActivatedLicenceExpiryInfo;
import com.quarelia.AppInfo;
import com.quarelia.License;
import com.quarelia.ProviderRegistry;
import com.quarelia.util.RuntimeInfo;

/**
 * The licence warnings of the server (StartupWarnings): a trial that runs, a licence that expires or has expired,
 * and an installation that runs without a licence. Each warning holds its kind as its key and the licence's data
 * as its text.
 */
public final class WarningUtils {

	/** The key of the warning that a trial licence runs. */
	public static final String TRIAL_KEY = "trial";

	/** The key of the warning that the licence expires soon or has expired. */
	public static final String EXPIRY_KEY = "licenceExpiry";

	/** The key of the warning that no valid licence is installed. */
	public static final String LICENCE_KEY = "licence";

	private WarningUtils() {
	}

	/**
	 * Adds the trial warning where the installed licence is a valid one that runs for a set time only: its expiry
	 * summary. The warning is due in the trial's last days, or at once where forced.
	 */
	public static void addTrialWarning(final AppWarningsResponse response, final boolean forced) {
		final License licence = ProviderRegistry.getInstance();
		if (licence == null || !licence.isRegistered() || licence.isFullMode()) {
			return;
		}
		final ActivatedLicenceExpiryInfo expiry = RuntimeInfo.getExpiryInfo();
		if (forced || expiry.isExpiringSoon()) {
			response.warnings.add(AppWarningMessage.ofThirtyDays(TRIAL_KEY, String.valueOf(expiry.expirySummaryWhenCreated)));
		}
	}

	/**
	 * Adds the expiry warning where the licence expires within days or has expired: its expiry summary. A trial
	 * warning already in the response tells of the same expiry.
	 */
	public static void addExpiryWarning(final AppWarningsResponse response, final ActivatedLicenceExpiryInfo expiry) {
		if (expiry == null || !expiry.isExpiringSoon() || hasWarning(response, TRIAL_KEY)) {
			return;
		}
		response.warnings.add(AppWarningMessage.ofThirtyDays(EXPIRY_KEY, String.valueOf(expiry.expirySummaryWhenCreated)));
	}

	/** Adds the licence warning where no licence is installed or it does not pass its check: the machine's id, which a licence is issued for. */
	public static void addLicenceWarning(final AppWarningsResponse response) {
		final License licence = ProviderRegistry.getInstance();
		if (licence != null && licence.isRegistered()) {
			return;
		}
		response.warnings.add(AppWarningMessage.ofDefaultDismissal(LICENCE_KEY, String.valueOf(AppInfo.getMachineId())));
	}

	private static boolean hasWarning(final AppWarningsResponse response, final String key) {
		for (final AppWarningMessage warning : response.warnings) {
			if (key.equals(warning.internalKey)) {
				return true;
			}
		}
		return false;
	}
}
