package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

/**
 * Adds no fields. Equality, hashing and copying of the location all come from
 * AbstractBrandingResource.
 */
@TypeInfo(value = "CornerLogoLargeBrandingResource", group = "WelcomeApp")
public class CornerLogoLargeBrandingResource extends AbstractBrandingResource {

	public CornerLogoLargeBrandingResource() {
		// Leaves location null.
		this(null);
	}

	public CornerLogoLargeBrandingResource(BrandingResourceLocation location) {
		super(location);
	}


	// ============ Disable checkstyle ============
	//CHECKSTYLE:OFF




	/**
	 * Constructs a CornerLogoLargeBrandingResource value, which is the same as the supplied value.
	 * @param copyFrom the value to copy 
	 */
	public CornerLogoLargeBrandingResource(CornerLogoLargeBrandingResource copyFrom, ArgumentHolder marker) {
		// The parent rebuilds the location, so the copy does not share it.
		super(copyFrom, null);
	}
	
	/**
	 * Copies all values from the supplied value into this one.
	 */
	@MethodAnnotation
	@SuppressWarnings("incomplete-switch")
	protected void assignFrom(CornerLogoLargeBrandingResource copyFrom) {
		super.assignFrom(copyFrom);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// Copies to the concrete subclass, so the resource keeps its own type.
		return new CornerLogoLargeBrandingResource(this, null);
	}

}
