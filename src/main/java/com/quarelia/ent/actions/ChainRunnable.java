package com.quarelia.ent.actions;

import com.quarelia.util.Task5;

import java.io.PrintWriter;

/**
 * Runs a copy of a chain of actions, inside the session of the chain's credentials.
 */
class ChainRunnable extends Task5<Void, Exception> {

	final ChainAction owner;
	final ChainAction clonedChainAction;
	final PrintWriter stdout;
	final PrintWriter stderr;

	ChainRunnable(ChainAction owner, ChainAction clonedChainAction, PrintWriter stdout, PrintWriter stderr) {
		this.owner = owner;
		this.clonedChainAction = clonedChainAction;
		this.stdout = stdout;
		this.stderr = stderr;
	}

	@Override
	public Void call() throws Exception {
		ChainAction.runChain(clonedChainAction, stdout, stderr);
		return null;
	}
}
