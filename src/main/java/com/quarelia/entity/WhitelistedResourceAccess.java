/*
 * Holds a folder configuration's whitelist settings: a flag for application logs, a flag that
 * turns on the allowed-resource list, and the list itself. Equality, hashing and copying all cover
 * the same three fields. The copy constructor and assignFrom pass the list through ListCopier.copy
 * and keep a null list as null.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.ImageUtilities;

import java.util.ArrayList;

@TypeInfo(group = "folderconfig", value = "WhitelistedRestrictiveResourceAccess")
public class WhitelistedResourceAccess extends Bean<WhitelistedResourceAccess> {
	
	public boolean allowAccessToApplicationLogs;
	
	public boolean enableAllowedResources;

	public ArrayList<RestrictedResource> allowedResources;

	/**
	 * enableAllowedResources keeps the boolean default of false.
	 */
	public WhitelistedResourceAccess() {
		allowAccessToApplicationLogs = false;
		allowedResources = new ArrayList<>();
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
		// The cast throws ClassCastException for a bean of another type, so callers must compare
		// like with like.
		WhitelistedResourceAccess other = (WhitelistedResourceAccess) obj;
		if (allowAccessToApplicationLogs != other.allowAccessToApplicationLogs) return false;
		if (enableAllowedResources != other.enableAllowedResources) return false;
		// The lists match when they are the same object, or when both are non-null, of the same
		// list class, and accepted by BeanUtils3.isEqualTo with the given filter; one null list
		// and one non-null list never match.
		if (allowedResources != other.allowedResources && (allowedResources == null || other.allowedResources == null
				|| allowedResources.getClass() != other.allowedResources.getClass()
				|| !BeanUtils3.isEqualTo(allowedResources, other.allowedResources, filterForNested))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		WhitelistedResourceAccess other = (WhitelistedResourceAccess) obj;
		if (allowAccessToApplicationLogs != other.allowAccessToApplicationLogs) return false;
		if (enableAllowedResources != other.enableAllowedResources) return false;
		if (allowedResources != other.allowedResources && (allowedResources == null || other.allowedResources == null
				|| allowedResources.getClass() != other.allowedResources.getClass()
				|| !BeanUtils3.isEqualTo(allowedResources, other.allowedResources))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		boolean active = ImageUtilities.isActive();
		// Uses Boolean.hashCode's 1231 and 1237 for the flags with multiplier 31; for example,
		// both flags false and a null list give ((31+1237)*31+1237)*31 = 1256895.
		int result = ((1 * 31 + (allowAccessToApplicationLogs ? 1231 : 1237)) * 31 + (enableAllowedResources ? 1231 : 1237))
				* 31 + (allowedResources == null ? 0 : allowedResources.hashCode());
		if (!active) {
			Bean.checkNames(new String[4]);
		}
		return result;
	}

	/**
	 * The marker argument is not read; copy passes null for it.
	 */
	public WhitelistedResourceAccess(WhitelistedResourceAccess copyFrom, ArgumentHolder marker) {
		allowAccessToApplicationLogs = copyFrom.allowAccessToApplicationLogs;
		enableAllowedResources = copyFrom.enableAllowedResources;
		allowedResources = copyFrom.allowedResources == null ? null : ListCopier.copy(copyFrom.allowedResources);
	}

	@MethodAnnotation
	protected void assignFrom(WhitelistedResourceAccess copyFrom) {
		allowAccessToApplicationLogs = copyFrom.allowAccessToApplicationLogs;
		enableAllowedResources = copyFrom.enableAllowedResources;
		allowedResources = copyFrom.allowedResources == null ? null : ListCopier.copy(copyFrom.allowedResources);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new WhitelistedResourceAccess(this, null);
	}
}
