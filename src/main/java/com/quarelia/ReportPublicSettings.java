/*
 * A bean that holds a single permissions field, through which its copying, both equality checks
 * and its hash all go.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * The public-sharing setting of a report, kept in {@link ReportSharingSettings#publicSetting}
 * (a deprecated field): the rights that the public share grants.
 */
public class ReportPublicSettings extends ReflectiveBean {

	/** The rights that the public share grants. */
	public ReportUserPermissions permissions = new ReportUserPermissions();

	public ReportPublicSettings() {
	}

	public ReportPublicSettings(ReportPublicSettings copyFrom, ArgumentHolder marker) {
		// Builds new permissions from the source's with their copy constructor; null permissions
		// stay null.
		this.permissions = copyFrom.permissions == null ? null : new ReportUserPermissions(copyFrom.permissions, null);
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
		// Null or any other type is unequal.
		if (!(obj instanceof ReportPublicSettings)) {
			return false;
		}
		final ReportPublicSettings other = (ReportPublicSettings) obj;
		// Equal when both hold the same permissions object, both null included, or when both are
		// non-null and nested-equal under the given filter; one null alone is unequal.
		return this.permissions == other.permissions || this.permissions != null && other.permissions != null
				&& this.permissions.equalsNested(other.permissions, filterForNested);
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		if (!(obj instanceof ReportPublicSettings)) {
			return false;
		}
		final ReportPublicSettings other = (ReportPublicSettings) obj;
		// The same rule as above, but the permissions are compared by value equality.
		return this.permissions == other.permissions || this.permissions != null && other.permissions != null
				&& this.permissions.equalsValue(other.permissions);
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// 31 plus the permissions' hash, or 0 for null permissions, so settings with null
		// permissions hash to 31.
		return 31 + (this.permissions == null ? 0 : this.permissions.hashCode());
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// Copies through the copy constructor, whose marker argument is null here.
		return new ReportPublicSettings(this, null);
	}
}
