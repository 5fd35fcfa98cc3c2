/*
 * Abstract payload type with no fields of its own, so its equality, hashing and copy hooks have
 * nothing to compare or copy, and any two instances count as equal.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * Encapsulates the parameters defining an export request
 * for REST API payloads
 */
@TypeInfo(group = "ExportRequest", value = "exportRequestPayload")
@ComponentTypeAnnotation
public abstract class ExportRequest extends ReflectiveBean {

    public ExportRequest() {
    }

    /**
     * Casting obj throws ClassCastException for other bean types; with no fields to compare, any
     * ExportRequest matches and the policy is never consulted.
     */
    @Override
    @MethodAnnotation
    public boolean equalsWithFilter(Bean obj, NullResultPolicy optionSet) {
        final ExportRequest other = (ExportRequest)obj;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsValue(Bean obj) {
        final ExportRequest other = (ExportRequest)obj;
        return true;
    }

    /**
     * A constant 1 stays consistent with the equality methods, which treat every instance as
     * equal.
     */
    @Override
    @MethodAnnotation
    public int hashCode() {
        return 1;
    }
    /**
     * Both arguments are ignored because there is no state to copy.
     */
    public ExportRequest(ExportRequest $unused$, ArgumentHolder $unused2$) {
    }
    @MethodAnnotation
    protected void copyFieldsFrom(ExportRequest $unused$) {
    }

}
