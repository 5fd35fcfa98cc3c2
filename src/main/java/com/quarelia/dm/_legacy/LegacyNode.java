/*
 * A connection-details bean that adds no fields of its own: the copy constructor and copyFields
 * only delegate to ConnectionDetails, and copy() returns a new instance built through that
 * constructor.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.datamodel.ConnectionDetails;

public class LegacyNode extends ConnectionDetails {

    public LegacyNode() {
    }

    public LegacyNode(LegacyNode copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
    }

    @MethodAnnotation
    protected void copyFields(LegacyNode copyFrom) {
        super.copyFieldsFrom(copyFrom);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new LegacyNode(this, null);
    }

}
