package com.quarelia;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Helpers of changeset processing, and the logger that it writes its trace to.
 */
public class ChangesetHelper
{
    public static final Logger logger = LogManager.getLogger(ChangesetHelper.class);

    /** Whether the change is an update that leaves the value as it was. */
    public static boolean isNoOpUpdate(FragmentChange fragmentChange)
    {
        return fragmentChange.isUnchanged();
    }
}
