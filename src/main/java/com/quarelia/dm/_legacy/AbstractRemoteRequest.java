/*
 * Abstract base for a request bean. Subclasses supply their descriptor through getData, check
 * themselves in validate, and run in execute, which takes a task node, format settings and a path
 * and returns a DataTable. The class declares no fields, so its equality, hash and copy members
 * have nothing to compare or copy.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;
import com.quarelia.DataTable;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.NestedFilter;
import com.quarelia.util.LocalizedException;
import com.quarelia.util.TaskNode;

public abstract class AbstractRemoteRequest<D extends NamedDescriptor<D, R, C>, R extends AbstractRemoteRequest<D, R, C>, C extends AbstractItem<D, R, C>> extends Bean {

    public AbstractRemoteRequest() {}

    public abstract D getData();

    public abstract void validate() throws LocalizedException;

    public abstract DataTable execute(TaskNode node, FormatSettings formatOptions, String path) throws Exception;

    @Override
    @BeanGenerated
    public boolean deepEquals(Bean obj, NestedFilter filterForNested) {
        // The cast throws ClassCastException for a Bean of another type; otherwise any two
        // instances compare equal at this level.
        AbstractRemoteRequest other = (AbstractRemoteRequest) obj;
        return true;
    }

    @Override
    @BeanGenerated
    public boolean contentEquals(Bean obj) {
        AbstractRemoteRequest other = (AbstractRemoteRequest) obj;
        return true;
    }

    @Override
    @BeanGenerated
    public int hashCode() {
        return 1;
    }

    public AbstractRemoteRequest(AbstractRemoteRequest copyFrom, CopyMarker marker) {}

    @BeanGenerated
    protected void copyFields(AbstractRemoteRequest copyFrom) {}
}
