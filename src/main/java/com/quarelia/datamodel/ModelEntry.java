/*
 * Immutable holder tying a data model to an index and an enabled flag.
 */
package com.quarelia.datamodel;

final class ModelEntry
{
    final com.quarelia.DataModel model;
    final int index;
    final boolean enabled;
    ModelEntry(com.quarelia.DataModel model, int index, boolean enabled)
    {
        this.model = model;
        this.index = index;
        this.enabled = enabled;
    }
}
