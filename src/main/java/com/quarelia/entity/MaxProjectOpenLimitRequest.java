package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

/**
 * Request with no fields of its own. Equality and hashing come unchanged from
 * ListDirectoryAppRequest.
 */
@TypeInfo(value = "GetMaxProjectOpenLimitRequest", group = "WelcomeApp")
public class MaxProjectOpenLimitRequest extends ListDirectoryAppRequest {
    public MaxProjectOpenLimitRequest() {
    }

    /**
     * Initialise with another instance as source
     */
    public MaxProjectOpenLimitRequest(MaxProjectOpenLimitRequest copyFrom, ArgumentHolder marker) {

        // Only parent state exists to copy, and the marker is not read.
        super(copyFrom, null);
    }

    /**
     * Copies the fields of another instance into this one.
     *
     * @param copyFrom the instance to copy from
     */
    @MethodAnnotation
    protected void copyFields(MaxProjectOpenLimitRequest copyFrom) {

        super.copyFields(copyFrom);
    }

    /**
     * Create and return a copy of this Bean
     */
    @Override
    @MethodAnnotation
    public Bean copy() {
        return new MaxProjectOpenLimitRequest(this, null);
    }
}
