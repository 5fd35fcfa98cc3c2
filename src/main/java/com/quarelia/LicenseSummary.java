package com.quarelia;

/**
 * Stand-in for the summary of the installed licence that the support report prints. It is not rebuilt: it
 * always answers unlicensed (no licence text and no marks), whatever licence record is installed, and no check
 * passes through it.
 */
public final class LicenseSummary {

	LicenseSummary() {
	}

	/** The text of the licence: none, the stand-in answers unlicensed. */
	public String getLicenseString() {
		return null;
	}

	/** The marks of the licence: none, the stand-in answers unlicensed. */
	public Flags getFlags() {
		return null;
	}

	/** The marks that a licence's text may carry. */
	public static final class Flags {

		private final boolean primaryMarker;
		private final boolean secondaryMarker;

		public Flags(final boolean primaryMarker, final boolean secondaryMarker) {
			this.primaryMarker = primaryMarker;
			this.secondaryMarker = secondaryMarker;
		}

		public boolean hasPrimaryMarker() {
			return primaryMarker;
		}

		public boolean hasSecondaryMarker() {
			return secondaryMarker;
		}
	}
}
