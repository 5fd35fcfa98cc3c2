package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * Base for branding resources that carry a single location. CornerLogoLargeBrandingResource adds
 * nothing to it.
 */
@TypeInfo(value = "AbstractBrandingResource", group = "WelcomeApp")
@TypeReference(AppFont.class) 
abstract public class AbstractBrandingResource extends ReflectiveBean {

	public BrandingResourceLocation location;

	/**
	 * Leaves location null.
	 */
	public AbstractBrandingResource(){
		this(null);
	}
	
	public AbstractBrandingResource(BrandingResourceLocation location) {
		this.location = location;
	}


	// ============ Disable checkstyle ============
	//CHECKSTYLE:OFF

	@Override
	@MethodAnnotation
	@SuppressWarnings("unchecked")
	public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {
		// The cast is to the base type, so any two subclasses pass it. Subclasses with no equality
		// of their own compare equal whenever their locations match, even when the subclasses
		// differ.
		final AbstractBrandingResource other = (AbstractBrandingResource) obj;
		
		if (this.location == other.location) {
			// identical
		} else if (this.location == null || other.location == null) {
			// mismatch
			return false;
		} else if (!com.quarelia.bean.BeanUtils3.areEqual(this.location, other.location, filterForNested)) {
			// mismatch
			return false;
		}
		
		// no mismatch found: consider the beans are equal
		return true;

	}

	@Override
	@MethodAnnotation
	@SuppressWarnings("unchecked")
	public boolean isEqualTo(Bean obj) {
		final AbstractBrandingResource other = (AbstractBrandingResource) obj;
		
		if (this.location == other.location) {
			// identical
		} else if (this.location == null || other.location == null) {
			// mismatch
			return false;
		} else if (!this.location.isEqualTo(other.location)) {
			// mismatch
			return false;
		}
		
		// no mismatch found: consider the beans are equal
		return true;

	}

	@Override
	@MethodAnnotation
	@SuppressWarnings("hiding")
	public int hashCode() {
		
		final int prime = 31;
		// Only location feeds the hash. A subclass without its own fields therefore hashes the
		// same as any other resource with an equal location.
		int result = 1;
		
		// Item location 
		result = prime * result + (this.location == null ? 0 : this.location.hashCode());
		
		// return hash
		return result;

	}




	/**
	 * Constructs a AbstractBrandingResource value, which is the same as the supplied value.
	 * @param copyFrom the value to copy 
	 */
	public AbstractBrandingResource(AbstractBrandingResource copyFrom, ArgumentHolder marker) {
		// copy all values from supplied object
		this.location = copyFrom.location == null ? null : new BrandingResourceLocation(copyFrom.location, null);
	}
	
	/**
	 * Copies all values from the supplied value into this one.
	 */
	@MethodAnnotation
	@SuppressWarnings("incomplete-switch")
	protected void assignFrom(AbstractBrandingResource copyFrom) {

		// Item location 
		this.location = copyFrom.location == null ? null : new BrandingResourceLocation(copyFrom.location, null);
	}

}
