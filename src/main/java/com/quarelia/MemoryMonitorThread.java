package com.quarelia;

/**
 * A thread that prints the memory use of the program at a fixed interval, in seconds.
 */
public class MemoryMonitorThread extends Thread {

	private final int intervalSeconds;

	public MemoryMonitorThread(String name, int intervalSeconds) {
		super(name);
		this.intervalSeconds = intervalSeconds;
	}

	@Override
	public void run() {
		Runtime runtime = Runtime.getRuntime();
		while (!isInterrupted()) {
			long used = runtime.totalMemory() - runtime.freeMemory();
			System.err.println("memory: " + (used >> 20) + " MB used, " + (runtime.totalMemory() >> 20) + " MB total, "
					+ (runtime.maxMemory() >> 20) + " MB max");
			try {
				Thread.sleep(this.intervalSeconds * 1000L);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
