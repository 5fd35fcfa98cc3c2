/*
 * Abstract base for DynamicNavigationDisplay with no fields of its own: any two instances compare
 * equal and all of them hash to the same constant, while subclasses compare and hash their own
 * fields in their overrides.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "NavigationDisplayName", group = "WelcomeApp")
public abstract class NavigationDisplayName extends ReflectiveBean {

    public NavigationDisplayName() {
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
        // The cast still throws ClassCastException when obj is not a NavigationDisplayName.
        final NavigationDisplayName other = (NavigationDisplayName) obj;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        final NavigationDisplayName other = (NavigationDisplayName) obj;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // The constant 1 matches isEqualTo, which returns true for every pair.
        return 1;
    }

    public NavigationDisplayName(NavigationDisplayName copyFrom, final ArgumentHolder marker) {
    }

    @MethodAnnotation
    protected void copyFieldsFrom(NavigationDisplayName copyFrom) {
    }
}
