/*
 * Serves as an abstract bean base for permission holders that carries no fields. Its constructors
 * and copyFields do nothing, its equality methods return true once obj casts, and its hash is the
 * constant 1.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * Base class for POJOs representing permissions
 *
 */
@TypeInfo(value = "PermissionsContainer", group = "WelcomeApp")
public abstract class PermissionsContainer extends ReflectiveBean {

    public PermissionsContainer() {
    }


    public PermissionsContainer(PermissionsContainer copyFrom, ArgumentHolder marker) {
    }

    @BeanGenerated
    protected void copyFields(PermissionsContainer copyFrom) {
    }


    /**
     * {@inheritDoc}
     */
    @Override
    @BeanGenerated
    public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
        {
            // obj must still be a PermissionsContainer, or this cast throws ClassCastException.
            // Otherwise there is nothing to compare.
            PermissionsContainer other = (PermissionsContainer) obj;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @BeanGenerated
    public boolean equalsBean(Bean obj) {

        {
            PermissionsContainer other = (PermissionsContainer) obj;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @BeanGenerated
    public int hashCode() {
        // A constant 1, because there are no fields to fold in.
        int hash = 1;
        return hash;
    }
}
