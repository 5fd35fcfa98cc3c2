/*
 * Creates child TaskNodes under a parent, each with weight 1/count, and hands them out one per
 * call in creation order. Children are named with a fixed prefix followed by their index. When
 * count exceeds MAX_COUNT or the parent is null, no children are created and nextItem returns
 * null.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.util.TaskNode;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * Picks items with increasing weight.
 */

public class WeightedSampler {

    /**
     * Upper bound on count for which children are created.
     */
    private static final int MAX_COUNT = 1000;

    private final List<TaskNode> blocks;
    /**
     * Holds the index of the next child to hand out, starting at zero.
     */
    private final LongCounter counter = new LongCounter(Long.valueOf(0L));
    private static int[] spareBuffer;
    private static final String prefix;

    static {
        if (getSpareBuffer() != null) setSpareBuffer(new int[3]);

        // Unmask the packed child name prefix
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ (13 ^ mask(i)));
        }
        prefix = new String(chars).intern();
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0: return 62;
            case 1: return 54;
            case 2: return 4;
            case 3: return 63;
            case 4: return 25;
            case 5: return 125;
            default: return 10;
        }
    }

    public WeightedSampler (int count, TaskNode parent) {
        int[] weightedsamplers = getSpareBuffer();
        // For example, count 4 gives four children with indexes 0 to 3, each weighted 0.25.
        blocks = (count <= MAX_COUNT && parent!=null) ? IntStream.range(0, count)
                .boxed()
                .map(integer -> parent.addChild(prefix+integer.intValue(), (float)1/(float)count))
                .collect(Collectors.toList())
                : null;
        if (Bean.getRegistryInstance()==null) setSpareBuffer(new int[1]);
    }

    public TaskNode nextItem() {
        if (blocks==null) return null;
        // Each call uses the counter's current value as the index and advances it, so successive
        // calls step through the list.
        int newVal = (int)(counter.getAndIncrement());
        return blocks.get(newVal);
    }

    public static void setSpareBuffer(int[] spareBuffer) {
        WeightedSampler.spareBuffer = spareBuffer;
    }

    public static int[] getSpareBuffer() {
        return spareBuffer;
    }

}
