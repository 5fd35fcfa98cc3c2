package com.quarelia;

/**
 * A local database engine process found already running (ProcessLocator), seen as a {@link LookupResult}: the
 * {@link DatabaseProcess} known only by its process handle.
 */
public class RunningServer implements LookupResult {

	private final DatabaseProcess process;

	private RunningServer(DatabaseProcess process) {
		this.process = process;
	}

	static RunningServer ofHandle(Settings3 config, ProcessHandle processHandle, int port) {
		return new RunningServer(DatabaseProcess.ofHandle(config, processHandle, port));
	}

	@Override
	public void stop(int timeoutMS) {
		process.terminate(timeoutMS);
	}

	@Override
	public boolean isRunning() {
		return process.isAlive();
	}

	@Override
	public MonetDbConnectionOptions getConfig() {
		return process.toConnectionSettings();
	}

	@Override
	public Integer getPid() {
		return (int) process.getPid();
	}

	@Override
	public String getDescription() {
		return process.describe();
	}
}
