/*
 * Holds nine boolean licence and feature flags for the reporting application as one bean that can
 * be copied and compared. Every field is a primitive, so copyValues copies them by assignment and
 * the result of copy() has nothing mutable in common with its source. equals(Bean), equals(Bean,
 * NullResultPolicy) and hashCode each read the same nine flags in declaration order. Only
 * isFreeEdition defaults to true; every other flag starts false.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@ComponentTypeAnnotation
@TypeInfo(group = "ProjectModel", value = "ReportAppRestrictions")
public class ReportAppRestrictions extends ReflectiveBean {

	/**
	 * Defaults to true, so a new instance describes a free edition with every capability flag off
	 * until set.
	 */
	public boolean isFreeEdition = true;

	public boolean isReportEvoViewerLicence = false;

	public boolean canUseCustomViews = false;

	public boolean canUseMultiDeviceReportLayouts = false;

	public boolean canUseMultiSourceInReports = false;

	public boolean canUseReportVariantsForViewers = false;

	/**
	 * Whether a licence upgrade is needed to export report data
	 */
	public boolean licenceUpgradeReqToExportReportData = false;

	public boolean canUseBranding = false;

	/**
	 * Each flag appears in both equals methods, hashCode and copyValues; a new flag must be added
	 * to all four, or copies and comparisons will ignore it without any error.
	 */
	public boolean canUseAiFeaturesPack = false;

	@Override
	@MethodAnnotation
	public boolean equals(Bean obj) {
		// The cast throws ClassCastException if obj is another Bean type, and a null obj fails at
		// the first field read.
		ReportAppRestrictions other = (ReportAppRestrictions) obj;
		// Flags are checked in declaration order and the method returns at the first difference.
		if (isFreeEdition != other.isFreeEdition)
			return false;
		if (isReportEvoViewerLicence != other.isReportEvoViewerLicence)
			return false;
		if (canUseCustomViews != other.canUseCustomViews)
			return false;
		if (canUseMultiDeviceReportLayouts != other.canUseMultiDeviceReportLayouts)
			return false;
		if (canUseMultiSourceInReports != other.canUseMultiSourceInReports)
			return false;
		if (canUseReportVariantsForViewers != other.canUseReportVariantsForViewers)
			return false;
		if (licenceUpgradeReqToExportReportData != other.licenceUpgradeReqToExportReportData)
			return false;
		if (canUseBranding != other.canUseBranding)
			return false;
		if (canUseAiFeaturesPack!=other.canUseAiFeaturesPack)
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Each flag adds 1231 when true and 1237 when false; with the defaults, where only
		// isFreeEdition is true, this first step gives 31 * 1 + 1231 = 1262.
		result = prime * result + ((isFreeEdition) ? 1231 : 1237);
		result = prime * result + ((isReportEvoViewerLicence) ? 1231 : 1237);
		result = prime * result + ((canUseCustomViews) ? 1231 : 1237);
		result = prime * result + ((canUseMultiDeviceReportLayouts) ? 1231 : 1237);
		result = prime * result + ((canUseMultiSourceInReports) ? 1231 : 1237);
		result = prime * result + ((canUseReportVariantsForViewers) ? 1231 : 1237);
		result = prime * result + ((licenceUpgradeReqToExportReportData) ? 1231 : 1237);
		result = prime * result + ((canUseBranding) ? 1231 : 1237);
		result = prime * result + ((canUseAiFeaturesPack) ? 1231 : 1237);
		return result;
	}

	public ReportAppRestrictions() {
		super();
	}

	/**
	 * Copy constructor which performs a *shallow* copy.
	 * 
	 * @param copyFrom
	 *            an object to copy values from
	 * @param marker
	 *            unused marker argument
	 */
	public ReportAppRestrictions(ReportAppRestrictions copyFrom, ArgumentHolder marker) {
		super();
		// copyFrom must be non-null; every flag is overwritten here, so the values set by the
		// field initializers do not survive into the copy.
		copyValues(copyFrom);
	}

	@MethodAnnotation
	protected void copyValues(ReportAppRestrictions copyFrom) {
		isFreeEdition = copyFrom.isFreeEdition;
		isReportEvoViewerLicence = copyFrom.isReportEvoViewerLicence;
		canUseCustomViews = copyFrom.canUseCustomViews;
		canUseMultiDeviceReportLayouts = copyFrom.canUseMultiDeviceReportLayouts;
		canUseMultiSourceInReports = copyFrom.canUseMultiSourceInReports;
		canUseReportVariantsForViewers = copyFrom.canUseReportVariantsForViewers;
		licenceUpgradeReqToExportReportData = copyFrom.licenceUpgradeReqToExportReportData;
		canUseBranding = copyFrom.canUseBranding;
		canUseAiFeaturesPack = copyFrom.canUseAiFeaturesPack;
	}

	/**
	 * Public clone method.
	 * 
	 * @return the copy
	 */
	@Override
	@MethodAnnotation
	public Bean copy() {
		// The marker argument is passed as null because the copy constructor does not read it.
		return new ReportAppRestrictions(this, null);
	}

	/**
	 * Member-wise comparison with another object of this type.
	 *
	 * @param obj
	 *            the object to test
	 * @param filterForNested
	 *            the filter used for nested beans
	 * @return true only if all members are equal
	 */
	@Override
	@MethodAnnotation
	public boolean equals(Bean obj, NullResultPolicy filterForNested) {
		// filterForNested is not consulted because every member is a primitive, so the result
		// always matches equals(Bean).
		ReportAppRestrictions other = (ReportAppRestrictions) obj;
		boolean result = true;

		result = this.isFreeEdition == other.isFreeEdition;
		if (!result)
			return false;
		result = this.isReportEvoViewerLicence == other.isReportEvoViewerLicence;
		if (!result)
			return false;
		result = this.canUseCustomViews == other.canUseCustomViews;
		if (!result)
			return false;
		result = this.canUseMultiDeviceReportLayouts == other.canUseMultiDeviceReportLayouts;
		if (!result)
			return false;
		result = this.canUseMultiSourceInReports == other.canUseMultiSourceInReports;
		if (!result)
			return false;
		result = this.canUseReportVariantsForViewers == other.canUseReportVariantsForViewers;
		if (!result)
			return false;
		result = this.licenceUpgradeReqToExportReportData == other.licenceUpgradeReqToExportReportData;
		if (!result)
			return false;
		result = this.canUseBranding == other.canUseBranding;
		if (!result)
			return false;
		result = this.canUseAiFeaturesPack == other.canUseAiFeaturesPack;
		if (!result)
			return false;

		result = true;
		return result;
	}
}
