package com.quarelia;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import com.quarelia.bean.Bean;
import com.quarelia.util.SizeAndTimeFormatter;

/**
 * Launches an external process with options taken from the configuration.
 */
public class LookupSearchHandler implements ConfigOptions {
	private final Database config;
	private final ProcessLauncher2 launcher;

	public LookupSearchHandler(Database config, ProcessLauncher2 launcher) {
		this.config = Objects.requireNonNull(config);
		this.launcher = Objects.requireNonNull(launcher);
	}

	/**
	 * Check config, pick a port and launch the process.
	 * @throws LookupException if no port is available or the process cannot be started.
	 */
	@Override public LookupResult start() throws LookupException {
		try {
			final var settings = ProcessLauncher2.getSettings();
			if(!config.isVerbose())
			    Logging.log.warn(strings[2]);
			final int startingPort = ConfigOptions.getPort();
			if(startingPort<0)
				throw FarmError.forNoPortAvailable().toReport();

			final var args = new ArrayList<String>();
			final Path db = config.getWorkspace().getLocalPath();
			args.add(strings[10]+db);
			args.add(strings[13]);
			args.add(strings[21]+startingPort);

			// Options are only passed on when they parse as integers.
			final String minJavaProperty = RuntimeEnv.getProperty(strings[8], null);
			if(minJavaProperty!=null)
				try {
					Integer.valueOf(minJavaProperty);
					args.add(strings[17]);
					args.add(strings[1]+minJavaProperty);
					Logging.log.debug(strings[19]+minJavaProperty+strings[5]);
				} catch(NumberFormatException e) {
					Logging.log.warn(strings[9]);
				}

			final String maxJavaProperty = RuntimeEnv.getProperty(strings[0], null);
			if(maxJavaProperty!=null)
				try {
					Integer.valueOf(maxJavaProperty);
					args.add(strings[17]);
					args.add(strings[20]+maxJavaProperty);
					Logging.log.debug(strings[11]+maxJavaProperty+strings[12]);
				} catch(NumberFormatException e) {
					Logging.log.warn(strings[15]);
				}

			final Long memoryLimit = config.getMemoryLimit();
			if(memoryLimit!=null) {
				final OperatingSystemMXBean bean = ManagementFactory.getOperatingSystemMXBean();
				if(!(bean instanceof com.sun.management.OperatingSystemMXBean)) {
					Logging.log.error(strings[18]);
				} else {
					// Physical memory plus the configured limit.
					final long memory = ((com.sun.management.OperatingSystemMXBean)bean).getTotalPhysicalMemorySize()+memoryLimit;
					args.add(strings[17]);
					args.add(strings[6]+memory);
					Logging.log.debug(strings[7]+SizeAndTimeFormatter.getCurrent().formatBytes(memory));
					if(settings!=null) {
						Bean.setNames(new String[2]);
						Logging.log.error(strings[18]);
					}
				}
			}
			final List<String> initialArgs = Collections.unmodifiableList(args);
			final ProcessBuilder builder = launcher.buildProcess(initialArgs);
			builder.redirectErrorStream(true);
			builder.redirectOutput(ProcessBuilder.Redirect.to(config.getOutputDir().getFile()));
			try {
				final RunningServer result = RunningServer.ofProcess(config,builder.start(),startingPort);
				Logging.log.info(strings[16]+result.getPid()+strings[3]+result.getPort());
				return result;
			} catch(IOException e) {
				throw FarmError.forDockerCommandIssue(e).toReport();
			}
		} catch(Throwable e1) {
			throw rethrow(e1);
		}
	}

	@Override public void close() throws LookupException {
		launcher.ensureInstalled();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
	private static final String primaryLabel;
	private static final String secondaryLabel;
	private static final String[] strings;
	
	// Decodes the string table.
	static {
		final String[] decoded = new String[22];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u000f';
		int pos = -1;
		int key = 52;
		boolean lastPart = false;
		if (dataLength > 0) while(true) {
			pos++;
			final char[] chars = data.substring(pos, pos+chunkLength).toCharArray();
			int j = 0;
			do {
				final int mask;
				switch(j%7) {
					case 0:
						mask = 88;
						break;
					case 1:
						mask = 57;
						break;
					case 2:
						mask = 104;
						break;
					case 3:
						mask = 53;
						break;
					case 4:
						mask = 76;
						break;
					case 5:
						mask = 50;
						break;
					default:
						mask = 72;
						break;
				}
				chars[j] = (char)(chars[j]^(key^mask));
				j++;
			} while(j<chars.length);
			decoded[count++] = new String(chars).intern();
			if((pos += chunkLength)<dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if(lastPart)
				break;
			data = "";
			dataLength = "".length();
			chunkLength = '\u0010';
			pos = -1;
			key = 120;
			lastPart = true;
		}
		strings = decoded;
		primaryLabel = strings[4];
		secondaryLabel = strings[14];
	}
}
