/*
 * Public holder for an action's execution metadata and its change set.
 */
package com.quarelia;

import com.quarelia.ChangeSet;

public class ActionResult
{
    public Object actionExecMetadata;
    public ChangeSet changeSet;
}
