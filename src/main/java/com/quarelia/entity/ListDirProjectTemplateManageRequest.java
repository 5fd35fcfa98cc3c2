/*
 * Adds a single forceCreateTemplateFolder flag, false by default, to the directory-listing
 * request. Equality, hashing and copying each call the ListDirectoryAppRequest version first and
 * then apply the flag, so inherited state is always handled before this class's field.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

/**
 * Request to manage the project template of a directory listing,
 * optionally forcing creation of the template folder.
 *
 */
@TypeInfo(value="ListDirProjectTemplateManageRequest",group="WelcomeApp")
public class ListDirProjectTemplateManageRequest extends ListDirectoryAppRequest {
	
	//*********************************************************
    //** ENTITY SCHEMA

    @FieldTagThree
    public boolean forceCreateTemplateFolder = false ;


	//*********************************************************
    //** CONSTRUCTOR(S)

    public ListDirProjectTemplateManageRequest() {
    }

    
	//*********************************************************
    //** EQUALS / HASHCODE

    @Override
    @MethodAnnotation
    public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
        if (!super.equalsNested(obj, filterForNested)) return false;
        final ListDirProjectTemplateManageRequest other = (ListDirProjectTemplateManageRequest) obj;
        // Reached only when the inherited fields already match; obj must be of this type or the
        // cast above throws.
        if (this.forceCreateTemplateFolder != other.forceCreateTemplateFolder) return false;
        return true ;
    }

    @Override
    @MethodAnnotation
    public boolean isEqual(Bean obj) {
        if (!super.isEqual(obj)) return false;
        final ListDirProjectTemplateManageRequest other = (ListDirProjectTemplateManageRequest) obj;
        if (this.forceCreateTemplateFolder != other.forceCreateTemplateFolder) return false;
        return true ;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int hash = super.hashCode();
        // Chains onto the superclass hash; the flag adds 1231 for true or 1237 for false, the same
        // values Boolean.hashCode uses.
        hash = hash * 31 + (this.forceCreateTemplateFolder ? 1231 : 1237);
        return hash;
    }

    
	//*********************************************************
    //** COPY CONSTRUCTOR

    public ListDirProjectTemplateManageRequest(ListDirProjectTemplateManageRequest copyFrom, ArgumentHolder ignoreMePlease) {
        // The unread ArgumentHolder is passed on as null to the superclass copy constructor.
        super(copyFrom, null);
        this.forceCreateTemplateFolder = copyFrom.forceCreateTemplateFolder;
    }

    @MethodAnnotation
    protected void copyFields(ListDirProjectTemplateManageRequest copyFrom) {
        // Superclass fields are overwritten first, then the flag.
        super.copyFields(copyFrom);
        this.forceCreateTemplateFolder = copyFrom.forceCreateTemplateFolder;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new ListDirProjectTemplateManageRequest(this, null);
    }

}
