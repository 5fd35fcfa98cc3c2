package com.quarelia.entity;

/**
 * The processors, memory and disk of a machine (StartupWarnings): those of the machine the server runs on, or those
 * recommended for it. A size of 0 is not known.
 */
public class SystemResources {

	private static final long GB = 1024L * 1024L * 1024L;

	/** The number of processors. */
	public int cpuCount;

	/** The physical memory in bytes. */
	public long memoryBytes;

	/** The disk space in bytes. */
	public long diskBytes;

	public SystemResources() {
	}

	/** Whether all three sizes are known. */
	public boolean isKnown() {
		return this.cpuCount > 0 && this.memoryBytes > 0 && this.diskBytes > 0;
	}

	/**
	 * The sizes as the warnings show them: processors, memory and disk in GB, "unknown" for a size not known; as
	 * a minimum ("at least") where asked.
	 */
	public String format(final boolean asMinimum) {
		final String prefix = asMinimum ? "at least " : "";
		return (this.cpuCount > 0 ? prefix + this.cpuCount : "unknown") + " processors, "
				+ formatBytes(this.memoryBytes, prefix) + " memory, "
				+ formatBytes(this.diskBytes, prefix) + " disk";
	}

	private static String formatBytes(final long bytes, final String prefix) {
		return bytes > 0 ? prefix + Math.round((double) bytes / GB) + " GB" : "unknown";
	}
}
