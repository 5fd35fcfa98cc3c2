package com.quarelia;

import com.quarelia.util.res.Resource;

/**
 * The changeset context of a model that a project's history is applied to (ChangesetMerger.applyBidi): the applier
 * of the model's changesets, whose handler looks the model's fragments up.
 */
public class ChangesetTarget<T> extends ChangesetContext<T>
{
    private static int[] flags;

    public ChangesetTarget(ChangesetApplier<T> formatter, Boolean flag, Resource resources)
    {
        super(formatter, flag, resources);
    }

    public static int[] getFlags()
    {
        return flags;
    }
}
