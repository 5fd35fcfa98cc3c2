/*
 * Marks a branding resource as the corner logo while storing nothing of its own; every constructor
 * and the copy path hand over to AbstractBrandingResource.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value="CornerLogoBrandingResource",
          nameSetType="WelcomeApp")
public class CornerLogoBranding extends AbstractBrandingResource {

    public CornerLogoBranding() {
        // Chains with a null location, so a default instance starts without one.
        this(null);
    }
    public CornerLogoBranding(BrandingResourceLocation location) {
        super(location);
    }

    public CornerLogoBranding(CornerLogoBranding b, CopyMarker marker) {
        super(b, null);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(CornerLogoBranding b) {
        super.copyFieldsFrom(b);
    }

    @Override
    @MethodAnnotation
    public Bean duplicate() {
        return new CornerLogoBranding(this, null);
    }

}
