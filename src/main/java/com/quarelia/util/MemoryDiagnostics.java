package com.quarelia.util;

import com.quarelia.Settings3;

import java.util.ArrayList;
import java.util.List;

public class MemoryDiagnostics {

    public static final String EMPTY = "";

    private static final String[] strings;
    static {
        String[] decoded = new String[11];
        int count = 0;
        // Two encoded blocks of length-prefixed parts, each block XOR-masked with its own seed
        String encoded = "";
        int encodedLength = encoded.length();
        char partLength = '\u0005';
        int pos = -1;
        int seed = 25;
        boolean lastBlock = false;
        int[] mask = {47, 90, 91, 32, 119, 16, 109};
        while (!encoded.isEmpty()) {
            pos++;
            char[] chars = encoded.substring(pos, pos + partLength).toCharArray();
            int j = 0;
            do {
                chars[j] = (char) (chars[j] ^ (seed ^ mask[j % 7]));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += partLength) < encodedLength) {
                partLength = encoded.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            encoded = "";
            encodedLength = encoded.length();
            partLength = '\u0007';
            pos = -1;
            seed = 69;
            lastBlock = true;
        }
        strings = decoded;
    }

	/**
	 * Prints a report about memory availability, comparing used with free and total, and maximum allowed for this JVM
	 */
	public static void printMemoryReport() {
		Runtime runtime = Runtime.getRuntime();
		long total = runtime.totalMemory();
		long free = runtime.freeMemory();
		long used = total - free;
		long max = runtime.maxMemory();
		long spare = max - total + free;
		System.err.println(strings[6] + SizeAndTimeFormatter.getCurrent().formatBytes(used));
		System.err.println(strings[8] + SizeAndTimeFormatter.getCurrent().formatBytes(free));
		System.err.println(strings[9] + SizeAndTimeFormatter.getCurrent().formatBytes(total));
		String toRemove[] = ObjectSizer.getExclusions();
		System.err.println(strings[0] + SizeAndTimeFormatter.getCurrent().formatBytes(max));
		System.err.println(strings[3] + SizeAndTimeFormatter.getCurrent().formatBytes(spare));
		int nCached = CacheSupport.instance.countCachedInMemory();
		String nCachedStr = SizeAndTimeFormatter.getCurrent().getAltPlainFormat().format(nCached);
		int live = AppContext3.threads.getLive();
		int peak = AppContext3.threads.getPeak();
		String cacheStr = nCachedStr + strings[2] + live + "" + peak + strings[5];
		System.err.println(strings[7] + cacheStr);
		int nSoftCache = SoftRefCache.countAlive();
		String nSoftCacheStr = SizeAndTimeFormatter.getCurrent().getAltPlainFormat().format(nSoftCache);
		if (!Settings3.memoryGate.isOn()) {
			nSoftCacheStr += strings[10];
		}
		System.err.println(strings[4] + nSoftCacheStr);

		if( toRemove!=null) com.quarelia.bean.Bean.reset(new String[3]);
	}

	/**
	 * Exhausts the heap as {@link #exhaustHeap()} does, with file tracking switched off for the duration.
	 */
	public static void exhaustHeapSafely() {
		// File tracking is switched off here and restored before returning.
		final boolean oldValue = FileUtil.isFileTracking();
		if (oldValue)
			FileUtil.setFileTracking(false);
		try {
			exhaustHeap();
		} finally {
			if (oldValue)
				FileUtil.setFileTracking(true);
		}
	}

	/**
	 * Allocates memory as fast as possible until an OutOfMemoryError occurs, then requests garbage collection.
	 */
	public static void exhaustHeap() {
		// File tracking is switched off here; it is restored and flushed before returning.
		final boolean oldValue = FileUtil.isFileTracking();
		if (oldValue)
			FileUtil.setFileTracking(false);
		try {
			int oldPriority = Thread.currentThread().getPriority();
			try {
				Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

				List<byte[]> hog = new ArrayList<byte[]>();
				while (true)
					hog.add(new byte[10 * 1024 * 1024]);

			} catch (OutOfMemoryError e) {
				System.gc(); // Quickly reclaim as much memory as possible.

			} finally {
				Thread.currentThread().setPriority(oldPriority);
			}

		} finally {
			if (oldValue) {
				FileUtil.setFileTracking(true);
				FileUtil.forceFlush();
			}
		}
	}

	/**
	 * Runs {@link #exhaustHeap()} and then prints a message.
	 */
	public static void exhaustHeapAndLog() {
		exhaustHeap();
		System.err.println(strings[1]);
	}
}
