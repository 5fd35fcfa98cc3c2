/*
 * Pairs a content provider name with an int hash of its content and gives the pair value
 * semantics. Two instances are equal only when the name, compared null-safely, and the hash both
 * match, and copyBean duplicates them through the copy constructor.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanType;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.ReflectiveBean;

@BeanType
public class ContentProviderRef extends ReflectiveBean {

	public String contentProviderName;	// name of the content provider
	/**
	 * Compared and hashed as a plain int; nothing in this class computes it, so callers supply it.
	 */
	public int contentHash;

	public ContentProviderRef() {
		super();
	}

	public ContentProviderRef(String contentProviderName, int contentHash) {
		this.contentProviderName = contentProviderName;
		this.contentHash = contentHash;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqualFiltered(Bean obj, NullResultPolicy filterForNested) {
		ContentProviderRef other = (ContentProviderRef) obj;
		if (contentProviderName != other.contentProviderName && (contentProviderName == null
				|| other.contentProviderName == null || !contentProviderName.equals(other.contentProviderName))) {
			return false;
		}
		if (contentHash != other.contentHash) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj) {
		ContentProviderRef other = (ContentProviderRef) obj;
		if (contentProviderName != other.contentProviderName && (contentProviderName == null
				|| other.contentProviderName == null || !contentProviderName.equals(other.contentProviderName))) {
			return false;
		}
		if (contentHash != other.contentHash) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// The int is added last without further mixing, so with a null name and contentHash 5 the
		// result is (1*31+0)*31+5 = 966.
		return (1 * 31 + (contentProviderName == null ? 0 : contentProviderName.hashCode())) * 31 + contentHash;
	}

	public ContentProviderRef(ContentProviderRef copyFrom, ArgumentHolder marker) {
		this.contentProviderName = copyFrom.contentProviderName;
		this.contentHash = copyFrom.contentHash;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(ContentProviderRef copyFrom) {
		// Overwrites both fields in place, while the copy constructor does the same for a new
		// instance.
		this.contentProviderName = copyFrom.contentProviderName;
		this.contentHash = copyFrom.contentHash;
	}

	@Override
	@MethodAnnotation
	public Bean copyBean() {
		return new ContentProviderRef(this, null);
	}

}
