/*
 * Adds an advertiser and six arrays of ReportEntity selections to the report definition inherited
 * from ReportDefinition4, and extends the parent's comparison, hashing and copying to cover them.
 * Each of matchesNested, matches and hashCode first runs the superclass version, then folds in
 * these seven fields in one fixed order. The copy constructor and copyFields likewise let the
 * superclass copy its state first, then replace these fields with a new advertiser object and with
 * arrays built from fresh clones.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopier;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.SortableName;

abstract public class ReportDefinition5 extends ReportDefinition4 {

	public ReportDefinition5() {
	}


	// START OF COPIED FIELDS

	public ReportEntity  advertiser;
	/**
	 * Each array may be null; a null and a non-null array never match each other, and a null array
	 * adds 0 to hashCode.
	 */
	public ReportEntity[]          campaigns;
	public ReportEntity[]          ads;
	public ReportEntity[]          adTypes;
	public ReportEntity[]          spotlightMetrics;
	public ReportEntity[] spotlightCounterActivities;
	public ReportEntity[] spotlightSalesActivities;

	// END OF COPIED FIELDS

	// START OF COPIED METHODS

	@MethodAnnotation  public					boolean	matchesNested			(Bean o, NullResultPolicy filterForNested) {

		// The superclass check runs first, so a mismatch in inherited fields returns false before
		// any field here is looked at.
		if (!super.matchesNested(o, filterForNested))
			return false;

		// The cast throws ClassCastException if o is not a ReportDefinition5, so callers must pass
		// a bean of this type.
		ReportDefinition5 other = (ReportDefinition5) o;

		// Each field passes if both references are the same object, which includes both being
		// null; exactly one null fails; otherwise BeanUtils3.matchesNested decides, with
		// filterForNested passed through unchanged to every field.
		if (this.advertiser != other.advertiser && (this.advertiser == null || other.advertiser == null || !BeanUtils3.matchesNested(this.advertiser, other.advertiser, filterForNested)))
			return false;

		if (this.campaigns != other.campaigns && (this.campaigns == null || other.campaigns == null || !BeanUtils3.matchesNested(this.campaigns, other.campaigns, filterForNested)))
			return false;

		if (this.ads != other.ads && (this.ads == null || other.ads == null || !BeanUtils3.matchesNested(this.ads, other.ads, filterForNested)))
			return false;

		if (this.adTypes != other.adTypes && (this.adTypes == null || other.adTypes == null || !BeanUtils3.matchesNested(this.adTypes, other.adTypes, filterForNested)))
			return false;

		if (this.spotlightMetrics != other.spotlightMetrics && (this.spotlightMetrics == null || other.spotlightMetrics == null || !BeanUtils3.matchesNested(this.spotlightMetrics, other.spotlightMetrics, filterForNested)))
			return false;

		if (this.spotlightCounterActivities != other.spotlightCounterActivities && (this.spotlightCounterActivities == null || other.spotlightCounterActivities == null || !BeanUtils3.matchesNested(this.spotlightCounterActivities, other.spotlightCounterActivities, filterForNested)))
			return false;

		if (this.spotlightSalesActivities != other.spotlightSalesActivities && (this.spotlightSalesActivities == null || other.spotlightSalesActivities == null || !BeanUtils3.matchesNested(this.spotlightSalesActivities, other.spotlightSalesActivities, filterForNested)))
			return false;

		return true;
	}

	/**
	 * Same field order and null rules as matchesNested, but with no policy: advertiser is compared
	 * with its own matches, and the arrays with BeanUtils3.matches.
	 */
	@MethodAnnotation  public					boolean	matches			(Bean o) {

		if (!super.matches(o))
			return false;

		ReportDefinition5 other = (ReportDefinition5) o;

		if (this.advertiser != other.advertiser && (this.advertiser == null || other.advertiser == null || !this.advertiser.matches(other.advertiser)))
			return false;

		if (this.campaigns != other.campaigns && (this.campaigns == null || other.campaigns == null || !BeanUtils3.matches(this.campaigns, other.campaigns)))
			return false;

		if (this.ads != other.ads && (this.ads == null || other.ads == null || !BeanUtils3.matches(this.ads, other.ads)))
			return false;

		if (this.adTypes != other.adTypes && (this.adTypes == null || other.adTypes == null || !BeanUtils3.matches(this.adTypes, other.adTypes)))
			return false;

		if (this.spotlightMetrics != other.spotlightMetrics && (this.spotlightMetrics == null || other.spotlightMetrics == null || !BeanUtils3.matches(this.spotlightMetrics, other.spotlightMetrics)))
			return false;

		if (this.spotlightCounterActivities != other.spotlightCounterActivities && (this.spotlightCounterActivities == null || other.spotlightCounterActivities == null || !BeanUtils3.matches(this.spotlightCounterActivities, other.spotlightCounterActivities)))
			return false;

		if (this.spotlightSalesActivities != other.spotlightSalesActivities && (this.spotlightSalesActivities == null || other.spotlightSalesActivities == null || !BeanUtils3.matches(this.spotlightSalesActivities, other.spotlightSalesActivities)))
			return false;

		return true;
	}

	@MethodAnnotation  public					int	hashCode			() {
								// Starts from the superclass hash and mixes each field in with a
								// multiply-by-31 step, a null field adding 0. For example, a
								// parent hash h with a null advertiser becomes 31*h before the
								// arrays are added. Reordering these lines changes the resulting
								// value.
								int hash = super.hashCode();
		hash = hash * 31 + (this.advertiser == null ? 0 : this.advertiser.hashCode());
		// Each array contributes the int that BeanUtils3.getField returns for it, not the array's
		// identity hash.
		hash = hash * 31 + (this.campaigns == null ? 0 : BeanUtils3.getField(this.campaigns));
		hash = hash * 31 + (this.ads == null ? 0 : BeanUtils3.getField(this.ads));
		hash = hash * 31 + (this.adTypes == null ? 0 : BeanUtils3.getField(this.adTypes));
		hash = hash * 31 + (this.spotlightMetrics == null ? 0 : BeanUtils3.getField(this.spotlightMetrics));
		hash = hash * 31 + (this.spotlightCounterActivities == null ? 0 : BeanUtils3.getField(this.spotlightCounterActivities));
		hash = hash * 31 + (this.spotlightSalesActivities == null ? 0 : BeanUtils3.getField(this.spotlightSalesActivities));
		return hash;
	}
  
	// START OF COPY METHOD

	public ReportDefinition5(ReportDefinition5 original, ArgumentHolder toBeCopy)
	{
		// The superclass copy constructor runs first and is given null as its ArgumentHolder.
		super(original, null);
		
		// A null advertiser stays null; otherwise a new ReportEntity with the same four strings is
		// built, so changing the copy's advertiser object leaves the original's untouched.
		this.advertiser = original.advertiser == null ? null : new ReportEntity(original.advertiser, null);
		// Each array is first cloned into a new array holding the same element references. The
		// clone is handed to BeanCopier.copyElements together with the original, and the result is
		// cast back to ReportEntity[]. A null array stays null.
		this.campaigns = original.campaigns == null ? null : (ReportEntity[]) BeanCopier.copyElements(original.campaigns, original.campaigns.clone());
		this.ads = original.ads == null ? null : (ReportEntity[]) BeanCopier.copyElements(original.ads, original.ads.clone());
		this.adTypes = original.adTypes == null ? null : (ReportEntity[]) BeanCopier.copyElements(original.adTypes, original.adTypes.clone());
		this.spotlightMetrics = original.spotlightMetrics == null ? null : (ReportEntity[]) BeanCopier.copyElements(original.spotlightMetrics, original.spotlightMetrics.clone());
		this.spotlightCounterActivities = original.spotlightCounterActivities == null ? null : (ReportEntity[]) BeanCopier.copyElements(original.spotlightCounterActivities, original.spotlightCounterActivities.clone());
		this.spotlightSalesActivities = original.spotlightSalesActivities == null ? null : (ReportEntity[]) BeanCopier.copyElements(original.spotlightSalesActivities, original.spotlightSalesActivities.clone());
	}

	@MethodAnnotation  protected void	copyFields			(ReportDefinition5 original) {

		// Repeats the copy constructor's steps on an existing instance: the inherited part is
		// copied before this class's seven fields are overwritten.
		super.copyFields(original);		
		
		this.advertiser = original.advertiser == null ? null : new ReportEntity(original.advertiser, null);
		this.campaigns = original.campaigns == null ? null : (ReportEntity[]) BeanCopier.copyElements(original.campaigns, original.campaigns.clone());
		this.ads = original.ads == null ? null : (ReportEntity[]) BeanCopier.copyElements(original.ads, original.ads.clone());
		this.adTypes = original.adTypes == null ? null : (ReportEntity[]) BeanCopier.copyElements(original.adTypes, original.adTypes.clone());
		this.spotlightMetrics = original.spotlightMetrics == null ? null : (ReportEntity[]) BeanCopier.copyElements(original.spotlightMetrics, original.spotlightMetrics.clone());
		this.spotlightCounterActivities = original.spotlightCounterActivities == null ? null : (ReportEntity[]) BeanCopier.copyElements(original.spotlightCounterActivities, original.spotlightCounterActivities.clone());
		this.spotlightSalesActivities = original.spotlightSalesActivities == null ? null : (ReportEntity[]) BeanCopier.copyElements(original.spotlightSalesActivities, original.spotlightSalesActivities.clone());
	}

	// END OF COPY METHOD





	static protected final SortableName PROTOCOL_ZIP = new SortableName("");
}
