/*
 * Carries two enum-valued fields, status and requestType, and two path strings. Equality, hashing
 * and copying all cover the four fields in the same order. The enums compare by identity and hash
 * by ordinal, while the strings use null-safe equals and String.hashCode.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@ComponentTypeAnnotation
@TypeInfo(value = "ListDirProjectTemplateManageResponse", group = "WelcomeApp")
public class ListDirProjectTemplateManageResponse extends ReflectiveBean {

    @FieldTagThree
    public TemplateFolderStatus status;
    /**
     * The only field here without FieldTagThree.
     */
    public String pathToNavigateTo;

    @FieldTagThree
    public ActionType requestType;

    @FieldTagThree
    public String pathToResourceFromRequest;

    public ListDirProjectTemplateManageResponse() {
    }

    @Override
    @MethodAnnotation
    public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
        final ListDirProjectTemplateManageResponse that = (ListDirProjectTemplateManageResponse) obj;
        // Enum constants are singletons, so == fully compares status and requestType and also
        // treats two nulls as equal; the strings match when both are null or both are equal. No
        // field is a bean, so filterForNested has no effect.
        return (this.status == that.status)
               && (this.pathToNavigateTo == that.pathToNavigateTo || (this.pathToNavigateTo != null && that.pathToNavigateTo != null && this.pathToNavigateTo.equals(that.pathToNavigateTo)))
               && (this.requestType == that.requestType)
               && (this.pathToResourceFromRequest == that.pathToResourceFromRequest || (this.pathToResourceFromRequest != null && that.pathToResourceFromRequest != null && this.pathToResourceFromRequest.equals(that.pathToResourceFromRequest)));
    }

    @Override
    @MethodAnnotation
    public boolean equalsShallow(Bean obj) {
        final ListDirProjectTemplateManageResponse that = (ListDirProjectTemplateManageResponse) obj;
        return (this.status == that.status)
               && (this.pathToNavigateTo == that.pathToNavigateTo || (this.pathToNavigateTo != null && that.pathToNavigateTo != null && this.pathToNavigateTo.equals(that.pathToNavigateTo)))
               && (this.requestType == that.requestType)
               && (this.pathToResourceFromRequest == that.pathToResourceFromRequest || (this.pathToResourceFromRequest != null && that.pathToResourceFromRequest != null && this.pathToResourceFromRequest.equals(that.pathToResourceFromRequest)));
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = 1;
        final int prime = 31;
        // Hashing by ordinal gives the same value across runs, unlike the identity-based
        // Enum.hashCode, but the value shifts if the constants are reordered. A null status hashes
        // like the constant with ordinal 0, although equals still tells them apart. Example: a
        // status with ordinal 2 and every other field null gives 33, then 1023, then 31713, then
        // 983103.
        result = prime * result + ((this.status == null) ? 0 : this.status.ordinal());
        result = prime * result + ((this.pathToNavigateTo == null) ? 0 : this.pathToNavigateTo.hashCode());
        result = prime * result + ((this.requestType == null) ? 0 : this.requestType.ordinal());
        result = prime * result + ((this.pathToResourceFromRequest == null) ? 0 : this.pathToResourceFromRequest.hashCode());
        return result;
    }
    
    public ListDirProjectTemplateManageResponse(final ListDirProjectTemplateManageResponse copyFrom, ArgumentHolder marker) {
        // Copies the four references as they are; reassigning a field on the copy leaves the
        // original untouched.
        this.status = copyFrom.status;
        this.pathToNavigateTo = copyFrom.pathToNavigateTo;
        this.requestType = copyFrom.requestType;
        this.pathToResourceFromRequest = copyFrom.pathToResourceFromRequest;
    }

    @MethodAnnotation
    protected void copyFields(final ListDirProjectTemplateManageResponse copyFrom) {
        // Overwrites all four fields, including with nulls from copyFrom.
        this.status = copyFrom.status;
        this.pathToNavigateTo = copyFrom.pathToNavigateTo;
        this.requestType = copyFrom.requestType;
        this.pathToResourceFromRequest = copyFrom.pathToResourceFromRequest;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new ListDirProjectTemplateManageResponse(this, null);
    }

}
