/*
 * Defines a request type that adds no fields to ListDirectoryAppRequest and differs only in its
 * registered type name and group, so all copying delegates to the parent.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value = "GetAppWarningsRequest", group = "WelcomeApp")
public class GetAppWarningsRequest extends ListDirectoryAppRequest {

    public GetAppWarningsRequest() {
    }


    public GetAppWarningsRequest(final GetAppWarningsRequest copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
    }

    @MethodAnnotation
    protected void copyFields(final GetAppWarningsRequest copyFrom) {
        super.copyFields(copyFrom);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // Constructs this subclass so that copy() returns a GetAppWarningsRequest rather than the
        // parent type.
        return new GetAppWarningsRequest(this, null);
    }

}
