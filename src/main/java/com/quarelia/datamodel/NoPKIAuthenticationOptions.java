/*
 * The "None" choice for PKI authentication: it adds no fields of its own, and its copies delegate
 * to the superclass. The BeanOptions annotation includes it in both serialization and
 * deserialization.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;

/** No authentication. */
@TypeInfo(
        group="DataManagerApi",
        value="NoPKIAuthenticationOptions",
        description="None")
@BeanOptions(
        serialization    = Visibility.INCLUDE,
        deserialization = Visibility.INCLUDE
)
public class NoPKIAuthenticationOptions extends PKIAuthenticationOptions {

    public NoPKIAuthenticationOptions() {
    }

    @Override
    public PkiAuthentication getAuthentication() {
        // The returned function ignores its argument and yields null for every call.
        return url -> null;
    }

    public NoPKIAuthenticationOptions(NoPKIAuthenticationOptions copyFrom, ArgumentHolder marker) {
        // There are no fields of its own to copy, so copying is left entirely to the superclass.
        super(copyFrom, null);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(NoPKIAuthenticationOptions copyFrom) {
        super.copyFieldsFrom(copyFrom);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new NoPKIAuthenticationOptions(this, null);
    }

}
