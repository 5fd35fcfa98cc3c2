/*
 * Marks an HTTP request as sent without authentication and adds no fields of its own.
 * Construction, field copying and copying only call the parent class or the copy constructor, so
 * this class adds no state of its own.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;

/**
 * The HTTP request does not use any authentication.
 */
@TypeInfo(group = "DataManagerApi", value = "NoneHttpRequestAuthenticationOptions", description = "None")
@BeanOptions(serialization = Visibility.INCLUDE, deserialization = Visibility.INCLUDE)
public class NoneHttpRequestAuthenticationOptions extends HttpRequestAuthenticationOptions {

    public NoneHttpRequestAuthenticationOptions() {
    }

    /**
     * argumentHolder is ignored, and null is passed to the parent copy constructor.
     */
    public NoneHttpRequestAuthenticationOptions(NoneHttpRequestAuthenticationOptions original, ArgumentHolder argumentHolder) {
        super(original, null);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(NoneHttpRequestAuthenticationOptions copyFrom) {
        super.copyFieldsFrom(copyFrom);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // Goes through this class's copy constructor, so the copy keeps the runtime type.
        return new NoneHttpRequestAuthenticationOptions(this, null);
    }
}
