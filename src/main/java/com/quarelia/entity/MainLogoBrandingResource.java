/*
 * Declares a distinct branding resource type without adding fields. All state, location handling
 * and copying rely on AbstractBrandingResource, and the no-argument constructor passes a null
 * location on to it.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value = "MainLogoBrandingResource", group = "WelcomeApp")
public class MainLogoBrandingResource extends AbstractBrandingResource {

    public MainLogoBrandingResource() {
        this(null);
    }

    public MainLogoBrandingResource(BrandingResourceLocation location) {
        super(location);
    }

    public MainLogoBrandingResource(MainLogoBrandingResource _other, ArgumentHolder __not_used__) {
        super(_other, null);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(MainLogoBrandingResource _other) {
        super.assignFrom(_other);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // Builds the copy through the copy constructor, so the result keeps this exact subtype.
        return new MainLogoBrandingResource(this, null);
    }

}
