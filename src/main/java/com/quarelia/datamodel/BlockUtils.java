package com.quarelia.datamodel;

import com.quarelia.dm.WorkflowUtils;

/**
 * The workflow helpers (block maps, dependents, changed blocks) under the name that the data model's classes use:
 * the same statics as {@link WorkflowUtils}.
 */
public class BlockUtils extends WorkflowUtils {
}
