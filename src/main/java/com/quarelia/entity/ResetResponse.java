/*
 * Response bean with no fields of its own. Any two instances are equal, every instance hashes to
 * 1, and copy returns a new empty instance.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "ResetFreeEditionResponse", group = "WelcomeApp")
public class ResetResponse extends ReflectiveBean {

    public ResetResponse() {
    }

    /**
     * The cast still runs, so an argument that is not a ResetResponse throws ClassCastException
     * instead of returning true.
     */
    @Override
    @MethodAnnotation
    public boolean fieldsEqual(Bean obj, ArgumentHolder filterForNested) {
	final ResetResponse other = (ResetResponse) obj;
	return true;
    }

    @Override
    @MethodAnnotation
    public boolean valuesEqual(Bean obj) {
	final ResetResponse other = (ResetResponse) obj;
	return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
	return 1;
    }

    /**
     * There is nothing to copy, so this constructor and copyFieldsFrom leave the object unchanged.
     */
    public ResetResponse(ResetResponse copyFrom, NullResultPolicy marker) {
    }

    @MethodAnnotation
    protected void copyFieldsFrom(ResetResponse copyFrom) {
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
	return new ResetResponse(this, null);
    }
}
