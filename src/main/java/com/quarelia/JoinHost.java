package com.quarelia;

/** The owner of a join's {@link DataPanel}: it gives the settings the joined tables are made in and shows the result. */
public interface JoinHost {

	/** The settings that the joined tables are made in. */
	com.quarelia.util.TableFactory getFactory();

	/** Shows the result of the join; null where the join failed. */
	void setResult(MatchResult result);
}
