/*
 * Keeps a rolling snapshot of this virtual machine's resources while the service runs. Starting
 * creates one daemon scheduler that takes a snapshot at once and then again 60 seconds after each
 * one finishes, each time replacing the value in snapshot. Stopping ends the scheduler and clears
 * it, so a later start creates a fresh one. A snapshot combines processor and memory figures from
 * the platform beans with the data disk's size and free space, which come from the manager's disk
 * manager.
 */
package com.quarelia.resman;

import com.quarelia.ManagedService;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryUsage;
import java.lang.management.OperatingSystemMXBean;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Watches the resources of the virtual machine that the resource manager runs in: while it runs, it takes a
 * {@link ResourceSnapshot} (processor load, memory, swap, file handles, data disk) at start and then once a minute,
 * and keeps the latest in {@link #snapshot}.
 */
public class EditorAccessory extends ManagedService {

	private static int[] slots;

	/** The latest snapshot of the machine's resources, or null before the first. */
	public final AtomicReference<ResourceSnapshot> snapshot = new AtomicReference<>();

	private final ResourceManager manager;
	private ScheduledExecutorService scheduler;

	public EditorAccessory(ResourceManager manager) {
		this.manager = manager;
	}

	public static int[] getSlots() {
		return slots;
	}

	@Override
	protected synchronized void doStart() throws Exception {
		// Starting an already running service does nothing, so it never gets two schedulers.
		if (this.scheduler != null)
			return;
		this.scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
			// A daemon thread named after the service, so it does not keep the virtual machine
			// alive.
			final Thread t = new Thread(r, getName());
			t.setDaemon(true);
			return t;
		});
		// With a fixed delay, slow snapshots never overlap; if takeSnapshot throws, the executor
		// runs no further snapshots.
		this.scheduler.scheduleWithFixedDelay(() -> this.snapshot.set(takeSnapshot()), 0, 60, TimeUnit.SECONDS);
	}

	@Override
	protected synchronized void doStop() throws Exception {
		if (this.scheduler != null) {
			// Interrupts a snapshot in progress; snapshot keeps its last value.
			this.scheduler.shutdownNow();
			this.scheduler = null;
		}
	}

	private ResourceSnapshot takeSnapshot() {
		final ResourceSnapshot s = new ResourceSnapshot();
		final OperatingSystemMXBean os = ManagementFactory.getOperatingSystemMXBean();
		// Where the bean lacks these extensions, the fields keep their defaults.
		if (os instanceof com.sun.management.OperatingSystemMXBean) {
			final com.sun.management.OperatingSystemMXBean sun = (com.sun.management.OperatingSystemMXBean) os;
			s.processCpuTime = sun.getProcessCpuTime();
			s.systemCpuLoad = sun.getCpuLoad();
			s.processCpuLoad = sun.getProcessCpuLoad();
			s.committedVirtualMemorySize = sun.getCommittedVirtualMemorySize();
			s.totalSwapSpaceSize = sun.getTotalSwapSpaceSize();
			s.freeSwapSpaceSize = sun.getFreeSwapSpaceSize();
			s.freePhysicalMemorySize = sun.getFreeMemorySize();
			s.totalPhysicalMemorySize = sun.getTotalMemorySize();
		}
		// File handle counts exist only on Unix-like systems.
		if (os instanceof com.sun.management.UnixOperatingSystemMXBean) {
			final com.sun.management.UnixOperatingSystemMXBean unix = (com.sun.management.UnixOperatingSystemMXBean) os;
			s.openFileDescriptorCount = unix.getOpenFileDescriptorCount();
			s.maxFileDescriptorCount = unix.getMaxFileDescriptorCount();
		}
		final MemoryMXBean memory = ManagementFactory.getMemoryMXBean();
		final MemoryUsage heap = memory.getHeapMemoryUsage();
		s.heapUsageInit = heap.getInit();
		s.heapUsageUsed = heap.getUsed();
		s.heapUsageCommitted = heap.getCommitted();
		// getMax is -1 where the heap has no defined maximum.
		s.heapUsageMax = heap.getMax();
		final MemoryUsage nonHeap = memory.getNonHeapMemoryUsage();
		s.nonHeapUsageInit = nonHeap.getInit();
		s.nonHeapUsageUsed = nonHeap.getUsed();
		s.nonHeapUsageCommitted = nonHeap.getCommitted();
		s.nonHeapUsageMax = nonHeap.getMax();
		final DiskManagerModel disk = this.manager.getDiskManager().getSettingsReport(false);
		s.physicalDiskSize = disk.physicalDiskSize;
		s.physicalUsableDiskSpace = disk.physicalUsableDiskSpace;
		return s;
	}
}
