/*
 * Extends ReportFilter with lists of ConfigurableSetting entries, two ReportOption choices and a
 * subtotal flag, and supplies equality, hashing and copying for them. Each of the five methods
 * first defers to the ReportFilter version and then walks the nine fields in one fixed order, so a
 * new field must be added to all five. Array fields go through BeanUtils3 helpers for comparing
 * and hashing and through ListCopier for copying. The ReportOption fields use their own equality
 * methods and copy constructor.
 */
package com.quarelia.dm._legacy;

@SuppressWarnings("serial")
public class Validator extends ReportFilter {

	/**
	 * Each array field here compares element by element in both equality methods, hashes through
	 * BeanUtils3.getField and copies via ListCopier; a null array equals only another null array.
	 */
	public ConfigurableSetting[] sites;

	public ConfigurableSetting[] placementGroups;

	public ConfigurableSetting[] sitePlacements;

	/**
	 * Compared with nestedEquals or equalTo and copied through ReportOption's copy constructor.
	 */
	public ReportOption adStatus;

	public ConfigurableSetting[] creativeGroups1;

	public ConfigurableSetting[] creativeGroups2;

	public ConfigurableSetting[] richMediaEvents;

	/**
	 * Handled exactly like adStatus in every method.
	 */
	public ReportOption breakdownType;

	/**
	 * Compared directly and hashed with 1231 or 1237, the values Boolean.hashCode gives for true
	 * and false.
	 */
	public boolean includeSubtotals;

	/**
	 * {@inheritDoc}
	 */
	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsNested(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
		// Superclass state is checked first, so a mismatch there returns before any field here is
		// looked at.
		if (!super.equalsNested(obj, filterForNested)) {
			return false;
		}

		// The cast requires obj to be a Validator once the superclass check has passed; otherwise
		// it throws ClassCastException.
		Validator that = (Validator)obj;
		// Identical references, including two nulls, skip the check and exactly one null fails;
		// unlike GroupedItem.group, no runtime-class check is made for these fields.
		if (this.sites != that.sites) {
			if (this.sites == null || that.sites == null) {
				return false;
			}

			{
				if (!com.quarelia.bean.BeanUtils3.nestedArrayEquals(this.sites, that.sites, filterForNested)) {
					return false;
				}
			}
		}
		if (this.placementGroups != that.placementGroups) {
			if (this.placementGroups == null || that.placementGroups == null) {
				return false;
			}

			{
				if (!com.quarelia.bean.BeanUtils3.nestedArrayEquals(this.placementGroups, that.placementGroups, filterForNested)) {
					return false;
				}
			}
		}
		if (this.sitePlacements != that.sitePlacements) {
			if (this.sitePlacements == null || that.sitePlacements == null) {
				return false;
			}

			{
				if (!com.quarelia.bean.BeanUtils3.nestedArrayEquals(this.sitePlacements, that.sitePlacements, filterForNested)) {
					return false;
				}
			}
		}
		// A single ReportOption is compared with nestedEquals rather than the array helper.
		if (this.adStatus != that.adStatus) {
			if (this.adStatus == null || that.adStatus == null) {
				return false;
			}

			{
				if (!com.quarelia.bean.BeanUtils3.nestedEquals(this.adStatus, that.adStatus, filterForNested)) {
					return false;
				}
			}
		}
		if (this.creativeGroups1 != that.creativeGroups1) {
			if (this.creativeGroups1 == null || that.creativeGroups1 == null) {
				return false;
			}

			{
				if (!com.quarelia.bean.BeanUtils3.nestedArrayEquals(this.creativeGroups1, that.creativeGroups1, filterForNested)) {
					return false;
				}
			}
		}
		if (this.creativeGroups2 != that.creativeGroups2) {
			if (this.creativeGroups2 == null || that.creativeGroups2 == null) {
				return false;
			}

			{
				if (!com.quarelia.bean.BeanUtils3.nestedArrayEquals(this.creativeGroups2, that.creativeGroups2, filterForNested)) {
					return false;
				}
			}
		}
		if (this.richMediaEvents != that.richMediaEvents) {
			if (this.richMediaEvents == null || that.richMediaEvents == null) {
				return false;
			}

			{
				if (!com.quarelia.bean.BeanUtils3.nestedArrayEquals(this.richMediaEvents, that.richMediaEvents, filterForNested)) {
					return false;
				}
			}
		}
		if (this.breakdownType != that.breakdownType) {
			if (this.breakdownType == null || that.breakdownType == null) {
				return false;
			}

			{
				if (!com.quarelia.bean.BeanUtils3.nestedEquals(this.breakdownType, that.breakdownType, filterForNested)) {
					return false;
				}
			}
		}
		// The flag is checked last, after every reference field has matched.
		if (this.includeSubtotals != that.includeSubtotals) {
			return false;
		}

		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean equalsValue(com.quarelia.bean.Bean obj) {
		// Same order and null rules as equalsNested, but with plain arrayEquals and equalTo, which
		// take no NullResultPolicy.
		if (!super.equalsValue(obj)) {
			return false;
		}

		Validator that = (Validator)obj;
		if (this.sites != that.sites) {
			if (this.sites == null || that.sites == null) {
				return false;
			}

			{
				if (!com.quarelia.bean.BeanUtils3.arrayEquals(this.sites, that.sites)) {
					return false;
				}
			}
		}
		if (this.placementGroups != that.placementGroups) {
			if (this.placementGroups == null || that.placementGroups == null) {
				return false;
			}

			{
				if (!com.quarelia.bean.BeanUtils3.arrayEquals(this.placementGroups, that.placementGroups)) {
					return false;
				}
			}
		}
		if (this.sitePlacements != that.sitePlacements) {
			if (this.sitePlacements == null || that.sitePlacements == null) {
				return false;
			}

			{
				if (!com.quarelia.bean.BeanUtils3.arrayEquals(this.sitePlacements, that.sitePlacements)) {
					return false;
				}
			}
		}
		if (this.adStatus != that.adStatus) {
			if (this.adStatus == null || that.adStatus == null) {
				return false;
			}

			{
				// ReportOption is compared with equalTo here, not equalsValue.
				if (!this.adStatus.equalTo(that.adStatus)) {
					return false;
				}
			}
		}
		if (this.creativeGroups1 != that.creativeGroups1) {
			if (this.creativeGroups1 == null || that.creativeGroups1 == null) {
				return false;
			}

			{
				if (!com.quarelia.bean.BeanUtils3.arrayEquals(this.creativeGroups1, that.creativeGroups1)) {
					return false;
				}
			}
		}
		if (this.creativeGroups2 != that.creativeGroups2) {
			if (this.creativeGroups2 == null || that.creativeGroups2 == null) {
				return false;
			}

			{
				if (!com.quarelia.bean.BeanUtils3.arrayEquals(this.creativeGroups2, that.creativeGroups2)) {
					return false;
				}
			}
		}
		if (this.richMediaEvents != that.richMediaEvents) {
			if (this.richMediaEvents == null || that.richMediaEvents == null) {
				return false;
			}

			{
				if (!com.quarelia.bean.BeanUtils3.arrayEquals(this.richMediaEvents, that.richMediaEvents)) {
					return false;
				}
			}
		}
		if (this.breakdownType != that.breakdownType) {
			if (this.breakdownType == null || that.breakdownType == null) {
				return false;
			}

			{
				if (!this.breakdownType.equalTo(that.breakdownType)) {
					return false;
				}
			}
		}
		if (this.includeSubtotals != that.includeSubtotals) {
			return false;
		}

		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@com.quarelia.bean.MethodAnnotation
	public int hashCode() {
		// Example: a super hash of 0, all eight reference fields null and includeSubtotals true
		// give 1231, since each step multiplies 0 by 31 and adds 0 until the flag adds 1231; on
		// larger values the int arithmetic wraps around.
		int hashCode = super.hashCode();

		hashCode = (hashCode * 31) + (this.sites == null ? 0 : com.quarelia.bean.BeanUtils3.getField(this.sites));
		hashCode = (hashCode * 31) + (this.placementGroups == null ? 0 : com.quarelia.bean.BeanUtils3.getField(this.placementGroups));
		hashCode = (hashCode * 31) + (this.sitePlacements == null ? 0 : com.quarelia.bean.BeanUtils3.getField(this.sitePlacements));
		hashCode = (hashCode * 31) + (this.adStatus == null ? 0 : this.adStatus.hashCode());
		hashCode = (hashCode * 31) + (this.creativeGroups1 == null ? 0 : com.quarelia.bean.BeanUtils3.getField(this.creativeGroups1));
		hashCode = (hashCode * 31) + (this.creativeGroups2 == null ? 0 : com.quarelia.bean.BeanUtils3.getField(this.creativeGroups2));
		hashCode = (hashCode * 31) + (this.richMediaEvents == null ? 0 : com.quarelia.bean.BeanUtils3.getField(this.richMediaEvents));
		hashCode = (hashCode * 31) + (this.breakdownType == null ? 0 : this.breakdownType.hashCode());
		hashCode = (hashCode * 31) + (this.includeSubtotals ? 1231 : 1237);

		return hashCode;
	}

	/**
	 * Default constructor.
	 */
	public Validator() {
	}

	/**
	 * Creates the copy.
	 * 
	 * @param copyFrom The instance being copied.
	 * @param dummy Unused marker parameter.
	 */
	public Validator(Validator copyFrom, com.quarelia.bean.ArgumentHolder dummy) {
		super(copyFrom, null);

		// clone() supplies a new array of the same length, which goes to ListCopier.copyElements
		// together with the source, and the result is cast back to ConfigurableSetting[].
		this.sites = copyFrom.sites == null ? null : (ConfigurableSetting[])com.quarelia.bean.ListCopier.copyElements(copyFrom.sites, copyFrom.sites.clone());
		this.placementGroups = copyFrom.placementGroups == null ? null : (ConfigurableSetting[])com.quarelia.bean.ListCopier.copyElements(copyFrom.placementGroups, copyFrom.placementGroups.clone());
		this.sitePlacements = copyFrom.sitePlacements == null ? null : (ConfigurableSetting[])com.quarelia.bean.ListCopier.copyElements(copyFrom.sitePlacements, copyFrom.sitePlacements.clone());
		// Each ReportOption gets a new instance from its copy constructor.
		this.adStatus = copyFrom.adStatus == null ? null : new ReportOption(copyFrom.adStatus, null);
		this.creativeGroups1 = copyFrom.creativeGroups1 == null ? null : (ConfigurableSetting[])com.quarelia.bean.ListCopier.copyElements(copyFrom.creativeGroups1, copyFrom.creativeGroups1.clone());
		this.creativeGroups2 = copyFrom.creativeGroups2 == null ? null : (ConfigurableSetting[])com.quarelia.bean.ListCopier.copyElements(copyFrom.creativeGroups2, copyFrom.creativeGroups2.clone());
		this.richMediaEvents = copyFrom.richMediaEvents == null ? null : (ConfigurableSetting[])com.quarelia.bean.ListCopier.copyElements(copyFrom.richMediaEvents, copyFrom.richMediaEvents.clone());
		this.breakdownType = copyFrom.breakdownType == null ? null : new ReportOption(copyFrom.breakdownType, null);
		// The boolean is copied by value.
		this.includeSubtotals = copyFrom.includeSubtotals;
	}

	/**
	 * Copies the values from the provided instance into this instance.
	 */
	@com.quarelia.bean.MethodAnnotation
	protected void copyFields(Validator copyFrom) {
		// Overwrites every field here after the superclass fields; arrays held before are replaced
		// by new references, not filled in.
		super.copyFields(copyFrom);

		this.sites = copyFrom.sites == null ? null : (ConfigurableSetting[])com.quarelia.bean.ListCopier.copyElements(copyFrom.sites, copyFrom.sites.clone());
		this.placementGroups = copyFrom.placementGroups == null ? null : (ConfigurableSetting[])com.quarelia.bean.ListCopier.copyElements(copyFrom.placementGroups, copyFrom.placementGroups.clone());
		this.sitePlacements = copyFrom.sitePlacements == null ? null : (ConfigurableSetting[])com.quarelia.bean.ListCopier.copyElements(copyFrom.sitePlacements, copyFrom.sitePlacements.clone());
		this.adStatus = copyFrom.adStatus == null ? null : new ReportOption(copyFrom.adStatus, null);
		this.creativeGroups1 = copyFrom.creativeGroups1 == null ? null : (ConfigurableSetting[])com.quarelia.bean.ListCopier.copyElements(copyFrom.creativeGroups1, copyFrom.creativeGroups1.clone());
		this.creativeGroups2 = copyFrom.creativeGroups2 == null ? null : (ConfigurableSetting[])com.quarelia.bean.ListCopier.copyElements(copyFrom.creativeGroups2, copyFrom.creativeGroups2.clone());
		this.richMediaEvents = copyFrom.richMediaEvents == null ? null : (ConfigurableSetting[])com.quarelia.bean.ListCopier.copyElements(copyFrom.richMediaEvents, copyFrom.richMediaEvents.clone());
		this.breakdownType = copyFrom.breakdownType == null ? null : new ReportOption(copyFrom.breakdownType, null);
		this.includeSubtotals = copyFrom.includeSubtotals;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		// Builds the result through the copy constructor, so the ReportFilter part is copied
		// before the fields here.
		return new Validator(this, null);
	}
}
