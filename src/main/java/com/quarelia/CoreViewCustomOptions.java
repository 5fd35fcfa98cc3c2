/*
 * Serves as an abstract, field-free options base for custom views. Its equality checks only cast
 * the argument and then report true, and its hash is the constant 1. A subclass that calls these
 * through super therefore adds only its own fields on top.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "CoreViewCustomOptions", group = "CustomViewApi")
@BeanOptions(serialization = Visibility.INCLUDE, deserialization = Visibility.INCLUDE, naming = Visibility.EXCLUDE)
@ApiMarker
@TypeReference(value = StartPageOptions.class)
@ViewTypeAnnotation(StartPageOptions.class)
public abstract class CoreViewCustomOptions
    extends ReflectiveBean
{

    public CoreViewCustomOptions()
    {
        super();
    }

    @Override
    @MethodAnnotation
    public boolean isEqualWithFilter(Bean obj, NullResultPolicy filterForNested) {
        // A Bean of another type makes the cast throw ClassCastException, while a null argument
        // passes the cast and yields true.
        CoreViewCustomOptions other = (CoreViewCustomOptions)obj;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        CoreViewCustomOptions other = (CoreViewCustomOptions)obj;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int hash = 1;
        return hash;
    }

    /**
     * The copy constructor and copyFieldsFrom have nothing to transfer, so both leave the instance
     * as constructed.
     */
    public CoreViewCustomOptions(CoreViewCustomOptions copyFrom, ArgumentHolder marker) {
    }

    @MethodAnnotation
    protected void copyFieldsFrom(CoreViewCustomOptions copyFrom) {
    }

}
