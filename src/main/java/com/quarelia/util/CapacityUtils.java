package com.quarelia.util;

public class CapacityUtils {

    /**
     * Computes a new array capacity using a growth strategy that adapts based on size and currently available memory.
     *
     * <p>The method chooses a growth factor based on the current size and the share of the maximum heap that is
     * still available:</p>
     * <ul>
     * <li>If size < 10,000: double the size</li>
     * <li>If more than 50% of the heap is available: double the size</li>
     * <li>If more than 25% of the heap is available: grow 50%</li>
     * <li>Otherwise: grow by 10%</li>
     * </ul>
     *
     * @param currentSize the current array size or capacity.
     * @param minCapacity the minimum required capacity.
     * @param maxCapacity not used.
     * @return a new capacity value of at least {@code minCapacity}.
     */
    public static int growCapacity(int currentSize, int minCapacity, int maxCapacity) {
        if (currentSize < 10_000) {
            return Math.max(currentSize * 2, minCapacity);
        }

        Runtime runtime = Runtime.getRuntime();
        long totalMemory = runtime.totalMemory();
        long freeMemory = runtime.freeMemory();
        long maxMemory = runtime.maxMemory();
        double availableRatio = (double) (maxMemory - totalMemory + freeMemory) / maxMemory;

        if (availableRatio > 0.5) {
            return Math.max(currentSize * 2, minCapacity);
        } else if (availableRatio > 0.25) {
            return Math.max(currentSize + currentSize / 2, minCapacity);   // +50%
        } else {
            return Math.max(currentSize + currentSize / 10, minCapacity); // +10%
        }
    }
}
