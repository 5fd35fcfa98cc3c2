package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.datamodel.BlockOperation;
import com.quarelia.datamodel.PairNode;
import com.quarelia.util.OperationException;
import com.quarelia.util.ProcessingException;

/**
 * The R installation that the statistics steps run their scripts with: the R entry of the program's settings
 * ({@link BlockOperation#R_CONFIG}), as {@link AbstractStatisticsPanel#getState()} checks it.
 */
final class REnvironment {

	private REnvironment() {
	}

	/** Fails where no R executable is set up. */
	static void ensureReady() throws ProcessingException {
		PairNode entry = BlockOperation.R_CONFIG.getEntry();
		if (entry == null || entry.getExecutable() == null || entry.getExecutable().resource == null) {
			throw new ProcessingException(new OperationException());
		}
	}

	/** Writes the message to the runner's trace. */
	static void trace(String message) {
		RStatisticsRunner.logMessage(message);
	}
}
