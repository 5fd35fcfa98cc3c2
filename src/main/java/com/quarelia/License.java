package com.quarelia;

public class License implements LicenseState, ProviderInfo, SoftKey {
	/** The licence token that the installation keeps. */
	private final LicenseInfo info;

	/** Whether the licence passed its check when it was read. */
	private final boolean valid;

	License(LicenseInfo info) {
		this.info = info;
		this.valid = info.isValid();
	}

	/** Whether the licence runs for a time only or no longer passes its check (LicenseGuard's "trial mode or invalid"). */
	@Override
	public boolean isTrialMode() {
		return !canUseAfterCheck(true) || !this.info.isPerpetual();
	}

	/**
	 * Whether the licence may be used: checked again against its stored record and today's date when
	 * {@code recheck} is set, else the result of the check made when it was read.
	 */
	@Override
	public boolean canUseAfterCheck(boolean recheck) {
		if (recheck) {
			return this.info.isValid();
		}
		return this.valid;
	}

	/** Whether the licence runs in full: it is not in trial mode (it passes its check and runs for no set time). */
	public boolean isFullMode() {
		return !isTrialMode();
	}

	/** Whether the licence is registered: it passed its check when it was read. */
	public boolean isRegistered() {
		return this.valid;
	}

	/** The key of the licence: the token that the installation keeps for it. */
	@Override
	public String getKey() {
		return this.info.getToken();
	}

	/**
	 * The state of the licence, by its expiry ({@link ExpiryType}'s name): PERPETUAL where it never expires, else
	 * EXPIRED once its expiry time has passed, NOT_EXPIRED before (the licence dialog's buttons follow it).
	 */
	public String getState() {
		if (this.info.isPerpetual()) {
			return ExpiryType.PERPETUAL.name();
		}
		return this.info.getExpiryTime() < System.currentTimeMillis() ? ExpiryType.EXPIRED.name() : ExpiryType.NOT_EXPIRED.name();
	}

	/** The folder of the installed program that the licence is kept for, which an update of it goes to; null where none is known. */
	public String getLocation() {
		final com.quarelia.util.res.Resource dir = com.quarelia.util.res.Files2.getInstallDir();
		return dir == null || dir.asFile() == null ? null : dir.asFile().getPath();
	}

	// Maps a license type code to its product display name; null for unknown codes.
	public static String licenseName(int majorVersion) {
		// Each code is tested once and returns at once, so the order of checks does not matter. No
		// code appears twice. A new branch with a code already listed would never be reached,
		// because the earlier match returns first.
		if (majorVersion==-107) {
			return "Omniscope Free Trial";
		}
		if (majorVersion==116) {
			return "Omniscope Evo Pro";
		}
		if (majorVersion==115) {
			return "Omniscope Evo Business";
		}
		if (majorVersion==111) {
			return "Omniscope Evo Enterprise";
		}
		if (majorVersion==83) {
			return "Omniscope Evo Professional OLD";
		}
		if (majorVersion==-119) {
			return "Omniscope Classic Editor";
		}
		if (majorVersion==104) {
			return "Omniscope Classic Publisher";
		}
		if (majorVersion==77) {
			return "Omniscope Viewer (empty license)";
		}
		if (majorVersion==48) {
			return "Omniscope Evo Report Viewer";
		}
		if (majorVersion==4) {
			return "Omniscope Professional (Workgroup)";
		}
		if (majorVersion==-118) {
			return "Omniscope (Hybrid) Editor + Evo Professional (Legacy)";
		}
		if (majorVersion==-111) {
			return "Omniscope Evo Professional (Legacy)";
		}
		if (majorVersion==110) {
			return "Omniscope Evo Team (Legacy)";
		}
		if (majorVersion==82) {
			return "Omniscope (Hybrid) Publisher + Evo Enterprise";
		}
		if (majorVersion==59) {
			return "Omniscope Standard (Workgroup)";
		}
		if (majorVersion==102) {
			return "Omniscope Professional (Non-commercial use)";
		}
		if (majorVersion==-77) {
			return "Omniscope Professional (Legacy)";
		}
		if (majorVersion==88) {
			return "Omniscope Professional (Commercial Publishing)";
		}
		if (majorVersion==-80) {
			return "Omniscope Desktop (Workgroup)";
		}
		if (majorVersion==-122) {
			return "Omniscope Free Trial (Non-commercial use)";
		}
		if (majorVersion==-123) {
			return "Omniscope Desktop (Non-commercial use)";
		}
		if (majorVersion==-108) {
			return "Omniscope Desktop (Commercial Publishing)";
		}
		
		// The codes from here on belong to separate product families. They share the same code
		// space, so a new code must not reuse any value above or below.
		if (majorVersion==47) {
			return "Visual Intelligence Home";
		}
		if (majorVersion==-30) {
			return "Visual Intelligence Growing Business";
		}
		if (majorVersion==-55) {
			return "Visual Intelligence Professional";
		}
		
		if (majorVersion==73) {
			return "FeatureFinder Studio Desktop";
		}
		if (majorVersion==-19) {
			return "FeatureFinder Studio Developer";
		}
		if (majorVersion==33) {
			return "FeatureFinder Enterprise";
		}
		if (majorVersion==49) {
			return "FeatureFinder Studio Web";
		}
		
		if (majorVersion==-101) {
			return "Omniscope Editor (old)";
		}
		if (majorVersion==-31) {
			return "Omniscope Lite (Commercial Publishing)";
		}
		if (majorVersion==91) {
			return "Omniscope Lite (Desktop)";
		}
		if (majorVersion==12) {
			return "Omniscope Publisher (old)";
		}
		if (majorVersion==44) {
			return "Omniscope Publisher (Legacy)";
		}
		if (majorVersion==67) {
			return "Omniscope Standard (Commercial Publishing)";
		}
		if (majorVersion==-46) {
			return "Omniscope Standard (Desktop, pre July 2005)";
		}
		if (majorVersion==-34) {
			return "Omniscope Standard (Desktop, pre Oct 2007)";
		}
		if (majorVersion==80) {
			return "Omniscope Standard (Trial, pre Oct 2007)";
		}
		if (majorVersion==78) {
			return "Omniscope Professional + DataPlayer (Desktop)";
		}
		if (majorVersion==94) {
			return "Omniscope Professional + DataPlayer (Commercial Publishing)";
		}
		if (majorVersion==113) {
			return "Omniscope Professional (Trial)";
		}
		if (majorVersion==22) {
			return "Omniscope DataPlayer";
		}
		if (majorVersion==105) {
			return "Omniscope Personal (Non-commercial use)";
		}
		if (majorVersion==-78) {
			return "Omniscope Personal";
		}
		if (majorVersion==101) {
			return "Legacy Omniscope Server (Workgroup)";
		}
		if (majorVersion==106) {
			return "Legacy Omniscope Server (Non-commercial use)";
		}
		if (majorVersion==-4) {
			return "Legacy Omniscope Server";
		}
		if (majorVersion==-5) {
			return "Legacy Omniscope ServerPlus (Commercial Publishing)";
		}
		
		// A name is never built for an unknown code, so callers must check for null before showing
		// the result.
		return null;
	}

	/**
	 * Hands back the same exception object it receives, without wrapping or copying it.
	 */
	private static Exception passThrough(Exception e) {
		return e;
	}
}
