/*
 * Declares a distinct branding resource type with no fields of its own. Location handling and the
 * copying of state all come from AbstractBrandingResource, and copy() returns a new instance of
 * this exact type through the copy constructor.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value = "CornerLogoSmallBrandingResource", group = "WelcomeApp")
public class CornerLogoSmallBrandingResource extends AbstractBrandingResource {

    public CornerLogoSmallBrandingResource() {
        this(null);
    }

    public CornerLogoSmallBrandingResource(BrandingResourceLocation location) {
        super(location);
    }

    public CornerLogoSmallBrandingResource(CornerLogoSmallBrandingResource _other, ArgumentHolder __not_used__) {
        super(_other, null);
    }

    /**
     * Delegates entirely to the base class's assignFrom, since this type declares no fields to
     * copy.
     */
    @MethodAnnotation
    protected void copyFieldsFrom(CornerLogoSmallBrandingResource _other) {
        super.assignFrom(_other);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new CornerLogoSmallBrandingResource(this, null);
    }

}
