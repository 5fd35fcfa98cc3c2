package com.quarelia;

/**
 * Runs a {@link RecoverySource} so that its failure is caught and answered as a {@link RecoveryResult}.
 */
final class RecoveryRunner {

	private RecoveryRunner() {
	}

	static RecoveryResult runWithRecovery(RecoverySource source) {
		try {
			return new RecoveryResult(source.run(), null);
		} catch (Exception e) {
			return new RecoveryResult(null, e);
		}
	}
}
