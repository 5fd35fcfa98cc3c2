/*
 * Holds a list of warning messages as a bean that can be compared field by field, hashed and
 * copied. Both equality methods run the same reference, null and runtime-class checks on the list.
 * They then pass element comparison to BeanEquality.getField, and the nested form also passes on
 * the caller's policy. The copy constructor and copyFields take the list from ListCopier.copy
 * rather than reusing the source's reference.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.ArrayList;

@TypeInfo(value = "GetAppWarningsResponse", group = "WelcomeApp")
public class AppWarningsResponse extends ReflectiveBean {

    @FieldTagThree
    @FieldMarkerF
    public ArrayList<AppWarningMessage> warnings;

    public AppWarningsResponse() {
        // The list starts empty rather than null, so a default instance hashes to 31 * 1 + 1 = 32
        // because an empty ArrayList hashes to 1; with the list set to null the hash is 31.
        this.warnings = new ArrayList<AppWarningMessage>();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @MethodAnnotation
    public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {

        // The cast throws ClassCastException if obj is another type, and a null obj fails with
        // NullPointerException when the field is read below.
        AppWarningsResponse data = (AppWarningsResponse) obj;

        // The check passes when both sides hold the same reference or both are null. It fails when
        // only one side is null or the two lists have different runtime classes, before
        // BeanEquality.getField is reached.
        if (this.warnings != data.warnings && (this.warnings == null || data.warnings == null || this.warnings.getClass() != data.warnings.getClass() || !com.quarelia.bean.BeanEquality.getField(this.warnings, data.warnings, filterForNested))) {
            return false;
        }

        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {

        AppWarningsResponse data = (AppWarningsResponse) obj;

        if (this.warnings != data.warnings && (this.warnings == null || data.warnings == null || this.warnings.getClass() != data.warnings.getClass() || !com.quarelia.bean.BeanEquality.getField(this.warnings, data.warnings))) {
            return false;
        }

        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @MethodAnnotation
    public int hashCode() {
        int hash = 1;
        hash = 31 * hash + ((this.warnings == null) ? 0 : this.warnings.hashCode());
        return hash;
    }

    /**
     * Initialise with another instance as source
     */
    public AppWarningsResponse(AppWarningsResponse copyFrom, ArgumentHolder marker) {

        // marker is never read, and a null copyFrom throws NullPointerException; a null source
        // list stays null.
        this.warnings = (copyFrom.warnings == null) ? null : com.quarelia.bean.ListCopier.copy(copyFrom.warnings);
    }

    /**
     * Copies the fields of another instance into this one.
     *
     * @param copyFrom the instance to copy from
     */
    @MethodAnnotation
    protected void copyFields(AppWarningsResponse copyFrom) {

        this.warnings = (copyFrom.warnings == null) ? null : com.quarelia.bean.ListCopier.copy(copyFrom.warnings);
    }

    /**
     * Create and return a copy of this Bean
     */
    @Override
    @MethodAnnotation
    public Bean copy() {
        return new AppWarningsResponse(this, null);
    }
}
