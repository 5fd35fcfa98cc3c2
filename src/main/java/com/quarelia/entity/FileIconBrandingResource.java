/*
 * Describes a branding resource tied to one FileType, adding that type to the state
 * AbstractBrandingResource already holds. Both valueEquals variants defer to the superclass check
 * first and compare type only if it passes. hashCode folds type into the superclass hash. The copy
 * constructor and copyValuesFrom copy the superclass state first and then take the same type
 * constant from the source.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value="FileIconBrandingResource", group="WelcomeApp")
public class FileIconBrandingResource extends AbstractBrandingResource {
	
	public FileType type;
	
	public FileIconBrandingResource() {
		// The casts are needed because a bare this(null, null) would match both two-argument
		// constructors; this picks the FileType one, leaving type and location null.
		this((FileType) null, (BrandingResourceLocation) null);
	}
	
	public FileIconBrandingResource(FileType type, BrandingResourceLocation location) {
		super(location);
		this.type = type;
	}

	@Override
	@MethodAnnotation
	public boolean valueEquals(Bean obj, NullResultPolicy filterForNested) {
		if (!super.valueEquals(obj, filterForNested)) {
			return false;
		}
		// Reached only after the superclass check passes; the cast assumes obj is a
		// FileIconBrandingResource.
		FileIconBrandingResource other = (FileIconBrandingResource) obj;
		// Identity comparison is exact for enum constants and treats two null types as equal.
		if (type != other.type) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean valueEquals(Bean obj) {
		if (!super.valueEquals(obj)) {
			return false;
		}
		FileIconBrandingResource other = (FileIconBrandingResource) obj;
		if (type != other.type) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// A null type adds 0; otherwise the enum ordinal is added, so reordering FileType's
		// constants changes every hash.
		return super.hashCode() * 31 + (type == null ? 0 : type.ordinal());
	}

	public FileIconBrandingResource(FileIconBrandingResource copyFrom, ArgumentHolder marker) {
		// The marker is not forwarded: null goes to the superclass copy constructor, and type ends
		// up as the same enum constant as in the source.
		super(copyFrom, null);
		type = copyFrom.type;
	}

	@MethodAnnotation
	protected void copyValuesFrom(FileIconBrandingResource copyFrom) {
		super.copyValuesFrom(copyFrom);
		type = copyFrom.type;
	}

	@Override
	@MethodAnnotation
	public Bean cloneBean() {
		return new FileIconBrandingResource(this, null);
	}

}
