/*
 * Keeps two static counters: each beginBatch call raises one, and each endBatch call raises the
 * other.
 */
package com.quarelia;

public class Cell3
{
    private static int beginBatchCount;
    private static int endBatchCount;

    public static void beginBatch()
    {
        beginBatchCount++;
    }

    public static void endBatch()
    {
        endBatchCount++;
    }
}
