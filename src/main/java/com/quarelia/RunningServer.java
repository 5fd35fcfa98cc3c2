package com.quarelia;

/**
 * A local database engine process, found already running (ProcessLocator, by its process handle) or started
 * (LookupSearchHandler), seen as a {@link LookupResult}: a view of its {@link DatabaseProcess}.
 */
public class RunningServer implements LookupResult {

	private final DatabaseProcess process;

	private RunningServer(DatabaseProcess process) {
		this.process = process;
	}

	static RunningServer ofHandle(Database config, ProcessHandle processHandle, int port) {
		return new RunningServer(DatabaseProcess.ofHandle(config, processHandle, port));
	}

	static RunningServer ofProcess(Database config, Process process, int port) {
		return new RunningServer(DatabaseProcess.ofProcess(config, process, port));
	}

	/** The engine's process, as a connection to keep up (ConnectionSource2). */
	DatabaseProcess getProcess() {
		return process;
	}

	public int getPort() {
		return process.getPort();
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
