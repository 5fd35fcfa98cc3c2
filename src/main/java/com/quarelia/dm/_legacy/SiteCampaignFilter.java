/*
 * Extends ReportFilterBase with one optional advertiser EntityItem, four optional EntityItem
 * arrays and a subtotals flag. Both equality methods check the base state first, then each field
 * in declaration order, and return false at the first difference. hashCode mixes in the same
 * fields in that order. copy() delegates to the copy constructor, and copyFields repeats its
 * per-field steps on an instance that already exists.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public class SiteCampaignFilter extends ReportFilterBase {

	// Constructor

	public SiteCampaignFilter() {
	}
	
	// Properties

	public EntityItem advertiser;
	public EntityItem[] campaigns;
	public EntityItem[] sites;
	public EntityItem[] placementGroups;
	public EntityItem[] sitePlacements;
	/**
	 * A primitive, so it has no null case; it is compared directly and hashed as 1231 or 1237.
	 */
	public boolean includeSubtotals;
	
	// Bean methods

	@MethodAnnotation
	@Override
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		// The cast below assumes obj is a SiteCampaignFilter; another type throws
		// ClassCastException unless this base check has already returned false.
		if (!super.equalsNested(obj, filterForNested)) return false;
		SiteCampaignFilter other = (SiteCampaignFilter) obj;
		// advertiser is a single EntityItem, yet here it goes through BeanUtils3.equalsNested with
		// the policy; equalTo instead calls the item's own equalTo.
		if (this.advertiser != other.advertiser && (this.advertiser == null || other.advertiser == null || !BeanUtils3.equalsNested(this.advertiser, other.advertiser, filterForNested))) return false;
		// The same reference, including both null, passes; exactly one null fails; otherwise
		// BeanUtils3 compares the arrays under the policy.
		if (this.campaigns != other.campaigns && (this.campaigns == null || other.campaigns == null || !BeanUtils3.equalsNested(this.campaigns, other.campaigns, filterForNested))) return false;
		if (this.sites != other.sites && (this.sites == null || other.sites == null || !BeanUtils3.equalsNested(this.sites, other.sites, filterForNested))) return false;
		if (this.placementGroups != other.placementGroups && (this.placementGroups == null || other.placementGroups == null || !BeanUtils3.equalsNested(this.placementGroups, other.placementGroups, filterForNested))) return false;
		if (this.sitePlacements != other.sitePlacements && (this.sitePlacements == null || other.sitePlacements == null || !BeanUtils3.equalsNested(this.sitePlacements, other.sitePlacements, filterForNested))) return false;
		if (this.includeSubtotals != other.includeSubtotals) return false;
		return true;
	}
	
	@MethodAnnotation
	@Override
	public boolean equalTo(Bean obj) {
		if (!super.equalTo(obj)) return false;
		SiteCampaignFilter other = (SiteCampaignFilter) obj;
		// The item's own equalTo is reached only after both sides are known to be non-null.
		if (this.advertiser != other.advertiser && (this.advertiser == null || other.advertiser == null || !this.advertiser.equalTo(other.advertiser))) return false;
		if (this.campaigns != other.campaigns && (this.campaigns == null || other.campaigns == null || !BeanUtils3.equalTo(this.campaigns, other.campaigns))) return false;
		if (this.sites != other.sites && (this.sites == null || other.sites == null || !BeanUtils3.equalTo(this.sites, other.sites))) return false;
		if (this.placementGroups != other.placementGroups && (this.placementGroups == null || other.placementGroups == null || !BeanUtils3.equalTo(this.placementGroups, other.placementGroups))) return false;
		if (this.sitePlacements != other.sitePlacements && (this.sitePlacements == null || other.sitePlacements == null || !BeanUtils3.equalTo(this.sitePlacements, other.sitePlacements))) return false;
		if (this.includeSubtotals != other.includeSubtotals) return false;
		return true;
	}

	@MethodAnnotation
	@Override
	public int hashCode() {
		int result = super.hashCode(); 
		// The single advertiser uses its own hashCode, while the arrays use BeanUtils3.hashArray;
		// a null of either kind adds 0.
		result = 31 * result + (advertiser == null ? 0 : advertiser.hashCode());
		result = 31 * result + (campaigns == null ? 0 : BeanUtils3.hashArray(campaigns));
		result = 31 * result + (sites == null ? 0 : BeanUtils3.hashArray(sites));
		result = 31 * result + (placementGroups == null ? 0 : BeanUtils3.hashArray(placementGroups));
		result = 31 * result + (sitePlacements == null ? 0 : BeanUtils3.hashArray(sitePlacements));
		// With base hash 0, every reference field null and subtotals off, each earlier step stays
		// 0, so the result is 31 * 0 + 1237 = 1237.
		result = 31 * result + (includeSubtotals ? 1231 : 1237);
		return result;
	}
	
	/**
	 * The marker is not read, and callers here pass null. Null fields stay null. Each array is
	 * handed to ListCopier.copy along with a clone of itself. The advertiser is rebuilt through
	 * EntityItem's copy constructor, so the copy never holds the source's advertiser object.
	 */
	public SiteCampaignFilter(SiteCampaignFilter copyFrom, ArgumentHolder marker) {
		// The ReportFilterBase copy constructor copies the inherited fields first, again with a
		// null marker.
		super(copyFrom, null);
		this.advertiser = copyFrom.advertiser == null ? null : new EntityItem(copyFrom.advertiser, null);
		this.campaigns = copyFrom.campaigns == null ? null : ListCopier.copy(copyFrom.campaigns, copyFrom.campaigns.clone());
		this.sites = copyFrom.sites == null ? null : ListCopier.copy(copyFrom.sites, copyFrom.sites.clone());
		this.placementGroups = copyFrom.placementGroups == null ? null : ListCopier.copy(copyFrom.placementGroups, copyFrom.placementGroups.clone());
		this.sitePlacements = copyFrom.sitePlacements == null ? null : ListCopier.copy(copyFrom.sitePlacements, copyFrom.sitePlacements.clone());
		this.includeSubtotals = copyFrom.includeSubtotals;
	}
	
	@MethodAnnotation
	protected void copyFields(SiteCampaignFilter copyFrom) {
		super.copyFields(copyFrom);
		// Runs after the base copyFields and overwrites this existing instance with the same steps
		// as the copy constructor, so both must change together when a field is added.
		this.advertiser = copyFrom.advertiser == null ? null : new EntityItem(copyFrom.advertiser, null);
		this.campaigns = copyFrom.campaigns == null ? null : ListCopier.copy(copyFrom.campaigns, copyFrom.campaigns.clone());
		this.sites = copyFrom.sites == null ? null : ListCopier.copy(copyFrom.sites, copyFrom.sites.clone());
		this.placementGroups = copyFrom.placementGroups == null ? null : ListCopier.copy(copyFrom.placementGroups, copyFrom.placementGroups.clone());
		this.sitePlacements = copyFrom.sitePlacements == null ? null : ListCopier.copy(copyFrom.sitePlacements, copyFrom.sitePlacements.clone());
		this.includeSubtotals = copyFrom.includeSubtotals;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// Declared to return Bean, so callers cast the result to reach the site and campaign
		// fields.
		return new SiteCampaignFilter(this, null);
	}
	
}
