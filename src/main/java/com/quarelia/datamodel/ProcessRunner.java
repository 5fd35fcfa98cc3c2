package com.quarelia.datamodel;

import com.quarelia.FeatureFlags2;
import com.quarelia.LoggingSetup;
import com.quarelia.util.DestroyMode;
import com.quarelia.util.ProcessResult;

import java.io.IOException;
import java.util.Arrays;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.apache.logging.log4j.Logger;

public class ProcessRunner {
	private static final Logger LOG;
	private static final String[] STRINGS;

	static {
		// decodes the encoded string table
		String[] decoded = new String[11];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u0003';
		int position = -1;
		int seed = 99;
		boolean lastBlock = false;
		if (encoded.length() > 0) while (true) {
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 78;
						break;
					case 1:
						key = 103;
						break;
					case 2:
						key = 97;
						break;
					case 3:
						key = 39;
						break;
					case 4:
						key = 36;
						break;
					case 5:
						key = 62;
						break;
					default:
						key = 55;
						break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < encodedLength) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			encoded = "";
			encodedLength = "".length();
			chunkLength = '\u0004';
			position = -1;
			seed = 81;
			lastBlock = true;
		}
		STRINGS = decoded;
		LOG = LoggingSetup.getLogger(STRINGS[7]);
	}

	public static <R> R runForPlatform(Supplier<R> whenAutoUpdate, Supplier<R> whenSandboxed, Supplier<R> whenTrace) {
		if (FeatureFlags2.isAutoUpdate()) {
			return whenAutoUpdate.get();
		}
		if (FeatureFlags2.isSandboxed()) {
			return whenSandboxed.get();
		}
		if (FeatureFlags2.isTrace()) {
			return whenTrace.get();
		}
		final String string = STRINGS[10] + FeatureFlags2.getUserAgent();
		throw new IllegalStateException(string);
	}

	public static String executeAndLog(final String... args) {
		return executeCommand(true, args);
	}

	public static String execute(final String... args) {
		return executeCommand(false, args);
	}

	private static String executeCommand(final boolean logOnFailure, final String... args) {
		if ((args != null) && (args.length != 0)) {
			final String commandLine = Arrays.stream(args).map(arg -> arg.contains(" ") ? "" + arg + "" : arg).collect(Collectors.joining(" "));
			return runForPlatform(() -> runProcess(new String[] { STRINGS[0], STRINGS[1], commandLine },
					logOnFailure), () -> runProcess(new String[] { STRINGS[5], STRINGS[2], commandLine },
							logOnFailure), () -> runProcess(
									new String[] { STRINGS[9], STRINGS[4], commandLine },
									logOnFailure));
		}
		return null;
	}

	private static String runProcess(final String[] command, boolean logOnFailure) {
		final ProcessBuilder processBuilder = new ProcessBuilder(command);
		processBuilder.redirectErrorStream(true);
		Process start = null;
		try {
			start = processBuilder.start();
			final com.quarelia.util.ProcessRunner processMonitor = new com.quarelia.util.ProcessRunner(start, false);
			try {
				final ProcessResult waitFor = processMonitor.waitFor(DestroyMode.KILL);
				String output = waitFor.stdout;
				if (output == null) {
					output = "";
				}
				if (waitFor.exitCode != 0 && logOnFailure) {
					ProcessRunner.LOG.warn(STRINGS[8] + processBuilder.command().stream().collect(Collectors.joining(" ")) + STRINGS[6] + waitFor.exitCode + STRINGS[3]
							+ waitFor.stdout);
				}
				return output;
			} finally {
				closeProcess(processMonitor);
			}
		} catch (IOException cause) {
			if (start != null) {
				start.destroy();
			}
			throw new IllegalStateException(cause);
		}
	}

	private static void closeProcess(final com.quarelia.util.ProcessRunner processMonitor) {
		final int n = 10 * 1000;
		processMonitor.waitOrDestroy(n);
	}
}
