/*
 * Defines an options bean with no fields of its own, so equality, hashing and copying reduce to
 * fixed results: any two instances compare equal, every instance hashes to 1, and copy yields a
 * fresh empty instance.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "AbstractEmbeddedViewOptions", group = "CustomViewApi")
@TypeReference(value = EmbeddedViewOptions.class)
public class AbstractEmbeddedViewOptions
    extends ReflectiveBean
{

    public AbstractEmbeddedViewOptions()
    {
        super();
    }

    @Override
    @MethodAnnotation
    public boolean isEqualWithFilter(Bean obj, NullResultPolicy filterForNested) {
        // The cast only checks the type, so a Bean of another type throws ClassCastException.
        // Since nothing is compared afterwards, the result is true.
        AbstractEmbeddedViewOptions other = (AbstractEmbeddedViewOptions)obj;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        AbstractEmbeddedViewOptions other = (AbstractEmbeddedViewOptions)obj;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int hash = 1;
        return hash;
    }

    /**
     * Copies nothing because there are no fields, and the marker argument is not read.
     */
    public AbstractEmbeddedViewOptions(AbstractEmbeddedViewOptions copyFrom, ArgumentHolder marker) {
    }

    @MethodAnnotation
    protected void copyFieldsFrom(AbstractEmbeddedViewOptions copyFrom) {
    }

    @Override
    @MethodAnnotation
    public Bean copy() { return new AbstractEmbeddedViewOptions(this, null); }

}
