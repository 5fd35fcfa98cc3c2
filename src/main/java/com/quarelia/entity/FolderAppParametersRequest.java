/*
 * Extends the directory-listing request with an update type, a webroot flag and two parameter
 * registries. Each equality, hash and copy method first delegates to ListDirectoryAppRequest for
 * the inherited state, then handles its own four fields. The registries are compared by nested or
 * content comparison rather than by reference. Copying builds new ParamRegistry instances, so a
 * copy never shares registries with its source.
 */
package com.quarelia.entity;

import com.quarelia.ParamRegistry;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.Beans;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

/**
 * Request for the parameters of a folder app.
 *
 */
@TypeInfo(value="FolderAppParametersRequest",group="WelcomeApp")
public class FolderAppParametersRequest extends ListDirectoryAppRequest {
	
	//*****************************************************************************************
    //** ENTITY SCHEMA

	@FieldTagThree
    public ProjectListener updateType;
    
	@FieldTagThree
    public boolean forWebroot;
    
	public ParamRegistry registry; 

	public ParamRegistry origRegistry;


	//*****************************************************************************************
    //** CONSTRUCTOR(S)

    public FolderAppParametersRequest() {
    }

    
	//*****************************************************************************************
    //** EQUALS / HASHCODE

    @Override
    @MethodAnnotation
    public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
        // Inherited fields are compared first, so a mismatch there returns false before this
        // class's fields are examined.
        if (!super.equalsNested(obj, filterForNested)) return false;
        final FolderAppParametersRequest other = (FolderAppParametersRequest) obj;
        // updateType is compared by reference, which is consistent with the ordinal-based hash
        // below.
        if (this.updateType != other.updateType) return false;
        if (this.forWebroot != other.forWebroot) return false;
        // Registries go through Beans.equalsNested with the caller's filter, passing the policy
        // down. Identical references, or both null, match without that call.
        if (this.registry != other.registry && (this.registry == null || other.registry == null || ! Beans.equalsNested(this.registry, other.registry, filterForNested))) return false;
        if (this.origRegistry != other.origRegistry && (this.origRegistry == null || other.origRegistry == null || ! Beans.equalsNested(this.origRegistry, other.origRegistry, filterForNested))) return false;
        return true ;
    }

    @Override
    @MethodAnnotation
    public boolean isEqual(Bean obj) {
        if (!super.isEqual(obj)) return false;
        final FolderAppParametersRequest other = (FolderAppParametersRequest) obj;
        if (this.updateType != other.updateType) return false;
        if (this.forWebroot != other.forWebroot) return false;
        // Unlike equalsNested, this uses the registry's own equalsContent and applies no filter
        // policy.
        if (this.registry != other.registry && (this.registry == null || other.registry == null || ! this.registry.equalsContent(other.registry))) return false;
        if (this.origRegistry != other.origRegistry && (this.origRegistry == null || other.origRegistry == null || ! this.origRegistry.equalsContent(other.origRegistry))) return false;
        return true ;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int hash = super.hashCode();
        // Null contributes 0 and any other value contributes its ordinal, so the hash follows the
        // declaration order of updateType's constants.
        hash = hash * 31 + (this.updateType == null ? 0 : this.updateType.ordinal());
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        hash = hash * 31 + (this.forWebroot ? 1231 : 1237);
        hash = hash * 31 + (this.registry == null ? 0 : this.registry.hashCode());
        hash = hash * 31 + (this.origRegistry == null ? 0 : this.origRegistry.hashCode());
        return hash;
    }

    
	//*****************************************************************************************
    //** COPY CONSTRUCTOR

    public FolderAppParametersRequest(FolderAppParametersRequest copyFrom, ArgumentHolder ignoreMePlease) {
        // Inherited fields are copied first by the superclass copy constructor.
        super(copyFrom, null);
        this.updateType = copyFrom.updateType;
        this.forWebroot = copyFrom.forWebroot;
        
        // Each registry is rebuilt through ParamRegistry's copy constructor, so changes to the
        // copy's registry do not reach the source; null stays null.
        this.registry = (copyFrom.registry == null) ? null : new ParamRegistry(copyFrom.registry, null) ;
        this.origRegistry = (copyFrom.origRegistry == null) ? null : new ParamRegistry(copyFrom.origRegistry, null) ;
    }

    @MethodAnnotation
    protected void copyFields(FolderAppParametersRequest copyFrom) {
        // Follows the same order as the copy constructor: inherited fields first, then fresh
        // registry copies that replace any registries this instance held.
        super.copyFields(copyFrom);
        this.updateType = copyFrom.updateType;
        this.forWebroot = copyFrom.forWebroot;
        this.registry = (copyFrom.registry == null) ? null : new ParamRegistry(copyFrom.registry, null);
        this.origRegistry = (copyFrom.origRegistry == null) ? null : new ParamRegistry(copyFrom.origRegistry, null);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // Delegates to the copy constructor, which deep-copies both registries.
        return new FolderAppParametersRequest(this, null);
    }

}
