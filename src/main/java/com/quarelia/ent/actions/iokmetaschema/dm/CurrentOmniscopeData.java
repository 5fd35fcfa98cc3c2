/*
 * Snapshot bean for a legacy output block. It adds no fields and sets no type, so it holds just
 * the name and inputs taken by Block's constructor, and comparison and hashing are Block's own.
 */
package com.quarelia.ent.actions.iokmetaschema.dm;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.dm._legacy.OutputBlock;

@TypeInfo(group = "iokmeta", value = "currentOmniscopeData")
public class CurrentOmniscopeData extends Block<CurrentOmniscopeData> {

    public CurrentOmniscopeData() {
        // Default constructor
    }

    public CurrentOmniscopeData(final OutputBlock m) {
        super(m);
    }

    /**
     * Copy constructor
     */
    public CurrentOmniscopeData(final CurrentOmniscopeData __other, final ArgumentHolder __ArgHolder) {
        super(__other, null);
    }

    @MethodAnnotation
    protected void copyFields(final CurrentOmniscopeData __other) {
        super.copyFields(__other);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // Builds the duplicate through the copy constructor, which passes null for the argument
        // holder.
        return new CurrentOmniscopeData(this, null);
    }

}
