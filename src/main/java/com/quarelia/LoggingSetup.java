/*
 * Builds and rewires Log4j 2 logger configurations at runtime for the application's main logger
 * and for two loggers that receive captured standard output and standard error. Loading the class
 * fills a string table, creates the loggers and the single instance, whose constructor gives the
 * main logger a WARN console appender (plus an unbuffered file appender in verbose mode). start
 * moves the main logger to a size-rolling file under a given folder and, while no redirect exists
 * yet, routes System.out and System.err through LoggingOutputStream into their own rolling files.
 * stop restores the original streams and the console setup. Every configuration change goes
 * through updateLoggerConfig, which edits the shared LoggerContext configuration and then
 * refreshes its loggers.
 */
package com.quarelia;

import java.io.PrintStream;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.Layout;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.ConsoleAppender;
import org.apache.logging.log4j.core.appender.FileAppender;
import org.apache.logging.log4j.core.appender.RollingFileAppender;
import org.apache.logging.log4j.core.appender.rolling.DefaultRolloverStrategy;
import org.apache.logging.log4j.core.appender.rolling.SizeBasedTriggeringPolicy;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.layout.AbstractStringLayout;
import org.apache.logging.log4j.core.layout.PatternLayout;

import com.quarelia.bean.BeanState;
import com.quarelia.util.ConsoleRedirect;
import com.quarelia.util.Charsets;
import com.quarelia.util.DiagnosticLog;
import com.quarelia.util.ErrorReporter;
import com.quarelia.util.FileRegistry;
import com.quarelia.util.ObjectHashSet;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader;

/**
 * There is one instance, created in the static block, while the logger-editing helpers are static
 * and can be used without it.
 */
@CalledMethods({ "org.apache.logging.log4j.LogManager.getLogger(java.lang.String)",
		"org.apache.logging.log4j.LogManager.getContext(boolean)" })
@RetainedMarker
public class LoggingSetup {

	public static final String EMPTY = "";
	public static final String APP_NAME = "omniscope";
	// The main logger is assigned in the static block after the string table, because its name is
	// read from that table.
	private static final Logger logger;
	public static final String STDOUT_LOG_FILE = "stdout_log.txt";
	public static final String STDERR_LOG_FILE = "stderr_log.txt";
	private static final Logger infoLogger;
	private static final Logger errorLogger;
	private static final LoggingSetup INSTANCE;
	private static Set<String> loggerNames;
	// This is volatile so isStarted can be read without the lock that start and stop hold while
	// they change it.
	private volatile boolean started = false;
	// These are non-null once setupStreams has run, and start checks them to decide whether to
	// redirect the streams.
	private LoggingOutputStream infoRedirect = null;
	private LoggingOutputStream errorRedirect = null;
	// These hold the streams that were in place before redirection, so that stop can put them
	// back.
	private PrintStream originalOut = null;
	private PrintStream originalErr = null;
	// This stays null until start succeeds, so getLogFolder throws NullPointerException before
	// that.
	private Resource logFolder = null;
	// These keep the raw values given to start, and the getters below clamp them.
	private Integer maxBackups = null;
	private Integer maxSizeMb = null;
	private static int[] cachedValues;
	private static final String[] strings;

	public static Logger getLogger(final String s) {
		return LogManager.getLogger(LoggingSetup.strings[22] + s);
	}

	public static Logger configureLogger(final String s, final Consumer<LoggerConfig> consumer) {
		// The name is recorded, and a repeated name trips the assertion, only when assertions are
		// enabled, since an assert expression is not evaluated otherwise.
		assert LoggingSetup.loggerNames.add(s);
		final Logger logger = LogManager.getLogger(LoggingSetup.strings[16] + s);
		updateLoggerConfig(logger, consumer);
		return logger;
	}

	public static PatternLayout createLayout(final String s, final String s2) {
		// Every layout uses UTF-8, and a null pattern or header leaves the builder's default for
		// that part.
		final PatternLayout.Builder withCharset = PatternLayout.newBuilder().withCharset(Charsets.UTF8);
		if (s != null) {
			withCharset.withPattern(s);
		}
		if (s2 != null) {
			withCharset.withHeader(s2);
		}
		return withCharset.build();
	}

	public static PatternLayout createLayoutWithPattern(final String s) {
		return createLayout(s, null);
	}

	public static PatternLayout createDefaultLayout() {
		return createLayout(null, null);
	}

	public static PatternLayout createLayoutWithHeader(final String s) {
		return createLayout(null, s);
	}

	public static PatternLayout createTimestampedLayout() {
		// The current time is formatted once, here, so the header text stays fixed for the life of
		// the returned layout.
		return createLayoutWithHeader(LoggingSetup.strings[30] + DateFormatter.formatDate(System.currentTimeMillis())
				+ LoggingSetup.strings[0]);
	}

	private LoggingSetup() {
		// The constructor runs during static initialisation, so the main logger already has its
		// console setup before any caller reaches getInstance.
		this.configureAppenders();
	}

	private void configureAppenders() {
		// Removing all appenders first means repeated calls, such as the one from stop, do not
		// stack duplicate console appenders.
		resetLogger(LoggingSetup.logger);
		final Level warn = Level.WARN;
		setLoggerLevel(LoggingSetup.logger, warn);
		addAppender(LoggingSetup.logger, ConsoleAppender
				.newBuilder().setName(LoggingSetup.strings[25])
						.setLayout(createLayoutWithPattern(LoggingSetup.strings[31]))
								.setTarget(ConsoleRedirect.isConsoleMode() ? ConsoleAppender.Target.SYSTEM_ERR
										: ConsoleAppender.Target.SYSTEM_OUT)
								.build(),
				warn);
		if (DiagnosticLog.verbose) {
			try {
				// Verbose mode adds a file appender with append on and no buffering, so each event
				// is written as it happens.
				addAppender(LoggingSetup.logger,
						FileAppender
								.newBuilder().setLayout(createLayoutWithPattern(LoggingSetup.strings[7]))
										.setName(LoggingSetup.strings[29]).withFileName(
												DiagnosticLog.findFile(LoggingSetup.strings[26]).getPath())
										.withAppend(true).withBufferedIo(false).withBufferSize(0).build(),
						warn);
			}
			catch (IllegalStateException ex) {
				// A failure to build the file appender is printed and dropped, and the console
				// appender added above stays in place.
				ex.printStackTrace();
			}
		}
	}

	public static LoggingSetup getInstance() {
		return LoggingSetup.INSTANCE;
	}

	public boolean isStarted() {
		return this.started;
	}

	public Resource getLogFolder() {
		return Objects.requireNonNull(this.logFolder);
	}

	public int getMaxBackups() {
		// An unset value or one below 1 falls back to 1, e.g. null or 0 gives 1, while 5 gives 5.
		return (this.maxBackups != null && this.maxBackups >= 1) ? this.maxBackups : 1;
	}

	public int getMaxSizeMb() {
		// The same rule applies with a default of 10, e.g. null or -3 gives 10, while 20 gives 20.
		return (this.maxSizeMb != null && this.maxSizeMb >= 1) ? this.maxSizeMb : 10;
	}

	public synchronized Resource start(final Resource resource, final Level level, final String path,
			final Integer n, final Integer n2) throws Exception {
		// The states are read before anything changes, so the check near the end sees them as they
		// were on entry.
		final BeanState[] states = StateHolder.getStates();
		if (this.isStarted()) {
			// A second start without a stop in between is refused.
			throw new IllegalStateException(LoggingSetup.strings[10]);
		}
		if (!resource.exists()) {
			resource.create();
		}
		// The main log file sits inside the folder and is named by path, or by a default from the
		// table when path is null.
		final Resource child = resource
				.child((path != null) ? path : LoggingSetup.strings[9]);
		// the stdout/stderr redirection is only set up once
		if (this.infoRedirect == null && this.errorRedirect == null) {
			this.setupStreams(resource, n, n2, level);
		}
		// Making the logger non-additive means main-logger events go only to the rolling file and
		// are not also passed to ancestor appenders.
		setAdditive(LoggingSetup.logger, false);
		// This resets the logger first, replacing the console appender and any verbose file
		// appender from configureAppenders.
		addFileAppenderWithPattern(LoggingSetup.logger, level, child.getPath(), n, n2);
		this.logFolder = resource;
		// The values are stored unclamped, and getMaxBackups and getMaxSizeMb apply the defaults.
		this.maxBackups = n;
		this.maxSizeMb = n2;
		FileRegistry.register(child.getParent(), child);
		BooleanGate.instance = new AvailabilityCheck();
		// The flag is set last, so if any earlier step throws, the instance still reports not
		// started and start can be called again.
		this.started = true;
		if (states == null) {
			BeanState.init(new String[2]);
		}
		return child;
	}

	public synchronized void stop() {
		if (!this.isStarted()) {
			return;
		}
		resetLogger(LoggingSetup.logger);
		// This restores the streams captured in setupStreams, which ends the redirection.
		System.setOut(this.originalOut);
		System.setErr(this.originalErr);
		this.started = false;
		// This reinstalls the WARN console setup that the constructor made.
		this.configureAppenders();
	}

	public void addFileAppenderWithPattern(final Logger logger, final Level level, final String s,
			final Integer n, final Integer n2) {
		// The pattern comes from the table, and addFileAppender below differs only in using the
		// default pattern.
		addRollingFileAppender(logger, level, createLayoutWithPattern(LoggingSetup.strings[2]), s, n, n2);
	}

	public void addFileAppender(final Logger logger, final Level level, final String s, final Integer n,
			final Integer n2) {
		addRollingFileAppender(logger, level, createDefaultLayout(), s, n, n2);
	}

	public static void addRollingFileAppender(final Logger logger, final Level level, final Layout layout,
			final String s, final Integer n, final Integer n2) {
		// Any previous appenders are removed, so after this call the logger's own config holds
		// just the one appender added at the end.
		resetLogger(logger);
		setLoggerLevel(logger, level);
		Appender build = null;
		try {
			// The appender name is the logger name plus a table suffix, and the archive pattern is
			// the file name plus another table suffix.
			final RollingFileAppender.Builder<?> withPolicy = ((RollingFileAppender.Builder<?>) RollingFileAppender
					.newBuilder().setName(logger.getName() + LoggingSetup.strings[11]).setLayout(layout))
							.withFileName(s).withFilePattern(s + LoggingSetup.strings[4]);
			final DefaultRolloverStrategy.Builder builder = DefaultRolloverStrategy.newBuilder();
			build = withPolicy
					.withStrategy(
							builder
									.withMax(
											Integer.toString((n != null && n >= 1) ? ((int) n) : 1))
									.withFileIndex(LoggingSetup.strings[8]).build())
					.withPolicy(SizeBasedTriggeringPolicy.createPolicy(
							((n2 != null && n2 >= 1) ? n2 : LoggingSetup.strings[18])
									+ LoggingSetup.strings[24]))
					.build();
		}
		catch (Exception ex) {
			ErrorReporter.reportSevere(ex);
			System.err.println(LoggingSetup.strings[17] + logger.getName());
			ex.printStackTrace();
		}
		// build is still null if the builder threw or returned null, and the logger then writes to
		// stdout rather than having no appender.
		if (build == null) {
			build = ((ConsoleAppender.Builder<?>) ConsoleAppender.newBuilder()
					.setName(logger.getName() + LoggingSetup.strings[6]).setLayout(layout))
					.setTarget(ConsoleAppender.Target.SYSTEM_OUT).build();
			System.err.println(LoggingSetup.strings[14] + logger.getName());
		}
		addAppender(logger, build, level);
	}

	private void setupStreams(final Resource resource, final Integer n, final Integer n2,
			final Level level) throws Exception {
		// The first file receives captured stderr through errorLogger, and the second receives
		// captured stdout through infoLogger.
		final Resource child = resource.child(LoggingSetup.strings[28]);
		final Resource child2 = resource.child(LoggingSetup.strings[3]);
		// Both capture loggers are made non-additive, so captured console text stays out of
		// ancestor appenders.
		setAdditive(LoggingSetup.errorLogger, false);
		setAdditive(LoggingSetup.infoLogger, false);
		addRollingFileAppender(LoggingSetup.errorLogger, Level.ERROR, createTimestampedLayout(), child.getPath(),
				n, n2);
		addRollingFileAppender(LoggingSetup.infoLogger, Level.INFO, createTimestampedLayout(), child2.getPath(),
				n, n2);
		this.infoRedirect = new LoggingOutputStream(LoggingSetup.infoLogger, Level.INFO);
		this.errorRedirect = new LoggingOutputStream(LoggingSetup.errorLogger, Level.ERROR);
		// The current streams are captured before replacement so stop can restore them.
		this.originalOut = System.out;
		this.originalErr = System.err;
		// isEnabledFor(level, DEBUG) is true only when level is DEBUG or finer, so DEBUG picks
		// 60000 and INFO picks 900000.
		final int interval = isEnabledFor(level, Level.DEBUG) ? 60000 : 900000;
		System.setOut(ConsoleRedirect.wrap(System.out, this.infoRedirect, interval));
		System.setErr(ConsoleRedirect.wrap(System.err, this.errorRedirect, interval));
	}

	public static void logStartupWarning() {
		if (DiagnosticLog.verbose) {
			// This warning is written only in verbose mode.
			LoggingSetup.logger.warn(LoggingSetup.strings[27]);
		}
	}

	public static boolean isDebugEnabled() {
		return LoggingSetup.logger.isDebugEnabled();
	}

	@Deprecated
	public static void setLoggerLevel(final Logger logger, final Level level) {
		// Each deprecated helper below hands a single edit to updateLoggerConfig.
		updateLoggerConfig(logger, (Consumer<LoggerConfig>) (loggerConfig -> loggerConfig.setLevel(level)));
	}

	@Deprecated
	public static void setAdditive(final Logger logger, final boolean b) {
		updateLoggerConfig(logger,
				(Consumer<LoggerConfig>) (loggerConfig -> loggerConfig.setAdditive(b)));
	}

	@Deprecated
	public static void resetLogger(final Logger logger) {
		updateLoggerConfig(logger, (Consumer<LoggerConfig>) LoggingSetup::removeAllAppenders);
	}

	@Deprecated
	public static void addAppender(final Logger logger, final Appender appender, final Level level) {
		updateLoggerConfig(logger,
				(Consumer<LoggerConfig>) (loggerConfig -> loggerConfig.addAppender(appender, level, null)));
	}

	@Deprecated
	private static synchronized void updateLoggerConfig(final Logger logger,
			final Consumer<LoggerConfig> consumer) {
		final LoggerContext loggerContext = (LoggerContext) LogManager.getContext(false);
		final Configuration configuration = loggerContext.getConfiguration();
		// getLoggerConfig returns the closest matching config, which may belong to an ancestor or
		// to the root.
		final LoggerConfig parentConfig = configuration.getLoggerConfig(logger.getName());
		LoggerConfig loggerConfig = parentConfig;
		// create a dedicated config when only an ancestor's config exists
		if (!loggerConfig.getName().equals(logger.getName())) {
			// The new config is additive and parented to the one found, so edits apply to this
			// name alone and leave the ancestor and the loggers under it unchanged.
			loggerConfig = new LoggerConfig(logger.getName(), logger.getLevel(), true);
			loggerConfig.setParent(parentConfig);
			configuration.addLogger(logger.getName(), loggerConfig);
		}
		consumer.accept(loggerConfig);
		// Edits to the Configuration reach the existing loggers only once this pushes them through
		// the context.
		loggerContext.updateLoggers(configuration);
	}

	public static void removeAllAppenders(final LoggerConfig loggerConfig) {
		loggerConfig.getAppenders().keySet().forEach(loggerConfig::removeAppender);
	}

	public static boolean isEnabledFor(final Level level, final Level level2) {
		// The result is true when level2 is as severe as level or more so, e.g. (INFO, ERROR) is
		// true and (INFO, DEBUG) is false.
		return level2.isMoreSpecificThan(level);
	}

	public static Appender createStderrAppender() {
		// No layout is set here, so the builder's default layout is used.
		return ConsoleAppender.newBuilder().setName(LoggingSetup.strings[19])
				.setTarget(ConsoleAppender.Target.SYSTEM_ERR).build();
	}

	public static void prepareRollingFiles() {
		final Iterator iterator = ((LoggerContext) LogManager.getContext(false)).getLoggers()
				.iterator();
		final BeanState[] states = StateHolder.getStates();
		// Using a set means an appender attached to several loggers is processed only once.
		final Set<RollingFileAppender> set = new HashSet<>();
		while (iterator.hasNext()) {
			for (final Appender appender : ((org.apache.logging.log4j.core.Logger) iterator.next())
					.getAppenders().values()) {
				if (appender instanceof RollingFileAppender) {
					set.add((RollingFileAppender) appender);
				}
				if (states == null) {
					break;
				}
			}
			if (states == null) {
				break;
			}
		}
		for (final RollingFileAppender rollingFileAppender : set) {
			// delete the numbered backups of appenders using the default rollover scheme
			if (rollingFileAppender.getFilePattern().equals(rollingFileAppender
					.getFileName() + LoggingSetup.strings[23])
					&& rollingFileAppender.getManager()
							.getRolloverStrategy() instanceof DefaultRolloverStrategy) {
				final DefaultRolloverStrategy defaultRolloverStrategy = (DefaultRolloverStrategy) rollingFileAppender
						.getManager().getRolloverStrategy();
				// Each index from min to max is tried as the file name followed directly by the
				// number, e.g. min 1 and max 3 try name1, name2 and name3.
				for (int i = defaultRolloverStrategy.getMinIndex(); i <= defaultRolloverStrategy
						.getMaxIndex(); ++i) {
					final Resource load = ResourceLoader.load(
							rollingFileAppender.getFileName() + "" + i,
							Boolean.TRUE);
					if (load.exists()) {
						// A failed delete is printed, and the loop moves on to the next index.
						try {
							Files.delete(load.toPath());
							System.out.println(LoggingSetup.strings[12] + load);
						}
						catch (Exception ex) {
							System.err.println(LoggingSetup.strings[5] + load);
							ex.printStackTrace();
						}
					}
					if (states == null) {
						break;
					}
				}
			}
			// Each collected appender then has its active file written with the layout header, or
			// with zero bytes when there is no header.
			final Resource load2 = ResourceLoader.load(rollingFileAppender.getFileName(),
					Boolean.TRUE);
			byte[] header = null;
			// Only string-based layouts provide a header here, so any other layout leads to the
			// empty write.
			if (rollingFileAppender.getLayout() instanceof AbstractStringLayout) {
				header = ((AbstractStringLayout) rollingFileAppender.getLayout()).getHeader();
			}
			if (header == null) {
				header = new byte[0];
			}
			try {
				load2.write(header);
				System.out.println(LoggingSetup.strings[20] + load2);
			}
			catch (Exception ex2) {
				System.err.println(LoggingSetup.strings[13] + load2);
				ex2.printStackTrace();
			}
			if (states == null) {
				break;
			}
		}
		if (BeanState.current() == null) {
			StateHolder.setStates(new BeanState[3]);
		}
	}

	public static void setCachedValues(final int[] cachedValues) {
		LoggingSetup.cachedValues = cachedValues;
	}

	public static int[] getCachedValues() {
		return LoggingSetup.cachedValues;
	}

	static {
		// decodes the packed string table: each chunk is prefixed by its length
		final String[] decoded = new String[32];
		final int[] mask = { 11, 71, 33, 118, 64, 98, 91 };
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 2;
		setCachedValues(null);
		int position = -1;
		int key = 13;
		boolean lastBlock = false;
		// Each chunk is XORed character by character with key ^ mask[k % 7], and the character
		// after a chunk gives the next chunk's length. After the first block ends, the loop
		// restarts once on a second block with key 40 and a first chunk length of 27, then stops.
		if (packedLength > 0) while (true) {
			position++;
			final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int k = 0;
			do {
				chars[k] = (char) (chars[k] ^ (key ^ mask[k % 7]));
				k++;
			} while (k < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = 27;
			position = -1;
			key = 40;
			lastBlock = true;
		}
		// strings must be assigned before the loggers and the instance, because their names and
		// the constructor read from it.
		strings = decoded;
		logger = LogManager.getLogger(LoggingSetup.strings[21]);
		infoLogger = getLogger(LoggingSetup.strings[1]);
		errorLogger = getLogger(LoggingSetup.strings[15]);
		// INSTANCE is created after logger is assigned, so configureAppenders has a logger to
		// edit.
		INSTANCE = new LoggingSetup();
		LoggingSetup.loggerNames = new ObjectHashSet<>();
	}
}
