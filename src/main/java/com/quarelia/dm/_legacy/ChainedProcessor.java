/*
 * Runs a stored model value by passing its source to the executable that the source derives, so
 * the source does the work. A static flag shared by every instance says whether chaining is
 * active, but process does not consult it.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;
import com.quarelia.Executable;
import com.quarelia.FieldValue;
import com.quarelia.pub.ResourceHandle;
import com.quarelia.util.TaskNode;

/**
 * The work of a {@link StoredModelValue}: hands the work on to the source of the stored model.
 */
public final class ChainedProcessor implements Executable {

    public static void setActive(boolean active) {
        ChainedProcessor.active = active;
    }

    public static boolean isActive() {
        return active;
    }

    public static boolean isDisabled() {
        return !isActive();
    }

    private static boolean active;

    @Override
    public Executable getSelf() {
        return this;
    }

    @Override
    public void process(FieldValue value, DataTable2 table, final TaskNode taskWindow, ResourceHandle resources) throws Exception {

        if (!(value instanceof StoredModelValue)) {
            throw new IllegalArgumentException();
        }

        FieldValue source = ((StoredModelValue) value).getSource();

        // A missing source and a source that derives no executable both count as unusable and end
        // in the exception below.
        boolean hasSource = (source != null && source.derive(false) != null);

        if (!hasSource)
            throw new IllegalArgumentException();

        source.derive(false).process(source, table, taskWindow, resources);
    }
}
