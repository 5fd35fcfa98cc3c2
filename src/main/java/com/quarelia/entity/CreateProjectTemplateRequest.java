/*
 * Represents a request that carries a project template's metadata plus a map from parameter names
 * to values, on top of the fields inherited from ListDirectoryAppRequest. Equality, hashing and
 * copying each run the superclass step first and then handle the two fields declared here. Copies
 * do not share references to the nested objects: the metadata is rebuilt through its own copy
 * constructor, and the map is passed through ListCopier.copyMap instead of having its reference
 * assigned.
 */
package com.quarelia.entity;

import com.quarelia.ProjectTemplateMeta;
import com.quarelia.bean.BeanProperty;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

import java.util.HashMap;

@TypeInfo(value = "CreateNewProjectTemplateRequest", group = "WelcomeApp")
public class CreateProjectTemplateRequest extends ListDirectoryAppRequest {

    @FieldTagThree
    public ProjectTemplateMeta projectTemplateMeta;

    @FieldTagThree
    @BeanProperty
    public HashMap<String, String> paramToValueMapping;

    public CreateProjectTemplateRequest() {
        // The map starts empty rather than null, so two freshly built requests compare equal and
        // hash alike; the equality and copy code still accept a null map.
        paramToValueMapping = new HashMap<>();
    }

    @Override
    @MethodAnnotation
    public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
        if (!super.equalsFiltered(obj, filterForNested)) {
            return false;
        }
        // The cast is reached only after super.equalsFiltered returned true.
        CreateProjectTemplateRequest other = (CreateProjectTemplateRequest) obj;
        // Identical references, including both null, count as a match. Exactly one null is a
        // mismatch. Otherwise the nested beans are compared with the same filter policy that was
        // passed in.
        if (projectTemplateMeta != other.projectTemplateMeta && (projectTemplateMeta == null
                || other.projectTemplateMeta == null
                || !BeanUtils3.beansEqual(projectTemplateMeta, other.projectTemplateMeta, filterForNested))) {
            return false;
        }
        if (paramToValueMapping != other.paramToValueMapping && (paramToValueMapping == null
                || other.paramToValueMapping == null
                || paramToValueMapping.getClass() != other.paramToValueMapping.getClass()
                || !BeanUtils3.mapsEqualFiltered(paramToValueMapping, other.paramToValueMapping, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean obj) {
        if (!super.contentEquals(obj)) {
            return false;
        }
        CreateProjectTemplateRequest other = (CreateProjectTemplateRequest) obj;
        // This is the unfiltered variant: the metadata uses its own contentEquals and the map uses
        // BeanUtils3.mapsEqual, with no NullResultPolicy.
        if (projectTemplateMeta != other.projectTemplateMeta && (projectTemplateMeta == null
                || other.projectTemplateMeta == null || !projectTemplateMeta.contentEquals(other.projectTemplateMeta))) {
            return false;
        }
        if (paramToValueMapping != other.paramToValueMapping && (paramToValueMapping == null
                || other.paramToValueMapping == null
                || paramToValueMapping.getClass() != other.paramToValueMapping.getClass()
                || !BeanUtils3.mapsEqual(paramToValueMapping, other.paramToValueMapping))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // The superclass hash is folded with each field in turn, and a null field adds 0. For
        // example, a superclass hash of 5, null metadata and an empty map (whose hash is 0) give
        // (5*31+0)*31+0 = 4805.
        return (super.hashCode() * 31 + (projectTemplateMeta == null ? 0 : projectTemplateMeta.hashCode())) * 31
                + (paramToValueMapping == null ? 0 : paramToValueMapping.hashCode());
    }

    public CreateProjectTemplateRequest(CreateProjectTemplateRequest copyFrom, ArgumentHolder marker) {
        // The superclass copies its own fields first, with a null marker, in the same way this
        // class is copied by createCopy.
        super(copyFrom, null);
        projectTemplateMeta = copyFrom.projectTemplateMeta == null ? null
                : new ProjectTemplateMeta(copyFrom.projectTemplateMeta, null);
        paramToValueMapping = copyFrom.paramToValueMapping == null ? null
                : ListCopier.copyMap(copyFrom.paramToValueMapping);
    }

    @MethodAnnotation
    protected void copyFields(CreateProjectTemplateRequest copyFrom) {
        super.copyFields(copyFrom);
        // This repeats the copy constructor on an existing instance and overwrites both fields,
        // including setting them to null when the source's fields are null.
        projectTemplateMeta = copyFrom.projectTemplateMeta == null ? null
                : new ProjectTemplateMeta(copyFrom.projectTemplateMeta, null);
        paramToValueMapping = copyFrom.paramToValueMapping == null ? null
                : ListCopier.copyMap(copyFrom.paramToValueMapping);
    }

    @Override
    @MethodAnnotation
    public Bean createCopy() {
        // Copies through the copy constructor, so the copy's metadata and map are built from the
        // current values of this instance.
        return new CreateProjectTemplateRequest(this, null);
    }

}
