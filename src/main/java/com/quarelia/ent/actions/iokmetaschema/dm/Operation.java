/*
 * Snapshot bean for an operation block. Its only addition to Block is the type, taken from the
 * name of the operation's dataset spec, while comparison, hashing and copying all stay Block's.
 */
package com.quarelia.ent.actions.iokmetaschema.dm;

import com.quarelia.AbstractTreeSpec;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.dm._legacy.OperationBlock;

@TypeInfo(group = "iokmeta", value = "operation")
public class Operation extends Block<Operation> {

    public Operation() {
        // Default constructor
    }

    public Operation(final OperationBlock m) {
        super(m);
        // The type stays null when the block has no operation or the operation has no dataset,
        // because Block's constructor never sets it.
        if (m.operation != null) {
            final AbstractTreeSpec ts = m.operation.getDataset();
            if (ts != null) {
                this.type = ts.getName();
            }
        }
    }

    /**
     * Copy constructor
     */
    public Operation(final Operation __other, final ArgumentHolder __ArgHolder) {
        super(__other, null);
    }

    @MethodAnnotation
    protected void copyFields(final Operation __other) {
        super.copyFields(__other);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new Operation(this, null);
    }

}
