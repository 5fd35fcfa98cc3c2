package com.quarelia;

import com.quarelia.util.ContextException;

/**
 * Runs the query steps that a chat's reasoning builds (DashboardBuilder.applyChecks hands it each check in turn):
 * a step runs on the state of that reasoning.
 */
public interface QueryHandler {

	void handle(ReasoningState state, QueryStep step) throws ContextException;
}
