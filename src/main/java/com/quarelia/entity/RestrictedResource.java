/*
 * A bean holding one resource path, with comparison, hashing and copying all driven by that single
 * field. The copy constructor, copyFieldsFrom and copy all take the path over unchanged.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(group="folderconfig", value="RestrictedResource")
public class RestrictedResource extends Bean<RestrictedResource> {
    
    public String pathToResource;

    public RestrictedResource() {}
    
    @Override
    @MethodAnnotation
    public boolean sameAsNested(Bean arg, NullResultPolicy filterForNested) {
        RestrictedResource other = (RestrictedResource) arg;
    
        // Two null paths count as equal and one null as different; the cast throws
        // ClassCastException for a bean of another type, and filterForNested does not affect the
        // result.
        if (this.pathToResource != other.pathToResource && (this.pathToResource == null || other.pathToResource == null || !this.pathToResource.equals(other.pathToResource))) return false;

        return true;
    }
    @Override
    @MethodAnnotation
    public boolean sameAs(Bean arg) {
        RestrictedResource other = (RestrictedResource) arg;
        
        if (this.pathToResource != other.pathToResource && (this.pathToResource == null || other.pathToResource == null || !this.pathToResource.equals(other.pathToResource))) return false;

        return true;
    }
    
    @Override
    @MethodAnnotation
    public int hashCode() {
        int hash = 1;
        // Gives 31 plus the path's hash, or 31 for a null path, consistent with null paths
        // comparing equal.
        hash = hash * 31 + (this.pathToResource == null ? 0 : this.pathToResource.hashCode());
        return hash;
    }

    /**
     * The CopyMarker argument is not read, which is why copy can pass null.
     */
    public RestrictedResource(RestrictedResource orig, CopyMarker arg) {
        super();
        this.pathToResource = orig.pathToResource;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(RestrictedResource orig) {
        // Strings are immutable, so taking over the reference copies the value fully.
        this.pathToResource = orig.pathToResource;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new RestrictedResource(this, null);
    }
}
