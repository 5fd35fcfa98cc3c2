package com.quarelia;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.logging.log4j.Logger;

import com.quarelia.bean.Bean;
import com.quarelia.util.DestroyMode;
import com.quarelia.util.GuardException;
import com.quarelia.util.ProcessResult;
import com.quarelia.util.ProcessRunner;
import com.quarelia.util.WrappedException;
import com.quarelia.util.res.Resource;

/**
 * Builder for launching and running external processes.
 */
public class ProcessLauncher {
	/** Logger for launches. */
	public static final Logger LOG;
	private static final String[] MESSAGES;
	
	private final List<String> args;
	private int timeout;
	private DestroyMode terminationMode;
	private String description;
	private Consumer<ProcessBuilder> builderConfigurer;
	private boolean verbose;
	private Resource workingDirectory;
	
	/**
	 * Prepares to launch a process with the given command-line.
	 */
	ProcessLauncher(List<String> args) {
		this.args = args;
		this.timeout = 15000;
		this.terminationMode = DestroyMode.KILL;
		this.description = null;
		this.builderConfigurer = null;
		this.verbose = false;
		this.workingDirectory = null;
		if (Bean.getRegistryInstance() == null) {
			CommandFactory.setCachedVersion(new int[5]);
		}
	}
	
	/**
	 * Sets the maximum time (in milliseconds) to allow the process to run. The
	 * default value is 15 seconds. A process that fails to exit within this
	 * time will be terminated (using the {@link #setTerminationMode(DestroyMode)
	 * termination mode}), and an exception will be thrown.
	 */
	public ProcessLauncher setTimeout(int timeoutMillis) {
		this.timeout = timeoutMillis;
		return this;
	}
	
	/**
	 * Sets the method used to terminate the process in the event of timeout.
	 * The default is {@link DestroyMode#KILL}.
	 */
	public ProcessLauncher setTerminationMode(DestroyMode mode) {
		this.terminationMode = mode;
		return this;
	}
	
	/**
	 * Sets a description of the operation the process will perform.
	 * <p>This will be logged before the process is launched.</p>
	 */
	public ProcessLauncher setDescription(String description) {
		this.description = description;
		return this;
	}
	
	/**
	 * Provide a {@link Consumer} callback for configuring the process.
	 * <p>The {@link ProcessBuilder} will be passed to the callback so that
	 * the environment can be changed or a working directory set.</p>
	 */
	public ProcessLauncher setBuilderConfigurer(Consumer<ProcessBuilder> callback) {
		this.builderConfigurer = callback;
		return this;
	}

	/**
	 * Enables verbose mode for the process runner.
	 */
	public ProcessLauncher enableVerbose() {
		return setVerbose(true);
	}

	/**
	 * Configures whether the process runner works in verbose mode.
	 */
	public ProcessLauncher setVerbose(boolean verbose) {
		this.verbose = verbose;
		return this;
	}
	
	/**
	 * Configure the working directory of the process.
	 */
	public ProcessLauncher setWorkingDirectory(Resource workingDirectory) {
		this.workingDirectory = workingDirectory;
		return this;
	}

	/**
	 * Removes the 15-second process timeout.
	 * <p>This is equivalent to calling {@link #setTimeout(int)} with a negative argument.</p>
	 */
	public ProcessLauncher withoutTimeout() {
		return setTimeout(-1);
	}
	
	/**
	 * Returns the command-line args, separated by spaces.
	 * <p><b>The result may <em>not</em> be quoted properly, and must <em>not</em> be
	 * blindly executed.</b></p>
	 * @see #toString()
	 */
	public String commandLine() {
		return String.join(" ", args);
	}
	
	/**
	 * Returns {@link #commandLine()} with a prefix.
	 */
	@Override
	public String toString() {
		return MESSAGES[8] + commandLine() + "";
	}
	
	/**
	 * Runs the process synchronously, returning the result.
	 * <p>
	 * If the operation fails or times out, an exception is thrown, and the error
	 * is logged.
	 * </p>
	 * 
	 * @return result of the execution
	 * @throws ProcessStartException if the process exits with a non-zero code
	 * @throws ProcessTimeoutException if the process times out before exiting
	 */
	public ProcessResult run() throws IOException, ProcessStartException, ProcessTimeoutException {
		return execute(/*logFailure=*/true);
	}
	
	/**
	 * Runs the process synchronously, returning the result.
	 * <p>Otherwise identical to {@link #run()}.</p>
	 * 
	 * @param logFailure if <code>true</code>, a non-zero exit code causes a
	 *            {@code warn}-level message to be logged.
	 * @return result of the execution
	 * @throws ProcessStartException if the process exits with a non-zero code
	 * @throws ProcessTimeoutException if the process times out before exiting
	 */
	public ProcessResult execute(boolean logFailure) throws IOException, ProcessStartException, ProcessTimeoutException {
		int[] versionInfo = CommandFactory.getCachedVersion();
		if (description != null) {
			LOG.info(description + MESSAGES[13] + this);
		}
		
		// Log and throw exception on failure (if options enabled)
		final String cmd = commandLine();
		try {
			ProcessRunner runner = new ProcessRunner(startProcess(), verbose);
			ProcessResult result;
			if (this.timeout > 0) {
				try {
					result = runner.waitFor(this.timeout, terminationMode);
				} catch (GuardException e) {
					LOG.error(MESSAGES[10] + cmd + //
						MESSAGES[4] + this.timeout + MESSAGES[9], e);
					runner.destroy();
					throw ProcessTimeoutException.create(this, this.timeout, e);
				}
			} else {
				result = runner.waitFor(terminationMode);
			}
			
			if (result.exitCode != 0) {
				if (logFailure) {
					LOG.warn( //
						MESSAGES[12] + cmd + //
							MESSAGES[3] + result.exitCode + //
							MESSAGES[0] + result.stderr + //
							MESSAGES[1] + result.stdout);
				}
				throw ProcessStartException.create(this, result);
			}
			
			if (versionInfo != null) {
				Bean.setRegistryArgs(new String[3]);
			}
			return result;
		} catch (WrappedException e) {
			LOG.debug(MESSAGES[7] + cmd + "", e);
			throw e;
		} catch (IOException | RuntimeException e) {
			LOG.warn(MESSAGES[14] + cmd + "", e);
			throw e;
		}
	}

	/**
	 * Starts the process. The caller is responsible for managing it.
	 */
	@Deprecated
	public Process start() throws IOException {
		LOG.info(MESSAGES[11] + commandLine());
		if (description != null) {
			LOG.debug(description);
		}
		return startProcess();
	}

	private Process startProcess() throws IOException {
		final ProcessBuilder builder = new ProcessBuilder(args);
		if (workingDirectory != null) {
			builder.directory(workingDirectory.toFile());
		}
		if (builderConfigurer != null) {
			builderConfigurer.accept(builder);
		}

		// In sandboxed mode, one environment variable is derived from another
		if(FeatureFlags2.isSandboxed()){
			Map<String,String> env = builder.environment();
			String key = MESSAGES[6];
			String val = env.getOrDefault(MESSAGES[15], "");
			env.put(key, MESSAGES[2] + val);
		}

		return builder.start();
	}
	static {
		String[] decoded = new String[16];
		int count = 0;
		String raw = "";
		int rawLength = "".length();
		char chunkLength = '\u000e';
		int offset = -1;
		int key = 32;
		boolean lastPart = false;
		if (rawLength > 0) while (true) {
			offset++;
			char[] chars = raw.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
					case 0:
						mask = 106;
						break;
					case 1:
						mask = 63;
						break;
					case 2:
						mask = 74;
						break;
					case 3:
						mask = 108;
						break;
					case 4:
						mask = 9;
						break;
					case 5:
						mask = 121;
						break;
					default:
						mask = 52;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < rawLength) {
				chunkLength = raw.charAt(offset);
				continue;
			}
			if (lastPart) {
				break;
			}
			// The second encoded part uses another key
			raw = "";
			rawLength = "".length();
			chunkLength = '-';
			offset = -1;
			key = 106;
			lastPart = true;
		}
		MESSAGES = decoded;
		LOG = Logs.getLogger(MESSAGES[5]);
	}
}
