/*
 * Connection details bean with no fields of its own, so construction, copying and copyFieldsFrom
 * all defer to the inherited ConnectionDetails behaviour, and createCopy returns a new instance
 * built by the copy constructor.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;

public class BasicConnectionDetails extends com.quarelia.datamodel.ConnectionDetails {


    public BasicConnectionDetails() {
    }

    public BasicConnectionDetails(BasicConnectionDetails copyFrom, ArgumentHolder marker) {

        super(copyFrom, null);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(BasicConnectionDetails copyFrom) {

        super.copyFieldsFrom(copyFrom);
    }

    @Override
    @MethodAnnotation
    public Bean createCopy() {
        return new BasicConnectionDetails(this, null);
    }
}
