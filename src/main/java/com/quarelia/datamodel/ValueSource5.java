package com.quarelia.datamodel;

/**
 * The source of a run whose notices {@link SummaryBuilder} gathers: it answers the run's own summary. (The
 * non-generic {@link ValueSource} is the matrix provider of a range; this is the summary family of SummaryBuilder.)
 */
public interface ValueSource5 {

	/** The run's own summary text, null where there is none. */
	String getKey();
}
