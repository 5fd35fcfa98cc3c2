package com.quarelia;

import com.quarelia.util.ErrorReporter2;

/**
 * Bundles the configuration with the components built from it.
 *
 * @param <FM> type parameter shared with the value handler and changeset applier
 */
public class Environment<FM> {

	/** Configuration. */
	public final PollingConfig config;

	/** Value handler. */
	public final AbstractValueHandler<FM> codec;

	/** Changeset applier built from the configuration and value handler. */
	public final ChangesetApplier<FM> converter;

	/** Parser built from the configuration. */
	public final ConfigParser parser;

	/** Tracker, present only when enabled in the configuration. */
	final CallTracker tracker;

	/** Result callback. */
	public final ResultCallback2 executor;

	/**
	 * @param config the polling configuration for this environment
	 * @param codec the value handler to use for this environment
	 */
	public Environment(PollingConfig config, AbstractValueHandler<FM> codec) {
		this.config = config;
		this.tracker = config.retry ? new CallTracker() : null;
		this.codec = codec;
		this.converter = new ChangesetApplier<FM>(config, codec);
		this.parser = new ConfigParser(config);
		if (config.useSuffix) this.executor = new ErrorReportLogger(config.suffix, config.strategy);
		else this.executor = NoOpListener.INSTANCE;
	}

	/** The processing state of the current thread: its open scopes. */
	public static com.quarelia.util.Scopes current() {
		return com.quarelia.util.Scopes.current();
	}

	/** Writes throwable information to stderr, reports it and, if configured, rethrows it. */
	public void handleError(Throwable error) {
		System.err.println(strings[2]);
		System.err.println(strings[0]);
		System.err.println(strings[3]);
		Thread.dumpStack();
		if (error != null) error.printStackTrace();

		if (config.nonBlocking) {
			ErrorReporter2.report(error);
		}

		if (config.blocking) {
			if (error instanceof RuntimeException) throw (RuntimeException) error;
			if (error instanceof Error) throw (Error) error;
			throw new IllegalStateException(error);
		}
	}

	/** Logs a message to stderr. */
	public void logError(Throwable error) {
		System.err.println(strings[1] + error);
	}
	
	/** The character set that the stores encode their key names in (CipheredStore). */
	public static final java.nio.charset.Charset charset = java.nio.charset.StandardCharsets.UTF_8;

	/** Writes a warning, its title and its details, to stderr (a stored value whose checksum does not match). */
	public static void warn(String title, String details) {
		System.err.println(title + " " + details);
	}

	/** Whether the program's options are in place for the file streams (LockedFileInputStream); off until {@link #initialise}. */
	public static volatile boolean initialised;

	/** The program's options that the file streams read (their debug logging); none until {@link #initialise}. */
	public static volatile AppOptions settings;

	/** Puts the program's options in place for the file streams. */
	public static void initialise(AppOptions options) {
		settings = options;
		initialised = options != null;
	}

	/** The shared debug flags that the schema writers read; unset (null) unless set. */
	private static String[] flags;

	public static String[] getFlags() {
		return flags;
	}

	/** Whether a panel or dialog can be shown to a user ({@link com.quarelia.util.AppState#isInteractive()}). */
	public static boolean isInteractive() {
		return com.quarelia.util.AppState.isInteractive();
	}

	/** The system and runtime that the program runs on, for messages ({@link com.quarelia.util.Environment#describe()}). */
	public static String getInfo() {
		return com.quarelia.util.Environment.describe();
	}

	/** Whether the program runs on a desktop with a display ({@link com.quarelia.util.Environment#isDesktop()}). */
	public static boolean isDesktop() {
		return com.quarelia.util.Environment.isDesktop();
	}

	/** Whether the program may read and write the user's files ({@link com.quarelia.util.Environment#hasFileAccess()}). */
	public static boolean hasFileAccess() {
		return com.quarelia.util.Environment.hasFileAccess();
	}

	private static final String[] strings;

	static {
		String[] decoded = new String[4];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int chunkLength = 22;
		int position = -1;
		int key = 126;
		boolean secondPart = false;
		if (data.length() != 0) while (true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 99;
					break;
				case 1:
					mask = 106;
					break;
				case 2:
					mask = 33;
					break;
				case 3:
					mask = 53;
					break;
				case 4:
					mask = 79;
					break;
				case 5:
					mask = 23;
					break;
				default:
					mask = 126;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (secondPart) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = 22;
			position = -1;
			key = 47;
			secondPart = true;
		}
		strings = decoded;
	}
}
