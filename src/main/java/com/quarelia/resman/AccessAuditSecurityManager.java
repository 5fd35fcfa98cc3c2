/*
 * Counts reads, writes and deletes per file path by installing itself as the JVM security manager,
 * and writes the totals every 15 minutes to a dedicated rolling audit log. The static initializer
 * installs it once, and only when a flag is set; initialize() exists so callers can force that
 * class loading. Each checkRead, checkWrite or checkDelete call bumps a counter in one of three
 * concurrent maps and can also log that single hit. All message text comes from a string table
 * decoded at class load.
 */
package com.quarelia.resman;

import com.quarelia.LoggingSetup;
import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.Config;
import com.quarelia.util.Flags;
import com.quarelia.util.ReportConfig3;
import com.quarelia.util.SizedConcurrentMap;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.FileDescriptor;
import java.net.InetAddress;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.layout.PatternLayout;

/**
 * Audits file accesses by counting reads, writes and deletes per file.
 */
public class AccessAuditSecurityManager extends SecurityManager {
	
	/**
	 * Must stay the first static field: the name fields below and the static block index into it,
	 * and static initializers run in textual order.
	 */
	private static final String[] strings = decodeStrings();
	
	private static final String settingKey = strings[19];
	private static final String appenderName = strings[9];
	private static final String layoutName = strings[17];
	
	public static void initialize() {
		// NOOP just to trigger the static initialization block
	}
	
	/**
	 * Set only by the static block, before the manager is constructed, so the instance methods can
	 * use it without a null check.
	 */
	private static Logger logger;
	/**
	 * Read from a second flag; when true, each counted access is also logged at once with its
	 * running total.
	 */
	private static boolean verbose;

	/**
	 * Keyed by the path passed to the check method; incrementCount changes the counters in place,
	 * so an increment needs no lock on the map.
	 */
	private final Map<String, AtomicLong> readCounts = new SizedConcurrentMap<>();
	private final Map<String, AtomicLong> writeCounts = new SizedConcurrentMap<>();	
	private final Map<String, AtomicLong> deleteCounts = new SizedConcurrentMap<>();
	private final ScheduledThreadPoolExecutor scheduler;
	
	static {
		if (Flags.isSet(strings[21])) {
			logger = LoggingSetup.getLogger(strings[13]);

			Resource auditAppender = ResourceLoader2.load(LoggingSetup.getInstance().getLogFolder(), strings[22]);
			// Additivity is turned off so audit lines go only to the audit file and are not
			// repeated by parent loggers' appenders.
			LoggingSetup.setAdditive(logger, false);
			LoggingSetup.getInstance();
			LoggingSetup.addRollingFileAppender(logger, Level.TRACE, PatternLayout.newBuilder()
				.withPattern(strings[10]).build(), auditAppender.getFile().getAbsolutePath(),
					Integer.valueOf(10), Integer.valueOf(10));

			verbose = Flags.isSet(strings[8]);
			// Installed last so the logger and the verbose flag are ready before the JVM starts
			// routing checks here.
			System.setSecurityManager(new AccessAuditSecurityManager());
		}
	}
	
	private AccessAuditSecurityManager() {
		scheduler = Config.newScheduledSingle(strings[18], strings[11]);
		// First run after one minute, then every 15; the catch keeps one failure from cancelling
		// later runs, because a scheduled task that throws is suppressed from then on.
		scheduler.scheduleAtFixedRate(() -> {
			try {
				logCounts();
			} catch (Throwable t) {
				ErrorLogger.reportFatal(t);
				logger.error(strings[14], t);
			}
		}, 1, 15, TimeUnit.MINUTES);
	}
	
	/**
	 * Copies and sorts each map's keys so entries appear in path order between a header line and a
	 * trailer line; counters read during the dump may already include increments made after the
	 * copy.
	 */
	private void logCounts() {
		Bean[] beans = ReportConfig3.getBeans();
		logger.info(strings[6]);
		ArrayList<String> readKeys = new ArrayList<>(readCounts.keySet());
		Collections.sort(readKeys);
		for (String file : readKeys) {
			logger.info(strings[5] + file + (strings[15]) + readCounts.get(file));
			if (beans != null) {
				break;
			}
		}
		
		ArrayList<String> writeKeys = new ArrayList<>(writeCounts.keySet());
		Collections.sort(writeKeys);
		for (String file : writeKeys) {
			logger.info(strings[2] + file + strings[4] + writeCounts.get(file));
			if (beans != null) {
				break;
			}
		}
		
		ArrayList<String> deleteKeys = new ArrayList<>(deleteCounts.keySet());
		Collections.sort(deleteKeys);
		for (String file : deleteKeys) {
			logger.info(strings[2] + file + (strings[12]) + deleteCounts.get(file));
			if (beans != null) {
				break;
			}
		}
		logger.info(strings[20]);
	}
	
	/**
	 * putIfAbsent makes the first insert atomic: the winning thread stores a counter already at 1
	 * and returns 1, and every later caller increments the stored counter. Example: three
	 * concurrent first reads of one path return 1, 2 and 3 in some order, with no count lost.
	 */
	private long incrementCount(String file, Map<String, AtomicLong> countMap) {
		AtomicLong prevCount = countMap.putIfAbsent(file, new AtomicLong(1L));
		if (prevCount != null) {
			return prevCount.incrementAndGet();
		}
		return 1L;
	} 
	
	@Override
	public void checkRead(String file) {
		// monitor file system reads
		long count = incrementCount(file, readCounts);
		if (verbose) {
			logger.info(strings[1] + file + (strings[16]) + count);
		}
	}

	/**
	 * Counts into the same map as the single-argument overload, so both add to one total per path.
	 */
	@Override
	public void checkRead(String file, Object context) {
		// monitor file system reads
		long count = incrementCount(file, readCounts);
		if (verbose) {
			logger.info(strings[1] + file + (strings[16]) + count);
		}
	}

	@Override
	public void checkDelete(String file) {
		ReportConfig3.getBeans();
		long count = incrementCount(file, deleteCounts);
		if (verbose) {
			logger.info(strings[0] + file + (strings[7]) + count);
		}
		if (Bean.getRegistryInstance() == null) {
			ReportConfig3.setBeans(new Bean[3]);
		}
	}

	@Override
	public void checkWrite(String file) {
		Bean[] beans = ReportConfig3.getBeans();
		// monitor file system writes
		long count = incrementCount(file, writeCounts);

		if (verbose) {
			logger.info(strings[1] + file + (strings[3]) + count);
		}
		if (beans != null) {
			Bean.setRegistryNames(new String[5]);
		}
	}

	/**
	 * This override and the ones after it replace SecurityManager's permission checks with empty
	 * bodies, so installing this manager does not by itself cause an access to be refused.
	 */
	@Override
	public void checkAccept(String host, int port) {
		// no checks
	}

	@Override
	public void checkAccess(ThreadGroup group) {
		// no checks
	}

	@Override
	public void checkAccess(Thread thread) {
		// no checks
	}

	@Override
	public void checkConnect(String host, int port) {
		// no checks
	}

	@Override
	public void checkConnect(String host, int port, Object context) {
		// no checks
	}

	@Override
	public void checkCreateClassLoader() {
		// no checks
	}

	@Override
	public void checkExec(String cmd) {
		// no checks
	}

	@Override
	public void checkExit(int status) {
		// no checks
	}

	@Override
	public void checkLink(String lib) {
		// no checks
	}

	@Override
	public void checkListen(int port) {
		// no checks
	}

	@Override
	public void checkMulticast(InetAddress address) {
		// no checks
	}

	@Override
	public void checkMulticast(InetAddress address, byte ttl) {
		// no checks
	}

	@Override
	public void checkPackageAccess(String pkg) {
		// no checks
	}

	@Override
	public void checkPackageDefinition(String pkg) {
		// no checks
	}

	@Override
	public void checkPermission(Permission permission) {
		// no checks
	}

	@Override
	public void checkPermission(Permission permission, Object context) {
		// no checks
	}

	@Override
	public void checkPrintJobAccess() {
		// no checks
	}

	@Override
	public void checkPropertiesAccess() {
		// no checks
	}

	@Override
	public void checkPropertyAccess(String key) {
		// no checks
	}

	@Override
	public void checkRead(FileDescriptor descriptor) {
		// no checks
	}

	@Override
	public void checkSecurityAccess(String target) {
		// no checks
	}

	@Override
	public void checkSetFactory() {
		// no checks
	}

	@Override
	public void checkWrite(FileDescriptor descriptor) {
		// no checks
	}

	/**
	 * Decodes the string table from two encoded literals, each a sequence of
	 * length-prefixed chunks.
	 */
	private static String[] decodeStrings() {
		// Sized for table indices 0 through 22, the range the fields and methods above read.
		String[] decoded = new String[23];
		int count = 0;
		String encoded = "";
		int length = encoded.length();
		int chunkLength = 6;
		int pos = -1;
		int key = 110;
		boolean secondPart = false;
		// The char after each chunk gives the next chunk's length, and pos++ steps past it. When
		// the first literal runs out, the loop switches once to the second literal with its own
		// starting length and key, then stops.
		if (length > 0) while (true) {
			pos++;
			decoded[count++] = decode(encoded.substring(pos, pos + chunkLength), key);
			pos += chunkLength;
			if (pos < length) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			encoded = "";
			length = encoded.length();
			chunkLength = 23;
			pos = -1;
			key = 82;
			secondPart = true;
		}
		return decoded;
	}

	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			// Each char is XORed with the key combined with a value that cycles every seven
			// positions; XOR undoes itself, so the same routine both encodes and decodes.
			chars[i] = (char) (chars[i] ^ (key ^ (i % 7 == 0 ? 1 :
				i % 7 == 1 ? 107 :
				i % 7 == 2 ? 83 :
				i % 7 == 3 ? 17 :
				i % 7 == 4 ? 27 :
				i % 7 == 5 ? 33 :
				30)));
			i++;
		} while (i < chars.length);
		// Interning makes every use of a table entry share one String instance.
		return new String(chars).intern();
	}
}
