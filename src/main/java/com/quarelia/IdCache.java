package com.quarelia;

/**
 * The ids held while changesets are normalised (ChangesetNormalizer); none are held unless set.
 */
public class IdCache
{
    private static int[] cachedIds;

    public static int[] getCachedIds()
    {
        return cachedIds;
    }

    public static void setCachedIds(int[] ids)
    {
        cachedIds = ids;
    }
}
