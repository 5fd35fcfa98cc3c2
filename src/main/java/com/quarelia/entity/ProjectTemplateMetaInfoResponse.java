/*
 * Wraps a single ProjectTemplateMetaInformation value. Filtered equality delegates to
 * BeanUtils3.equalsNested with the caller's policy, and shallow equality delegates to the nested
 * object's equalsShallow. Copying builds a new ProjectTemplateMetaInformation through its copy
 * constructor, so a copy never holds the same nested instance.
 */
package com.quarelia.entity;

import com.quarelia.ProjectTemplateMetaInformation;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "GetProjectTemplateMetaInfoResponse", group = "WelcomeApp")
public class ProjectTemplateMetaInfoResponse extends ReflectiveBean {

    @FieldTagThree
    public ProjectTemplateMetaInformation meta;

    public ProjectTemplateMetaInfoResponse() {
    }
    

    @Override
    @MethodAnnotation
    public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
        final ProjectTemplateMetaInfoResponse that = (ProjectTemplateMetaInfoResponse) obj;
        // Identical references, including both null, match without any nested call; a null on only
        // one side fails.
        return (this.meta == that.meta || (this.meta != null && that.meta != null && com.quarelia.bean.BeanUtils3.equalsNested(this.meta,that.meta,filterForNested)));
    }

    @Override
    @MethodAnnotation
    public boolean equalsShallow(Bean obj) {
        final ProjectTemplateMetaInfoResponse that = (ProjectTemplateMetaInfoResponse) obj;
        return (this.meta == that.meta || (this.meta != null && that.meta != null && this.meta.equalsShallow(that.meta)));
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = 1;
        final int prime = 31;
        // With meta null the result is 31 * 1 + 0 = 31.
        result = prime * result + ((this.meta == null) ? 0 : this.meta.hashCode());
        return result;
    }


    public ProjectTemplateMetaInfoResponse(final ProjectTemplateMetaInfoResponse copyFrom, ArgumentHolder marker) {
        // A null meta stays null; otherwise the copy receives a newly constructed instance rather
        // than the original reference.
        this.meta = (copyFrom.meta == null) ? null : new ProjectTemplateMetaInformation(copyFrom.meta, null);
    }

    @MethodAnnotation
    protected void copyFields(final ProjectTemplateMetaInfoResponse copyFrom) {
        this.meta = (copyFrom.meta == null) ? null : new ProjectTemplateMetaInformation(copyFrom.meta, null);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new ProjectTemplateMetaInfoResponse(this, null);
    }

}
