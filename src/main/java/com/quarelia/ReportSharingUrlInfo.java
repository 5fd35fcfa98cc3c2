/*
 * Holds a URL, marked as a deprecated field, and its description. equalsBean and equalsNested
 * compare both strings null-safely, hashCode combines them in the same order, and copy builds a
 * duplicate through the copy constructor.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.DeprecatedField;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group="ProjectModel", value="ReportSharingUrlInfo")
@ComponentTypeAnnotation
public class ReportSharingUrlInfo extends ReflectiveBean {
	
	@DeprecatedField
	public String url;

	public String description;
	
	public ReportSharingUrlInfo() {}

	public ReportSharingUrlInfo(final String url, final String description) {
		this.url = url;
		this.description = description;
	}
	
	@MethodAnnotation @Override
	public boolean equalsNested(final Bean obj, final NullResultPolicy filterPassThrough) {
		// filterPassThrough is not read. A null obj passes the cast and then throws
		// NullPointerException at arg.url.
		final ReportSharingUrlInfo arg = (ReportSharingUrlInfo)obj;
		// The same reference, or both null, skips the check. Otherwise one null side means
		// unequal, and if neither is null String.equals decides.
		if(this.url != arg.url) {
			if(this.url == null) {
				return false;
			}
			if(arg.url == null) {
				return false;
			}
			if(! this.url.equals(arg.url)) {
				return false;
			}
		}

		if(this.description != arg.description) {
			if(this.description == null) {
				return false;
			}
			if(arg.description == null) {
				return false;
			}
			if(! this.description.equals(arg.description)) {
				return false;
			}
		}

		return true;
	}

	@MethodAnnotation @Override
	public boolean equalsBean(final Bean obj) {
		final ReportSharingUrlInfo arg = (ReportSharingUrlInfo)obj;
		if(this.url != arg.url) {
			if(this.url == null) {
				return false;
			}
			if(arg.url == null) {
				return false;
			}
			if(! this.url.equals(arg.url)) {
				return false;
			}
		}

		if(this.description != arg.description) {
			if(this.description == null) {
				return false;
			}
			if(arg.description == null) {
				return false;
			}
			if(! this.description.equals(arg.description)) {
				return false;
			}
		}

		return true;
	}

	@MethodAnnotation @Override
	public int hashCode() {
		int result = 1;
		// Example: a null url and the description "a" give 31*(31*1+0)+97 = 1058.
		result = (31 * result) + ((this.url==null)? 0 : this.url.hashCode());
		result = (31 * result) + ((this.description==null)? 0 : this.description.hashCode());
		return result;
	}

	/**
	 * argumentHolder is unused, and the immutable strings are shared rather than duplicated.
	 */
	public ReportSharingUrlInfo(final ReportSharingUrlInfo bean, final ArgumentHolder argumentHolder) {
		this.url = bean.url;
		this.description = bean.description;
	}

	@MethodAnnotation
	protected void copyFields(final ReportSharingUrlInfo bean) {
		this.url = bean.url;
		this.description = bean.description;
	}

	@MethodAnnotation @Override
	public Bean copy() {
		// A null holder is acceptable here, since the copy constructor never reads it.
		return new ReportSharingUrlInfo(this, null);
	}

}
