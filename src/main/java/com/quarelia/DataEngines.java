package com.quarelia;

/**
 * Stand-in for the data engine service: the separate database server process that the data engine
 * queries run on (WarningManager asks it for the state behind a data engine warning). This build
 * starts no such server, so no engine is current and the warning shows its own message.
 */
public final class DataEngines {

	private final EngineStatus status;

	private DataEngines(final EngineStatus status) {
		this.status = status;
	}

	/** The engine the program is connected to; null while none runs (always, in this build). */
	public static DataEngines getCurrent() {
		return null;
	}

	/** The current engine; throws where none runs. */
	public static DataEngines getEngine() {
		final DataEngines engine = getCurrent();
		if (engine == null) {
			throw new ProcessingException3("No data engine is running");
		}
		return engine;
	}

	/** The engine's last reported state. */
	public EngineStatus getStatus() {
		return status;
	}
}
