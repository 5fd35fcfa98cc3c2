/*
 * Records which platform the program runs on, set once, and answers edition, scheduler and licence
 * questions from that platform, the licence in AppContext.license, FeatureFlags and
 * DisplayEnvironment. setPlatform must run before getPlatform or describePlatform are used, and a
 * second call throws. Setting the platform also reports it through ErrorReporter2 and standard
 * error unless the app is embedded. Many licence checks go through checkEligibility or
 * isFullyLicensed, which let the primary display flag or secondary eligibility grant access, then
 * let isBlocked deny it, before looking at the licence or flags. User-facing text is read by index
 * from a table built in the static initialiser.
 */
package com.quarelia;

import com.quarelia.util.ErrorReporter2;
import java.awt.GraphicsEnvironment;

public class FeatureGuard
{
	/**
	 * Assigned only by setPlatform and never cleared; while null, the boolean checks below answer
	 * as if no platform applies instead of throwing.
	 */
	private static BaseSettings platform;

	/**
	 * Set to 0 when the class loads; getStateCode turns 0 into 13 and any other value into 0.
	 */
	private static int state;

	/**
	 * Thirteen slots, each read at a fixed index by the methods below.
	 */
	private static final String[] messages;

	public static BaseSettings getPlatform()
	{
		// Failing here makes callers that need a platform stop early instead of carrying a null
		// onward.
		if (platform == null)
			throw new IllegalStateException(messages[10]);
		return platform;
	}

	public static void setPlatform(BaseSettings newPlatform)
	{
		// The message includes the platform already set, so a duplicate call shows what it
		// collided with.
		if (platform != null)
			throw new IllegalStateException(messages[7] + platform);
		platform = newPlatform;
		// Runs after the assignment because logPlatformStatus and describePlatform read the field.
		logPlatformStatus();
	}

	private static void logPlatformStatus()
	{
		// In embedded use nothing is reported or printed.
		if (com.quarelia.util.AppContext.isEmbedded())
			return;
		if (platform == null)
			return;

		// When headless, an extra note is added to both the error report and the console line.
		boolean headless = GraphicsEnvironment.isHeadless();

		String deploymentDesc = describePlatform();
		String main = messages[8];
		String note = headless ? messages[9] : "";
		ErrorReporter2.report(main, deploymentDesc + note);

		// Three lines go to standard error, with the platform description in the middle one.
		System.err.println(messages[2]);

		String msg;
		msg = messages[0] + deploymentDesc + (headless ? messages[4] : "");
		System.err.println(msg);

		System.err.println(messages[1]);
	}

	public static String describePlatform()
	{
		String deploymentDesc = null;
		// The ordinal lookup maps the enum to case numbers; platform must already be set, or
		// platform.ordinal() throws NullPointerException.
		switch (ModeOrdinalMap.modeOrdinals[platform.ordinal()])
		{
			case 1:
				deploymentDesc = messages[11];
				break;
			// The second case has two descriptions, chosen by the primary display flag.
			case 2:
				if (isPrimaryFlagSet())
					deploymentDesc = messages[12];
				else
					deploymentDesc = messages[3];
				break;
			// Any platform value the map sends elsewhere is rejected.
			default:
				throw new IllegalStateException(messages[5] + platform);
		}
		return deploymentDesc;
	}

	public static boolean isPlatformSet()
	{
		return platform != null;
	}

	public static boolean isClassicDesktop()
	{
		// Checking first avoids the exception getPlatform throws when nothing is set.
		if (!isPlatformSet())
			return false;
		return getPlatform() == BaseSettings.CLASSIC_DESKTOP;
	}

	public static boolean isFullEditionAllowed()
	{
		if (!isPlatformSet())
			return false;
		if (getPlatform() == BaseSettings.CLASSIC_DESKTOP)
			return true;
		// Only the two named platforms are handled, so a new BaseSettings value needs its own
		// branch here.
		if (getPlatform() != BaseSettings.SERVER_OR_X)
			throw new IllegalStateException();
		// On SERVER_OR_X the full edition is allowed unless AppContext reports a restricted run.
		if (com.quarelia.util.AppContext.isRestricted())
			return false;
		return true;
	}

	@SchedulerRef("com.quarelia.profiles.Profile.canUseFullScheduler()")
	public static boolean canUseFullScheduler()
	{
		return FeatureFlags.isFullSchedulerEnabled();
	}

	@SchedulerRef("com.quarelia.profiles.Profile.canUseBasicScheduler()")
	public static boolean canUseBasicScheduler()
	{
		// Full scheduler access implies basic access.
		return canUseFullScheduler() || FeatureFlags.isBasicSchedulerEnabled();
	}

	public static boolean canUseAnyScheduler()
	{
		// Gives the same result as canUseBasicScheduler, which already includes the full case.
		return canUseFullScheduler() || canUseBasicScheduler();
	}

	public static int getSchedulerLimit()
	{
		// One scheduler when limited, otherwise Integer.MAX_VALUE as an effectively unbounded
		// count.
		return FeatureFlags.isSchedulerLimited() ? 1 : Integer.MAX_VALUE;
	}

	public static boolean hasLicensedAccess()
	{
		// Eligibility comes first; a loaded licence then only needs ordinary access, not full
		// access.
		if (!checkEligibility())
			return false;
		if (com.quarelia.util.AppContext.license == null)
			return false;
		if (!com.quarelia.util.AppContext.license.hasAccess())
			return false;
		return true;
	}

	/**
	 * Whether the licensed features are active: only with a loaded licence that gives access.
	 */
	public static boolean isActive()
	{
		return hasLicensedAccess();
	}

	/**
	 * Whether the guarded features are enabled: only with a loaded licence that gives access.
	 */
	public static boolean isEnabled()
	{
		return hasLicensedAccess();
	}

	/**
	 * Whether the licence is suspended: no licence is loaded, or the loaded one is not valid.
	 */
	public static boolean isSuspended()
	{
		// The exact inverse of isLicensed.
		if (com.quarelia.util.AppContext.license == null)
			return true;
		return !com.quarelia.util.AppContext.license.isValid();
	}

	/**
	 * Whether the guarded features are available: only with a loaded licence that gives access.
	 */
	public static boolean isAvailable()
	{
		return hasLicensedAccess();
	}

	/**
	 * Whether the guarded features are disabled: no loaded licence gives access.
	 */
	public static boolean disabled1()
	{
		return !hasLicensedAccess();
	}

	/**
	 * Whether the licensed features are allowed: only with a loaded licence that gives access.
	 */
	public static boolean isAllowed()
	{
		return hasLicensedAccess();
	}

	/**
	 * Whether a valid licence is loaded.
	 */
	public static boolean isLicensed()
	{
		if (com.quarelia.util.AppContext.license == null)
			return false;
		return com.quarelia.util.AppContext.license.isValid();
	}

	/**
	 * Whether the web app may run: only with a loaded licence that gives full access.
	 */
	public static boolean isWebAppEnabled()
	{
		return isFullyLicensed();
	}

	/**
	 * Whether billing is used: only on a server with a loaded licence that gives full access.
	 */
	public static boolean isBillingEnabled()
	{
		// isServerPlatform is also true when no platform is set, because isClassicDesktop returns
		// false then.
		return isServerPlatform() && isFullyLicensed();
	}

	/**
	 * Whether private project templates may be used: only with a loaded licence that gives full access.
	 */
	public static boolean canUsePrivateProjectTemplates()
	{
		return isFullyLicensed();
	}

	public static boolean readDebugFlag()
	{
		String propertyKey = messages[6];
		// A missing property reads as false.
		boolean enabled = RuntimeEnv.getBooleanProperty(propertyKey, false);
		return enabled;
	}

	public static boolean isEligible()
	{
		return checkEligibility();
	}

	private static boolean checkEligibility()
	{
		// Order matters: the primary flag and secondary eligibility grant access before isBlocked
		// can deny it, and only then does the full scheduler flag decide.
		if (isPrimaryFlagActive())
			return true;
		if (isSecondaryEligible())
			return true;
		if (isBlocked())
			return false;
		return canUseFullScheduler();
	}

	public static boolean canUseAdvanced()
	{
		return isFullyLicensed();
	}

	public static boolean canUseExtension()
	{
		return FeatureFlags.isExtensionEnabled();
	}

	public static boolean isFullSchedulerAvailable()
	{
		return canUseFullScheduler();
	}

	@SchedulerRef("com.quarelia.profiles.Profile.canUseFullScheduler()")
	public static boolean isFullSchedulerLicensed()
	{
		// Both the base licence and full scheduler access are needed.
		if (!FeatureFlags.isBaseLicensePresent())
			return false;
		if (!canUseFullScheduler())
			return false;
		return true;
	}

	public static boolean isFullyLicensed()
	{
		if (isPrimaryFlagActive())
			return true;
		if (isSecondaryEligible())
			return true;
		if (isBlocked())
			return false;
		// With no grant or block, a licence is needed only when licence checks are on, and it must
		// give full access. For example, a licence with ordinary access alone returns false here,
		// though hasLicensedAccess could accept it.
		if (!FeatureFlags.isLicenseCheckEnabled())
			return false;
		if (com.quarelia.util.AppContext.license == null)
			return false;
		if (!com.quarelia.util.AppContext.license.hasFullAccess())
			return false;
		return true;
	}

	public static boolean isUnrestrictedAccess()
	{
		// A block outranks everything, and an unset platform counts as unrestricted.
		if (isBlocked())
			return false;
		if (!isPlatformSet())
			return true;
		if (isClassicDesktop())
			return true;
		if (isEligible())
			return true;
		return false;
	}

	public static boolean hasBaseLicense()
	{
		return FeatureFlags.isBaseLicensePresent();
	}

	public static boolean isLicenseActive()
	{
		return FeatureFlags.isLicenseCurrent();
	}

	public static boolean hasExtendedLimits()
	{
		return FeatureFlags.isExtendedLimitsEnabled();
	}

	public static boolean isCompliantLicense()
	{
		if (!hasBaseLicense())
			return false;
		if (!FeatureFlags.isCompliant())
			return false;
		return true;
	}

	private static boolean hasOverride()
	{
		// Embedded use counts as an override whatever FeatureFlags says.
		if (com.quarelia.util.AppContext.isEmbedded())
			return true;
		return FeatureFlags.isOverrideEnabled();
	}

	private static boolean checkOverride()
	{
		return hasOverride();
	}

	public static boolean isOverridden()
	{
		return checkOverride();
	}

	public static boolean isRestrictedEdition()
	{
		// An unlocked edition wins; otherwise every case except classic desktop, an unset platform
		// included, is restricted.
		if (FeatureFlags.isEditionUnlocked())
			return false;
		return !isClassicDesktop();
	}

	public static boolean isNonDesktopPlatform()
	{
		return !isClassicDesktop();
	}

	private static boolean checkPrimaryFlag()
	{
		return isPrimaryFlag();
	}

	public static boolean isPrimaryFlagSet()
	{
		return checkPrimaryFlag();
	}

	public static boolean isPrimaryFlagOn()
	{
		return checkPrimaryFlag();
	}

	public static boolean isPrimaryFlagActive()
	{
		return checkPrimaryFlag();
	}

	public static boolean isPrimaryFlagEnabled()
	{
		return checkPrimaryFlag();
	}

	public static boolean isPrimaryFlag()
	{
		// Every primary flag variant above resolves to this display environment check.
		return DisplayEnvironment.isEnabled();
	}

	public static boolean isSecondaryFlag()
	{
		return DisplayEnvironment.strictMode;
	}

	public static boolean isSecondaryEligible()
	{
		// All must hold: strict mode on, a licence loaded, licence checks on, the licence valid,
		// and either full or ordinary access.
		if (!isSecondaryFlag())
			return false;
		if (com.quarelia.util.AppContext.license == null)
			return false;
		if (!FeatureFlags.isLicenseCheckEnabled())
			return false;
		if (!com.quarelia.util.AppContext.license.isValid())
			return false;
		if (com.quarelia.util.AppContext.license.hasFullAccess())
			return true;
		if (com.quarelia.util.AppContext.license.hasAccess())
			return true;
		return false;
	}

	public static boolean isBlocked()
	{
		// Returns true only when the primary flag is set, isPrimaryFlagEnabled is false, and a
		// licence is loaded without full access.
		if (!isPrimaryFlag())
			return false;
		if (isPrimaryFlagEnabled())
			return false;
		if (com.quarelia.util.AppContext.license == null)
			return false;
		if (com.quarelia.util.AppContext.license.hasFullAccess())
			return false;
		return true;
	}

	public static boolean isServerPlatform()
	{
		return !isClassicDesktop();
	}

	public static void setState(int value)
	{
		state = value;
	}

	public static int getState()
	{
		return state;
	}

	public static int getStateCode()
	{
		int current = getState();
		// Example: right after class load state is 0, so this returns 13; after setState(5) it
		// returns 0.
		if (current == 0)
			return 13;
		return 0;
	}

	/**
	 * Runs once at class load, resetting state to 0 and filling the table that becomes messages.
	 */
	static
	{
		String[] messagetable = new String[13];
		int mti = 0;
		String ma = "";
		int la = "".length();
		char mdc = '\t';
		setState(0);
		int mdi = -1;
		int mkey = 50;
		boolean lastPart = false;

		// Each chunk is XOR-decoded; the character after a chunk gives the next chunk's length
		if (la != 0)
		while (true)
		{
			mdi++;
			String mstr = ma.substring(mdi, mdi + mdc);
			char[] mdm = mstr.toCharArray();
			int mdj = 0;
			do
			{
				int mask;
				switch (mdj % 7)
				{
					case 0:
						mask = 73;
						break; // I
					case 1:
						mask = 39;
						break; // '
					case 2:
						mask = 79;
						break; // O
					case 3:
						mask = 117;
						break; // u
					case 4:
						mask = 52;
						break; // 4
					case 5:
						mask = 127;
						break; // DEL
					default:
						mask = 65;
						break; // A
				}
				mdm[mdj] = (char) (mdm[mdj] ^ (mkey ^ mask));
				mdj++;
			}
			while (mdj < mdm.length);
			messagetable[mti++] = new String(mdm).intern();

			mdi += mdc;
			if (mdi < la)
			{
				mdc = ma.charAt(mdi);
				continue;
			}
			if (lastPart)
				break;
			// continue with the second packed string, which uses another key
			ma = "";
			la = "".length();
			mdc = '\u0011';
			mdi = -1;
			mkey = 11;
			lastPart = true;
		}

		// Publishing the finished table in one assignment keeps messages final.
		messages = messagetable;
	}

	private static IllegalStateException thrown(IllegalStateException ex)
	{
		return ex;
	}
}
