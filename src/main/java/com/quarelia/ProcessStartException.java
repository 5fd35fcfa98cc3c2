package com.quarelia;

public class ProcessStartException extends Exception {

	private static final long serialVersionUID = 1L;

	public ProcessStartException() {
		super();
	}

	public ProcessStartException(String message) {
		super(message);
	}

	public ProcessStartException(String message, Throwable cause) {
		super(message, cause);
	}

	public ProcessStartException(Throwable cause) {
		super(cause);
	}

	private String output;
	private String errorOutput;

	/** The failure of a process that the launcher ran and that exited with a non-zero code. */
	public static ProcessStartException create(ProcessLauncher launcher, com.quarelia.util.ProcessResult result) {
		ProcessStartException e = new ProcessStartException(launcher.commandLine() + ": exit code " + result.exitCode);
		e.output = result.stdout;
		e.errorOutput = result.stderr;
		return e;
	}

	/** What the process wrote to its standard output, or null. */
	public String getOutput() {
		return output;
	}

	/** What the process wrote to its error output, or null. */
	public String getErrorOutput() {
		return errorOutput;
	}
}
