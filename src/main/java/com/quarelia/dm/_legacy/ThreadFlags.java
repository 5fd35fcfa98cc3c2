/*
 * Executable that accepts only a WrappedValue and passes the work to the Executable derived from
 * the wrapped source value. Table, task node and resources are forwarded unchanged. It also
 * carries a static enabled flag with a getter, a setter and a negated getter.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;
import com.quarelia.Executable;
import com.quarelia.FieldValue;
import com.quarelia.pub.ResourceHandle;
import com.quarelia.util.TaskNode;

public final class ThreadFlags implements Executable {

    public static void setEnabled(boolean enabled) {
        ThreadFlags.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDisabled() {
        return !isEnabled();
    }

    static {
        if (isEnabled()) {
            setEnabled(true);
        }
    }

    private static boolean enabled;

    @Override
    public Executable getSelf() {
        return this;
    }

    @Override
    public void process(FieldValue value, DataTable2 table, final TaskNode taskWindow, ResourceHandle resources) throws Exception {

        // Any other FieldValue type is rejected with IllegalArgumentException.
        if (!(value instanceof WrappedValue)) {
            throw new IllegalArgumentException();
        }

        FieldValue underlyingValue = ((WrappedValue) value).getSource();

        // The source must exist and derive(false) must give a non-null executor; otherwise the
        // call is rejected before any work is done.
        boolean hasSource = (underlyingValue != null && underlyingValue.derive(false) != null);

        if (!hasSource)
            throw new IllegalArgumentException();

        // derive(false) is called again here, so the executor that runs comes from a second call.
        underlyingValue.derive(false).process(underlyingValue, table, taskWindow, resources);
    }
}
