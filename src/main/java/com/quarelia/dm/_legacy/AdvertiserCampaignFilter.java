/*
 * Keeps two optional EntityItem arrays on top of the ReportFilterBase state. Both equality methods
 * run the base check first, then compare the arrays in order and stop at the first mismatch.
 * hashCode folds the same arrays into the base hash. copy() goes through the copy constructor, and
 * copyFields applies the same steps to an existing instance.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public class AdvertiserCampaignFilter extends ReportFilterBase {

	// Constructor

	public AdvertiserCampaignFilter() {
	}

	// Properties

	public EntityItem[] advertisers;
	public EntityItem[] campaigns;

	// Bean methods

	@MethodAnnotation
	@Override
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		if (!super.equalsNested(obj, filterForNested)) return false;
		AdvertiserCampaignFilter other = (AdvertiserCampaignFilter) obj;
		// A field passes when both sides hold the same reference, including both null; it fails
		// when only one side is null; otherwise BeanUtils3 compares the arrays under the given
		// policy.
		if (this.advertisers != other.advertisers && (this.advertisers == null || other.advertisers == null || !BeanUtils3.equalsNested(this.advertisers, other.advertisers, filterForNested))) return false;
		if (this.campaigns != other.campaigns && (this.campaigns == null || other.campaigns == null || !BeanUtils3.equalsNested(this.campaigns, other.campaigns, filterForNested))) return false;
		return true;
	}

	@MethodAnnotation
	@Override
	public boolean equalTo(Bean obj) {
		if (!super.equalTo(obj)) return false;
		AdvertiserCampaignFilter other = (AdvertiserCampaignFilter) obj;
		if (this.advertisers != other.advertisers && (this.advertisers == null || other.advertisers == null || !BeanUtils3.equalTo(this.advertisers, other.advertisers))) return false;
		if (this.campaigns != other.campaigns && (this.campaigns == null || other.campaigns == null || !BeanUtils3.equalTo(this.campaigns, other.campaigns))) return false;
		return true;
	}

	@MethodAnnotation
	@Override
	public int hashCode() {
		int result = super.hashCode();
		// A null array adds 0, so with base hash 7 and both arrays null the result is 31 * (31 *
		// 7) = 6727.
		result = 31 * result + (advertisers == null ? 0 : BeanUtils3.hashArray(advertisers));
		result = 31 * result + (campaigns == null ? 0 : BeanUtils3.hashArray(campaigns));
		return result;
	}
	
	public AdvertiserCampaignFilter(AdvertiserCampaignFilter copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		// A null array stays null; otherwise ListCopier receives the source together with a fresh
		// array of the same length made by clone.
		this.advertisers = copyFrom.advertisers == null ? null : ListCopier.copy(copyFrom.advertisers, copyFrom.advertisers.clone());
		this.campaigns = copyFrom.campaigns == null ? null : ListCopier.copy(copyFrom.campaigns, copyFrom.campaigns.clone());
	}
	
	@MethodAnnotation
	protected void copyFields(AdvertiserCampaignFilter copyFrom) {
		super.copyFields(copyFrom);
		this.advertisers = copyFrom.advertisers == null ? null : ListCopier.copy(copyFrom.advertisers, copyFrom.advertisers.clone());
		this.campaigns = copyFrom.campaigns == null ? null : ListCopier.copy(copyFrom.campaigns, copyFrom.campaigns.clone());
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new AdvertiserCampaignFilter(this, null);
	}

}
