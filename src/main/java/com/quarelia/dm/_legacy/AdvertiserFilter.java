/*
 * Adds one optional ReportItem array to the ReportFilterBase state. Equality, hashing and copying
 * each run the base-class step first and then handle that array.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public class AdvertiserFilter extends ReportFilterBase {

	// Constructor

	public AdvertiserFilter() {
	}

	// Properties

	public ReportItem[] advertisers;

	// Bean methods

	@MethodAnnotation
	@Override
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		if (!super.equalsNested(obj, filterForNested)) return false;
		AdvertiserFilter other = (AdvertiserFilter) obj;
		// The same reference, including both null, passes; exactly one null fails; otherwise
		// BeanUtils3 decides under the given policy.
		if (this.advertisers != other.advertisers && (this.advertisers == null || other.advertisers == null || !BeanUtils3.equalsNested(this.advertisers, other.advertisers, filterForNested))) return false;
		return true;
	}
	
	@MethodAnnotation
	@Override
	public boolean equalTo(Bean obj) {
		if (!super.equalTo(obj)) return false;
		AdvertiserFilter other = (AdvertiserFilter) obj;
		// Uses the same null rules as equalsNested, but calls BeanUtils3.equalTo with no policy
		// argument.
		if (this.advertisers != other.advertisers && (this.advertisers == null || other.advertisers == null || !BeanUtils3.equalTo(this.advertisers, other.advertisers))) return false;
		return true;
	}

	@MethodAnnotation
	@Override
	public int hashCode() {
		int result = super.hashCode();
		// With base hash h, a null array gives 31 * h; a non-null array adds its
		// BeanUtils3.hashArray value to that.
		result = 31 * result + (advertisers == null ? 0 : BeanUtils3.hashArray(advertisers));
		return result;
	}
	
	public AdvertiserFilter(AdvertiserFilter copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		this.advertisers = copyFrom.advertisers == null ? null : ListCopier.copy(copyFrom.advertisers, copyFrom.advertisers.clone());
	}
	
	@MethodAnnotation
	protected void copyFields(AdvertiserFilter copyFrom) {
		super.copyFields(copyFrom);
		// Overwrites this instance's array after the base fields are copied, with the same steps
		// as the copy constructor, so a change to one must be made in the other as well.
		this.advertisers = copyFrom.advertisers == null ? null : ListCopier.copy(copyFrom.advertisers, copyFrom.advertisers.clone());
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new AdvertiserFilter(this, null);
	}
	
}
