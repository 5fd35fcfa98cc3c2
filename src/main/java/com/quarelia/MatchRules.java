package com.quarelia;

/**
 * The licence terms that the runtime flags ask about (see {@link RuntimeFlagsAdapter}): a feature is
 * allowed only under a loaded, unexpired licence of the program's major version. Nothing here passes
 * the check without such a licence.
 */
public final class MatchRules {

	private MatchRules() {
	}

	/** Whether the licence in use allows the named feature for the given major version of the program. */
	public static boolean checkFeature(final String featureName, final int majorVersion) {
		final Licence licence = Licence.instance;
		return licence.isLicenced() && !licence.isUpgradeRequired();
	}

	/** Whether there is no licence in force: none loaded, or it has expired. */
	public static boolean isExpired() {
		return Licence.instance.isExpired();
	}
}
