package com.quarelia.queryapi;

import org.jooq.Condition;

/**
 * One stage of a select that is being built, to which conditions are added before it is built into a
 * {@link SelectBuilder} (a {@link WrappedQueryBuilder}).
 */
abstract class SelectStep {

	/** Adds the condition to the stage's WHERE clause. */
	abstract SelectStep where(Condition condition);

	/** The select that the stage has built. */
	abstract SelectBuilder build();
}
