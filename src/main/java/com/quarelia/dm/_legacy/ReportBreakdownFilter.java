/*
 * Extends ReportFilter with seven optional EntityItem arrays, two single ReportOption values and a
 * subtotals flag. equalsNested and equalTo defer to the base class first, then check each field in
 * declaration order and return false at the first difference. hashCode combines the same fields in
 * the same order. The copy constructor, which copy() uses, and copyFields build their own array
 * and ReportOption instances for the copy instead of assigning the source's.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public class ReportBreakdownFilter extends ReportFilter {

	// Constructor

	public ReportBreakdownFilter() {
	}

	// Properties

	public EntityItem[] advertisers;
	public EntityItem[] advertiserGroups;
	public EntityItem[] sites;
	public EntityItem[] sitePlacements;
	/**
	 * A single ReportOption rather than an array, so it is hashed with its own hashCode and copied
	 * through ReportOption's copy constructor; breakdownType is handled the same way.
	 */
	public ReportOption adStatus;
	public EntityItem[] placementGroups;
	public ReportOption breakdownType;
	/**
	 * A primitive, so it is never null; equality compares it directly and hashing maps it to 1231
	 * or 1237.
	 */
	public boolean includeSubtotals;
	public EntityItem[] spotlightActivityTypes;
	
	// Bean methods
	
	@MethodAnnotation
	@Override
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		// The cast after this assumes obj is a ReportBreakdownFilter; another type throws
		// ClassCastException unless this base check has already returned false.
		if (!super.equalsNested(obj, filterForNested)) return false;
		ReportBreakdownFilter other = (ReportBreakdownFilter) obj;
		if (this.advertisers != other.advertisers && (this.advertisers == null || other.advertisers == null || !BeanUtils3.equalsNested(this.advertisers, other.advertisers, filterForNested))) return false;
		if (this.advertiserGroups != other.advertiserGroups && (this.advertiserGroups == null || other.advertiserGroups == null || !BeanUtils3.equalsNested(this.advertiserGroups, other.advertiserGroups, filterForNested))) return false;
		if (this.sites != other.sites && (this.sites == null || other.sites == null || !BeanUtils3.equalsNested(this.sites, other.sites, filterForNested))) return false;
		if (this.sitePlacements != other.sitePlacements && (this.sitePlacements == null || other.sitePlacements == null || !BeanUtils3.equalsNested(this.sitePlacements, other.sitePlacements, filterForNested))) return false;
		// The two ReportOption fields go through BeanUtils3.equalsNested with the policy here,
		// whereas equalTo calls their own equalTo method.
		if (this.adStatus != other.adStatus && (this.adStatus == null || other.adStatus == null || !BeanUtils3.equalsNested(this.adStatus, other.adStatus, filterForNested))) return false;
		if (this.placementGroups != other.placementGroups && (this.placementGroups == null || other.placementGroups == null || !BeanUtils3.equalsNested(this.placementGroups, other.placementGroups, filterForNested))) return false;
		if (this.breakdownType != other.breakdownType && (this.breakdownType == null || other.breakdownType == null || !BeanUtils3.equalsNested(this.breakdownType, other.breakdownType, filterForNested))) return false;
		// The flag is compared directly and takes no part in the null policy.
		if (this.includeSubtotals != other.includeSubtotals) return false;
		if (this.spotlightActivityTypes != other.spotlightActivityTypes && (this.spotlightActivityTypes == null || other.spotlightActivityTypes == null || !BeanUtils3.equalsNested(this.spotlightActivityTypes, other.spotlightActivityTypes, filterForNested))) return false;
		return true;
	}
	
	@MethodAnnotation
	@Override
	public boolean equalTo(Bean obj) {
		if (!super.equalTo(obj)) return false;
		ReportBreakdownFilter other = (ReportBreakdownFilter) obj;
		if (this.advertisers != other.advertisers && (this.advertisers == null || other.advertisers == null || !BeanUtils3.equalTo(this.advertisers, other.advertisers))) return false;
		if (this.advertiserGroups != other.advertiserGroups && (this.advertiserGroups == null || other.advertiserGroups == null || !BeanUtils3.equalTo(this.advertiserGroups, other.advertiserGroups))) return false;
		if (this.sites != other.sites && (this.sites == null || other.sites == null || !BeanUtils3.equalTo(this.sites, other.sites))) return false;
		if (this.sitePlacements != other.sitePlacements && (this.sitePlacements == null || other.sitePlacements == null || !BeanUtils3.equalTo(this.sitePlacements, other.sitePlacements))) return false;
		// A single ReportOption is compared by its own equalTo only after both sides are known to
		// be non-null, while the arrays still go through BeanUtils3.
		if (this.adStatus != other.adStatus && (this.adStatus == null || other.adStatus == null || !this.adStatus.equalTo(other.adStatus))) return false;
		if (this.placementGroups != other.placementGroups && (this.placementGroups == null || other.placementGroups == null || !BeanUtils3.equalTo(this.placementGroups, other.placementGroups))) return false;
		if (this.breakdownType != other.breakdownType && (this.breakdownType == null || other.breakdownType == null || !this.breakdownType.equalTo(other.breakdownType))) return false;
		if (this.includeSubtotals != other.includeSubtotals) return false;
		if (this.spotlightActivityTypes != other.spotlightActivityTypes && (this.spotlightActivityTypes == null || other.spotlightActivityTypes == null || !BeanUtils3.equalTo(this.spotlightActivityTypes, other.spotlightActivityTypes))) return false;
		return true;
	}

	@MethodAnnotation
	@Override
	public int hashCode() {
		// Every field that the equality methods compare also feeds this hash, in the same order,
		// and a null field contributes 0.
		int result = super.hashCode();
		result = 31 * result + (advertisers == null ? 0 : BeanUtils3.hashArray(advertisers));
		result = 31 * result + (advertiserGroups == null ? 0 : BeanUtils3.hashArray(advertiserGroups));
		result = 31 * result + (sites == null ? 0 : BeanUtils3.hashArray(sites));
		result = 31 * result + (sitePlacements == null ? 0 : BeanUtils3.hashArray(sitePlacements));
		result = 31 * result + (adStatus == null ? 0 : adStatus.hashCode());
		result = 31 * result + (placementGroups == null ? 0 : BeanUtils3.hashArray(placementGroups));
		result = 31 * result + (breakdownType == null ? 0 : breakdownType.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false; with a running
		// value of 2 and subtotals on, this step yields 31 * 2 + 1231 = 1293.
		result = 31 * result + (includeSubtotals ? 1231 : 1237);
		result = 31 * result + (spotlightActivityTypes == null ? 0 : BeanUtils3.hashArray(spotlightActivityTypes));
		return result;
	}
	
	public ReportBreakdownFilter(ReportBreakdownFilter copyFrom, ArgumentHolder marker) {
		// The base ReportFilter copy constructor copies the inherited fields first; the marker
		// argument is not read in this constructor.
		super(copyFrom, null);
		this.advertisers = copyFrom.advertisers == null ? null : ListCopier.copy(copyFrom.advertisers, copyFrom.advertisers.clone());
		this.advertiserGroups = copyFrom.advertiserGroups == null ? null : ListCopier.copy(copyFrom.advertiserGroups, copyFrom.advertiserGroups.clone());
		this.sites = copyFrom.sites == null ? null : ListCopier.copy(copyFrom.sites, copyFrom.sites.clone());
		this.sitePlacements = copyFrom.sitePlacements == null ? null : ListCopier.copy(copyFrom.sitePlacements, copyFrom.sitePlacements.clone());
		// The copy gets a new ReportOption built from the source's, so it never shares the
		// source's adStatus object.
		this.adStatus = copyFrom.adStatus == null ? null : new ReportOption(copyFrom.adStatus, null);
		this.placementGroups = copyFrom.placementGroups == null ? null : ListCopier.copy(copyFrom.placementGroups, copyFrom.placementGroups.clone());
		this.breakdownType = copyFrom.breakdownType == null ? null : new ReportOption(copyFrom.breakdownType, null);
		this.includeSubtotals = copyFrom.includeSubtotals;
		this.spotlightActivityTypes = copyFrom.spotlightActivityTypes == null ? null : ListCopier.copy(copyFrom.spotlightActivityTypes, copyFrom.spotlightActivityTypes.clone());
	}
	
	@MethodAnnotation
	protected void copyFields(ReportBreakdownFilter copyFrom) {
		// Runs the base copyFields first and then overwrites every field of this existing instance
		// with the same steps as the copy constructor; keep the two in step when fields are added.
		super.copyFields(copyFrom);
		this.advertisers = copyFrom.advertisers == null ? null : ListCopier.copy(copyFrom.advertisers, copyFrom.advertisers.clone());
		this.advertiserGroups = copyFrom.advertiserGroups == null ? null : ListCopier.copy(copyFrom.advertiserGroups, copyFrom.advertiserGroups.clone());
		this.sites = copyFrom.sites == null ? null : ListCopier.copy(copyFrom.sites, copyFrom.sites.clone());
		this.sitePlacements = copyFrom.sitePlacements == null ? null : ListCopier.copy(copyFrom.sitePlacements, copyFrom.sitePlacements.clone());
		this.adStatus = copyFrom.adStatus == null ? null : new ReportOption(copyFrom.adStatus, null);
		this.placementGroups = copyFrom.placementGroups == null ? null : ListCopier.copy(copyFrom.placementGroups, copyFrom.placementGroups.clone());
		this.breakdownType = copyFrom.breakdownType == null ? null : new ReportOption(copyFrom.breakdownType, null);
		this.includeSubtotals = copyFrom.includeSubtotals;
		this.spotlightActivityTypes = copyFrom.spotlightActivityTypes == null ? null : ListCopier.copy(copyFrom.spotlightActivityTypes, copyFrom.spotlightActivityTypes.clone());
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// Declared to return Bean, so callers need a cast to reach the filter's fields.
		return new ReportBreakdownFilter(this, null);
	}
	
}
