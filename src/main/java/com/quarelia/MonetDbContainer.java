/*
 * Represents one named database instance that is started, probed and stopped only by running
 * external commands through a CommandFactory, and exposes its JDBC connection settings. start4 and
 * startRedirected run a start command under a time-tagged name, then run a second command whose
 * stdout becomes the instance name stored in the new object. isRunning and stop issue further
 * commands against that name. A static string table filled once at class load supplies every
 * command argument and message, and a static counter, initCount, is shared by the start methods
 * and getStatusCode.
 */
package com.quarelia;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

import com.quarelia.bean.Bean;
import com.quarelia.util.DestroyMode;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.GuardException;
import com.quarelia.util.Locales;
import com.quarelia.util.ProcessResult;
import com.quarelia.util.ProcessRunner;
import com.quarelia.util.ResourceException;
import com.quarelia.util.res.Resource;

public class MonetDbContainer implements LookupResult {

	public static final String EMPTY = "";
	private static final String defaultHost;
	private static final String defaultUsername;
	private static final String defaultPassword;
	private static final String[] strings;

	private final String instanceName;
	private final String host;
	private final int port;
	private final String username;
	private final String password;
	private final CommandFactory executor;
	private final Database environment;
	/**
	 * Only startRedirected sets this; stop destroys it when present, so instances from connect or
	 * start4 only stop through the external command.
	 */
	@Deprecated
	private Process process; // may be null

	static {
		// Decode the string table
		final String[] decoded = new String[60];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int segmentLength = 5;
		int key = 45;
		boolean secondPart = false;
		int pos = -1;
		// Walks the data in segments: each segment is XORed with key combined with a mask that
		// cycles through seven values by position, and the character after a segment gives the
		// next segment's length. When one data block is used up, the second block is read with a
		// new key and starting segment length, then the loop ends.
		if (dataLength > 0) while (true) {
			pos++;
			final char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
			int j = 0;
			do {
				final int mask;
				switch (j % 7) {
					case 0:
						mask = 104;
						break;
					case 1:
						mask = 37;
						break;
					case 2:
						mask = 95;
						break;
					case 3:
						mask = 2;
						break;
					case 4:
						mask = 91;
						break;
					case 5:
						mask = 42;
						break;
					default:
						mask = 118;
						break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos < dataLength) {
				segmentLength = data.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			data = "";
			dataLength = "".length();
			segmentLength = 2;
			pos = -1;
			key = 92;
			secondPart = true;
		}
		strings = decoded;
		defaultUsername = strings[54];
		defaultPassword = strings[54];
		defaultHost = strings[52];
	}

	/**
	 * Every reference argument except process is required non-null and fails fast with
	 * NullPointerException.
	 */
	MonetDbContainer(String instanceName, String host, int port, String username, String password, CommandFactory executor, Database environment, Process process) {
		this.instanceName = Objects.requireNonNull(instanceName);
		this.host = Objects.requireNonNull(host);
		this.port = port;
		this.username = Objects.requireNonNull(username);
		this.password = Objects.requireNonNull(password);
		this.executor = Objects.requireNonNull(executor);
		this.environment = Objects.requireNonNull(environment);
		this.process = process;
	}

	@Override
	public void stop(int timeoutMS) {
		// Both assertions are checked only when the JVM runs with assertions enabled.
		assert !SetupFlags.kpatSetup2;
		try {
			// The timeout goes to the command in whole seconds, rounded up: 2500 ms becomes 2.5,
			// then 3. The runner gets one extra second (3500 ms here) so the command can finish
			// its own wait first, and LEAVE_RUNNING keeps it alive if that limit is hit.
			executor.newProcess(strings[53], strings[20], Long.toString(Math.round(Math.ceil(timeoutMS / 1000f))), instanceName)
					.setTimeout(timeoutMS + 1000)
					.setTerminationMode(DestroyMode.LEAVE_RUNNING)
					.setDescription(strings[31] + instanceName)
					.setBuilderConfigurer(null)
					.run();
			assert !isRunning();
		} catch (ProcessStartException e) {
			// A failure to start the stop command is ignored if the instance is down anyway; it is
			// rethrown only while the instance still runs.
			if (isRunning()) {
				System.err.println(e);
				throw new IllegalStateException(strings[9] + instanceName + strings[32], e);
			}
		} catch (Exception e) {
			// On any other failure the child process, if one exists, is destroyed before
			// rethrowing; a failure while destroying is reported but does not hide the first
			// exception.
			try {
				if (process != null)
					process.destroy();
			} catch (Exception f) {
				ErrorReporter3.reportQuietly(f);
				f.printStackTrace();
			}
			ErrorReporter3.reportQuietly(e);
			throw new IllegalStateException(e);
		}
		if (process != null)
			process.destroy();
	}

	@Override
	public boolean isRunning() {
		try {
			// Lists instances filtered by this name; the command's argument is chosen by the
			// auto-update flag. The result is true only when the output equals the instance name.
			ProcessResult r = executor.newProcess(strings[55], strings[8], ((FeatureFlags2.isAutoUpdate()) ? strings[19] + instanceName + EMPTY : strings[28] + instanceName), strings[15], strings[59]).run();
			assert r.exitCode == 0;
			return instanceName.equals(StringUtils.strip(r.stdout, EMPTY));
		} catch (IOException | ProcessStartException e) {
			throw new IllegalStateException(e);
		} catch (ProcessRunException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public MonetDbConnectionOptions getConfig() {
		final MonetDbConnectionOptions c = new MonetDbConnectionOptions();
		// The database name comes from the environment, so two instances of one environment
		// connect to the same database name.
		c.databaseName = environment.getName(); // Use the name of the environment, not the name of the instance
		c.host = host;
		c.port = port;
		c.passwordOptions.username = username;
		c.passwordOptions.password = password;
		// Adds one extra JDBC parameter, with the value 60000.
		c.additionalParams.add(new JdbcConnectionParam(strings[18], Integer.toString(60000)));
		return c;
	}

	@Override
	public Integer getPid() {
		return null;
	}

	public String getInstanceName() {
		return instanceName;
	}

	@Override
	public String getDescription() {
		return strings[17] + instanceName;
	}

	/**
	 * Builds a handle for an instance that is assumed to be running already; nothing is started,
	 * no process is held, and host and credentials come from the string table.
	 */
	public static MonetDbContainer connect(String instanceName, int port, Database environment) {
		final CommandFactory javaVersionProbe = CommandFactory.ofDefault();
		return new MonetDbContainer(instanceName, strings[3], port, strings[37], strings[54], javaVersionProbe, environment, null);
	}

	public static MonetDbContainer start4(CommandFactory executor, int port, Database environment, String instanceName) throws IOException, ProcessStartException, ProcessRunException {
		// The counter is read before starting, so Bean.init runs only if it was zero at entry.
		final int count = getInitCount();

		// Validate params
		assert instanceName.toLowerCase(Locales.DEFAULT).equals(instanceName);

		// Prepare other dirs
		final Path dbfarmDir;
		try {
			dbfarmDir = environment.getDbFarm().getLocalPath();
		} catch (ResourceException e) {
			throw new IllegalStateException(e);
		}

		final Resource sockDir = environment.getSockDir();
		if (!sockDir.exists()) {
			sockDir.create(EMPTY);
		}

		final Path sockDirPath;
		try {
			sockDirPath = sockDir.getLocalPath();
		} catch (ResourceException e) {
			throw new IllegalStateException(e);
		}

		// Tagging the name with the current time in milliseconds lets the lookup below find the
		// instance just started.
		final String FQbatName = instanceName + EMPTY + System.currentTimeMillis();

		// Build the start command
		final List<String> cmd = new ArrayList<>();
		cmd.addAll(List.of(
				strings[43],
				strings[14],
				strings[47],
				strings[51],
				strings[36] + Integer.toString(port) + strings[57],
				strings[49],
				dbfarmDir + strings[30] + environment.getName(),
				strings[49],
				sockDirPath + strings[5],
				strings[6],
				FQbatName));
		// In verbose mode two extra arguments are added, built from the two cached command
		// outputs.
		if (FeatureFlags2.isVerbose()) {
			cmd.addAll(List.of(strings[38], getCachedOutputTwo() + EMPTY + getCachedOutputOne()));
		}

		cmd.addAll(List.of(
				strings[50],
				strings[45],
				strings[22]));
		executor.newProcess(cmd)
				.setTimeout(15000)
				.setTerminationMode(DestroyMode.KILL)
				.setDescription(strings[27])
				.run();

		// Look up the new instance name
		final ProcessLauncher mdbctl = (FeatureFlags2.isAutoUpdate() ? executor.newProcess(strings[55], strings[39], strings[40] + FQbatName + EMPTY) : executor.newProcess(strings[55], strings[39], strings[0] + FQbatName));
		final ProcessResult r = mdbctl.run();
		final String newinstanceName = r.stdout;
		// The supplier builds the message, with the lookup command, its exit code, stderr and
		// stdout, only when stdout is null.
		Objects.requireNonNull(newinstanceName, () -> strings[44] + mdbctl + strings[29] + r.exitCode + strings[42] + r.stderr + strings[10] + r.stdout);

		// Build and return instance
		final MonetDbContainer instance = new MonetDbContainer(newinstanceName, defaultHost, port, defaultUsername, defaultPassword, executor, environment, null);
		if (count == 0) {
			Bean.init(new String[4]);
		}
		return instance;
	}

	private static String runCommand(String c) {
		try {
			// Runs one command with c as its argument, waits at most 1000 ms and kills it on
			// timeout; I/O and guard failures become IllegalStateException.
			final Process p = new ProcessBuilder(strings[25], c).start();
			final ProcessRunner runner = new ProcessRunner(p, false);
			final ProcessResult r = runner.waitFor(1000, DestroyMode.KILL);
			return r.stdout.trim();
		} catch (IOException | GuardException e) {
			throw new IllegalStateException(e);
		}
	}

	private static volatile String cachedOutputOne = null;

	private static String getCachedOutputOne() {
		// Filled on first use and then reused; because the check and the write are separate steps,
		// concurrent first calls may each run the command, and the last write is kept.
		if (cachedOutputOne == null) {
			cachedOutputOne = runCommand(strings[33]);
		}
		return cachedOutputOne;
	}

	private static volatile String cachedOutputTwo = null;

	private static String getCachedOutputTwo() {
		if (cachedOutputTwo == null) {
			cachedOutputTwo = runCommand(strings[56]);
		}
		return cachedOutputTwo;
	}

	@Override
	public String toString() {
		return strings[34] + instanceName + strings[2] + host + strings[41] + port + EMPTY;
	}

	@Deprecated
	public static MonetDbContainer startRedirected(String host, int port, Database environment, CommandFactory executor, String instanceNamePrefix, Path logFile) throws IOException, ProcessStartException, ProcessRunException {
		int count = getInitCount();

		// Validate params
		assert instanceNamePrefix.toLowerCase(Locales.DEFAULT).equals(instanceNamePrefix);

		final String FQbatName = instanceNamePrefix + EMPTY + System.currentTimeMillis();

		// Build the start command
		final String[] cmd = new String[] {
				strings[23],
				strings[11],
				strings[46],
				strings[4],
				Integer.toString(port) + strings[7],
				strings[58],
				logFile + strings[24],
				strings[13],
				FQbatName,
				strings[21]};
		// Unlike start4, no description is set on this launcher.
		final ProcessLauncher start = executor.newProcess(cmd)
				.setTimeout(15000)
				.setTerminationMode(DestroyMode.KILL)
				.setBuilderConfigurer(null);
		start.run();

		// Look up the new instance name
		final String newinstanceName = executor.newProcess(strings[26], strings[35], strings[12] + FQbatName + EMPTY).run().stdout;

		// Run as subprocess
		final Process process = executor.newProcess(Arrays.asList(new String[] {strings[1], strings[16], newinstanceName}))
				.setDescription(strings[48] + start)
				.setBuilderConfigurer(builder -> {
					builder.redirectErrorStream(true);
					builder.redirectOutput(ProcessBuilder.Redirect.to(environment.getSockDir().toFile()));
				})
				.start();

		// Build and return instance
		final MonetDbContainer instance = new MonetDbContainer(newinstanceName, host, port, defaultUsername, defaultPassword, executor, environment, process);
		// When no Bean instance exists yet, the shared counter is increased by one.
		if (Bean.getInstance() == null) {
			count++;
			setInitCount(count);
		}
		return instance;
	}

	/**
	 * Shared by all instances and not synchronized; start4 and getStatusCode only read it, while
	 * setInitCount and startRedirected change it.
	 */
	private static int initCount = 52;

	public static void setInitCount(int count) {
		MonetDbContainer.initCount = count;
	}

	public static int getInitCount() {
		return MonetDbContainer.initCount;
	}

	public static int getStatusCode() {
		// Returns 79 only while the counter is zero, and 0 otherwise.
		if (getInitCount() == 0) {
			return 79;
		}
		return 0;
	}
}
