/*
 * Declares the favicon branding resource type with no fields of its own, so location handling,
 * copying and field transfer all happen in AbstractBrandingResource.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value="FavIconBrandingResource",
          nameSetType="WelcomeApp")
public class FavIconBranding extends AbstractBrandingResource {

    public FavIconBranding() {
        this(null);
    }

    public FavIconBranding(BrandingResourceLocation location) {
        super(location);
    }

    public FavIconBranding(FavIconBranding b, CopyMarker marker) {
        super(b, null);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(FavIconBranding b) {
        super.copyFieldsFrom(b);
    }

    @Override
    @MethodAnnotation
    public Bean duplicate() {
        // The copy constructor used here keeps the FavIconBranding subclass rather than producing
        // the base type.
        return new FavIconBranding(this, null);
    }

}
