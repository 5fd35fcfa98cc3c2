package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group="DataManagerApi", value="FormulaRequest")
public class FormulaRequest extends ReflectiveBean {

    public FormulaRequest() {
    }

    /** Check if this object has the same value as the given object, using the given filter for nested data. */
    @MethodAnnotation
    @Override
    public boolean isSameAsNested(final Bean obj, final NullResultPolicy filterForNested) {
        final FormulaRequest that = (FormulaRequest)obj;
        return true;
    }

    /** Check if this object has the same value as the given object. */
    @MethodAnnotation
    @Override
    public boolean isSameAs(final Bean obj) {
        final FormulaRequest that = (FormulaRequest)obj;
        return true;
    }

    /** Get the hash code for this object, based on field values. */
    @MethodAnnotation
    @Override
    public int hashCode() {
        int result = 1;
        return result;
    }

    /** Copy constructor. */
    public FormulaRequest(final FormulaRequest src, ArgumentHolder marker) {
    }

    /** Copy the data from the given object into this one. */
    @MethodAnnotation
    protected void copyFields(final FormulaRequest src) {

    }

    /** Return a copy of this object. */
    @MethodAnnotation
    @Override
    public Bean copy() {
        return new FormulaRequest(this, null);
    }

}
