/*
 * Holds a 100 KiB byte array in a SoftRefCache whose get returns null once the array is gone.
 * allocateReserve reuses a live reserve or makes a new one, returning false if that allocation
 * runs out of memory. isReserveReleased is true only when a reserve was made and has since been
 * cleared.
 */
package com.quarelia.util;

public class MemoryReserve
{
    private static final int RESERVE_SIZE = 100 * 1024;
    private static SoftRefCache<byte[]> reserve;

    public static synchronized boolean allocateReserve() {
        if (MemoryReserve.reserve != null && MemoryReserve.reserve.get() != null) {
            return true;
        }
        try {
            MemoryReserve.reserve = new SoftRefCache<byte[]>(new byte[100 * 1024]);
        }
        catch (OutOfMemoryError outOfMemoryError) {
            return false;
        }
        return true;
    }

    public static synchronized boolean isReserveReleased() {
        return MemoryReserve.reserve != null && MemoryReserve.reserve.get() == null;
    }

    static {
        MemoryReserve.reserve = null;
    }
}
