package com.quarelia.util;

import com.quarelia.Licence;
import com.quarelia.LicenceFeatures;
import com.quarelia.LicenceManager;

/**
 * The util-side way to the features of the licence in use, as LicenceManager reads them.
 * Without a loaded licence the features are those of the free edition, with every capability off.
 */
public final class Licensing {

	private Licensing() {
	}

	/** Whether a licence is loaded and in force (read, not expired, not corrupt), as the program's licence says. */
	public static boolean isLicenceLoaded() {
		return Licence.instance.isLicenced();
	}

	/** Whether the installation runs as the free edition (see EditionInfo.isFreeEdition()): so while no licence is in force. */
	public static boolean isFreeEdition() {
		return com.quarelia.EditionInfo.isFreeEdition();
	}

	/** Whether the installation runs a free trial: a licence in force that has not been activated; not while none is. */
	public static boolean isFreeTrial() {
		return Licence.instance.isLicenced() && !Licence.instance.isActive();
	}

	/**
	 * The "see also" text put after the reason that a licence restricts a feature: the licence page's address
	 * (AppResources.getLicenseUrl()). Its key is a hidden string, empty here; where the look-up fails, the text is empty.
	 */
	public static String getSeeAlsoText() {
		try {
			String url = AppResources.getLicenseUrl();
			return url != null ? url : "";
		} catch (NullPointerException e) {
			return "";
		}
	}

	/** Whether the licence lets the LLM take part in an AI chat: its AI features pack (off without a licence). */
	public static boolean isLlmEnabled() {
		return com.quarelia.FeatureFlags.canUseAiFeaturesPack();
	}

	/** Whether the program runs restricted: no licence is in force. */
	public static boolean isRestricted() {
		return !isLicenceLoaded();
	}

	/** The features of the licence in use (as {@link #getFeatures()}). */
	public static LicenceFeatures getLicense() {
		return getFeatures();
	}

	/** What is said where the licence does not allow a feature: where a licence is had ({@link #getSeeAlsoText()}). */
	public static String getUnlicensedMessage() {
		return getSeeAlsoText();
	}

	/** The features of the licence in use (as {@link #getFeatures()}). */
	public static LicenceFeatures getLicence() {
		return getFeatures();
	}

	/** The features of the licence in use. */
	public static LicenceFeatures getFeatures() {
		return LicenceManager.getLicence();
	}
}
