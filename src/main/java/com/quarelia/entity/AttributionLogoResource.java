/*
 * Branding resource registered under its TypeInfo name with no state of its own, so every
 * constructor and copy step defers to AbstractBrandingResource.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

@TypeInfo(
    value = "AttributionLogoBrandingResource",
    group = "WelcomeApp"
)
public class AttributionLogoResource extends AbstractBrandingResource
{
    public AttributionLogoResource() {
    	this(null);
    }

    public AttributionLogoResource(final BrandingResourceLocation location) {
    	super(location);
    }

    /**
     * The marker argument is not read here, and the superclass copy constructor receives null in
     * its place.
     */
    public AttributionLogoResource( final AttributionLogoResource copyFrom, final ArgumentHolder marker ) {
    	super(copyFrom, null);
    }

    @MethodAnnotation
    protected void copyFieldsFrom( final AttributionLogoResource copyFrom ) {
    	super.copyFieldsFrom(copyFrom);
    }

	@MethodAnnotation
	@Override
	public Bean copy() {
		// Going through the copy constructor gives the copy this class's runtime type rather than
		// the base type.
		return new AttributionLogoResource(this, null);
	}

}
