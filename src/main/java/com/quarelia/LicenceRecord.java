package com.quarelia;

/**
 * The licence that the installation keeps, as the about dialog's buy-now button hands it on
 * ({@link DialogApplyListener}): whether it may be used.
 */
public interface LicenceRecord {

	/** Whether the licence may be used: checked again against its record when {@code recheck} is set. */
	boolean canUseAfterCheck(boolean recheck);

	/** Whether the licence may be used: the same check as {@link #canUseAfterCheck(boolean)} (DialogApplyListener). */
	default boolean canUse(boolean recheck) {
		return canUseAfterCheck(recheck);
	}
}
