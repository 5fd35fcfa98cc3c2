/*
 * Carries a project-origin action and an override switch with value semantics. matchesNested and
 * equalsContent compare both fields the same way and ignore the null policy. hashCode mixes the
 * two fields, and the copy paths copy both directly.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value="ProjectOriginActionRequest", group="DataManagerApi")
public class ProjectOriginActionRequest extends ReflectiveBean {
    @FieldTagThree
    public ProjectOriginAction action;
    public boolean override;

    public ProjectOriginActionRequest() {}
    
    @MethodAnnotation
    @Override
    public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
        // obj must be a ProjectOriginActionRequest; other types throw ClassCastException.
        ProjectOriginActionRequest other = (ProjectOriginActionRequest) obj;

    // A reference comparison, as fits an enum-like constant; two nulls count as equal.
    if (action
        != other.action)
        return false;

    if (override
        != other.override)
        return false;

        return true;
    }

    
    @MethodAnnotation
    @Override
    public boolean equalsContent(Bean obj) {
        ProjectOriginActionRequest other = (ProjectOriginActionRequest) obj;

    if (action
        != other.action)
        return false;

    if (override
        != other.override)
        return false;

        return true;
    }

    
    @MethodAnnotation
    @Override
    public int hashCode() {
        int result = 1;
        // Using the ordinal keeps the hash free of object identity. With action null and override
        // true, the result goes 1 → 31 → 961 + 1231 = 2192.
        result = 31 * result + (action == null ? 0 : action.ordinal());

        result = 31 * result + (override
            ? 1231
            : 1237);

        return result;
    }

    
    public ProjectOriginActionRequest (ProjectOriginActionRequest copyFrom, ArgumentHolder postConstructorArgs) {
    
        this.action = copyFrom.action;
        this.override = copyFrom.override;
    }

    
    @MethodAnnotation
    protected void copyFieldsFrom(ProjectOriginActionRequest copyFrom) {
        this.action = copyFrom.action;
        this.override = copyFrom.override;
    }

    
    @MethodAnnotation
    @Override
    public Bean copy() {
        return new ProjectOriginActionRequest(this, null);
    }
    
}
