package com.quarelia.util;

import java.lang.management.ManagementFactory;

import com.sun.management.HotSpotDiagnosticMXBean;

/**
 * The heap-dump settings of the running Java machine: whether it writes a heap dump when it runs out of memory,
 * and where. They are read and changed through the machine's diagnostic bean, so a change holds until it stops.
 */
public final class FileUtil {

	private static final String DUMP_ON_OUT_OF_MEMORY = "HeapDumpOnOutOfMemoryError";

	private static final String DUMP_PATH = "HeapDumpPath";

	private FileUtil() {
	}

	private static HotSpotDiagnosticMXBean diagnostics() {
		return ManagementFactory.getPlatformMXBean(HotSpotDiagnosticMXBean.class);
	}

	public static boolean isHeapDumpEnabled() {
		return Boolean.parseBoolean(diagnostics().getVMOption(DUMP_ON_OUT_OF_MEMORY).getValue());
	}

	public static void setHeapDumpEnabled(final boolean enabled) {
		diagnostics().setVMOption(DUMP_ON_OUT_OF_MEMORY, Boolean.toString(enabled));
	}

	/** The file or folder that a heap dump is written to; empty where the machine's default (its working folder) applies. */
	public static String getHeapDumpPath() {
		return diagnostics().getVMOption(DUMP_PATH).getValue();
	}

	public static void setHeapDumpPath(final String path) {
		diagnostics().setVMOption(DUMP_PATH, path == null ? "" : path);
	}

	/** Writes a heap dump of the running machine now, to the given file (which must not exist yet). */
	public static void save(final java.io.File file) throws java.io.IOException {
		diagnostics().dumpHeap(file.getAbsolutePath(), true);
	}

	private static volatile boolean fileTracking;

	/** Whether file tracking is on; MemoryDiagnostics switches it off while it exhausts the heap on purpose. */
	public static boolean isFileTracking() {
		return fileTracking;
	}

	public static void setFileTracking(final boolean tracking) {
		fileTracking = tracking;
	}

	/** Flushes the standard output and error streams (which the log redirection writes on to its files). */
	public static void forceFlush() {
		System.out.flush();
		System.err.flush();
	}
}
