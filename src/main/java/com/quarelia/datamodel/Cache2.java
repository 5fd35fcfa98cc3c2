/*
 * Abstract size limit: subclasses decide whether an entry of a given size and count fits, and what
 * weight a count carries. Static factories pick one of two policies. The first is a shared default
 * built once in the static initializer. The second combines a bounded limit with a fixed limit,
 * both scaled by a workflow's block count, which can come from a session, a model or a plain
 * count.
 */
package com.quarelia.datamodel;

import com.quarelia.Project;
import com.quarelia.ProjectModel3;
import com.quarelia.util.RuntimeFlags;

public abstract class Cache2 {
    @Deprecated
    private static final Cache2 legacyCache;

    public static final Cache2 DEFAULT;

    private static final int MAX_SIZE = 10_000;

    public abstract int weightOf(int dateNumberCount);

    public abstract boolean contains(long inputSize, int savedPeriodIndex);

    public final boolean containsNext(
            long entrySize, int count) {
        // Asks whether one unit more than entrySize still fits.
        return contains(entrySize + 1, count);
    }

    @Override
    public abstract String toString();

    /**
     * Default cache.
     */
    public static Cache2 getDefault() {
        assert RuntimeFlags.isEnabled();
        return legacyCache;
    }

    public static Cache2 forSession(Project session) {
        // A null session falls back to the shared default.
        return session == null ? Cache2.getDefault()
                : forSize(session.readModel(g -> g.workflow.blocks.size()));
    }

    /**
     * Creates a cache sized for the given workflow.
     */
    public static Cache2 forWorkflow(ProjectModel3 model) {
        return forSize(model.workflow.blocks.size());
    }

    public static Cache2 forSize(int blockCount) {
        // Integer division with a floor of 20 blocks: 100 blocks give 2000, and 5 blocks count as
        // 20 and give 10000.
        int limit = 200_000 / Math.max(blockCount, 20);

        int divisor = 50;
        // With a limit of 2000 the fixed part is 40.
        int minimums = limit / divisor;

        return new CompositeLimit(
                new BoundedLimit(limit),
                new FixedLimit(minimums)
        );
    }

    static {
        legacyCache = new BoundedLimit(MAX_SIZE);
        // DEFAULT and legacyCache name the same BoundedLimit of 10000.
        DEFAULT = legacyCache;
    }

}
