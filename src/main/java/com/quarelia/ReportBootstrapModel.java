/*
 * Holds the start-up settings for a report (sharing context, storage and report ids, logo flags,
 * option metadata, restrictions, history state, tab and style overrides, AI flags and font state)
 * on top of the permission-level model it extends. The no-argument constructor sets defaults, and
 * isEqualTo, deepEquals and hashCode each run the superclass version first and then fold in this
 * class's fields in declaration order. isEqualTo compares nested beans with their own isEqualTo,
 * while deepEquals hands them and the lists to BeanUtils3 together with a NullResultPolicy. copy,
 * the copy constructor and copyFieldsFrom build new nested beans and lists, but share String
 * references with the source.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.BindableFieldAnnotation;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.BeanOptionMeta;

/**
 * Equality, hashing and copying here depend on ReportPermissionBootstrapModel handling the
 * inherited fields through its own super calls.
 */
@ComponentTypeAnnotation
@TypeInfo(group="ProjectModel", value="ReportBootstrapModel")
public class ReportBootstrapModel 
	extends	com.quarelia.ReportPermissionBootstrapModel
{
	/**
	 * Every boolean starts false except isHistoryEnabled. sharingContext, appRestrictions,
	 * initialLoadedFontState and optionMetaList start as fresh non-null objects, while the id,
	 * version and URL strings, historyChanges and both mtr fields start null.
	 */
	public ReportBootstrapModel ()
	{
		super();
		this.isWorkflowApp  =  false;
		this.sharingContext  =  new ReportSharingContext();
		this.isIorFile  =  false;
		this.hideAttributionLogo  =  false;
		this.isCompanyLogoCustomised  =  false;
		this.isProductLogoCustomised  =  false;
		this.optionMetaList  =  new ArrayList<>();
		this.appRestrictions  =  new ReportAppRestrictions();
		this.isHistoryPreview  =  false;
		this.isHistoryEnabled  =  true;
		this.isProjectReadOnly  =  false;
		// Both mtr fields stay null until set, so equality, hashing and copying take their null
		// branches for a default instance.
		this.mtrTabNamesToInclude  =  null;
		this.mtrStyleOverride  =  null;
		this.reportAiIntegrationLicencedConfiguredAndValid  =  false;
		this.dataQnaAiIntegrationLicencedConfiguredAndValid  =  false;
		this.initialLoadedFontState  =  new AppliedReportFontOnLoadState();
	}

	// -- [isEqualTo] -----------------------------------------------------------

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj)
	{
		// Inherited fields decide first. The cast below then needs obj to be a
		// ReportBootstrapModel, otherwise it throws ClassCastException.
		if (!super.isEqualTo(obj))
			return false;
		ReportBootstrapModel other = (ReportBootstrapModel) obj;
		if (this.isWorkflowApp != other.isWorkflowApp) return false;
		// The pattern for every reference field: identical references (both null included) pass,
		// exactly one null fails, and otherwise the nested isEqualTo decides. For example, a null
		// sharingContext against a fresh one returns false.
		if (this.sharingContext != other.sharingContext) if (this.sharingContext == null || other.sharingContext == null || !this.sharingContext.isEqualTo(other.sharingContext)) return false;
		if (this.isIorFile != other.isIorFile) return false;
		// Strings are compared by content through equals after the reference shortcut.
		if (this.projectStorageRefId != other.projectStorageRefId) if (this.projectStorageRefId == null || other.projectStorageRefId == null || !this.projectStorageRefId.equals(other.projectStorageRefId)) return false;
		if (this.reportId != other.reportId) if (this.reportId == null || other.reportId == null || !this.reportId.equals(other.reportId)) return false;
		if (this.appVersion != other.appVersion) if (this.appVersion == null || other.appVersion == null || !this.appVersion.equals(other.appVersion)) return false;
		if (this.hideAttributionLogo != other.hideAttributionLogo) return false;
		if (this.isCompanyLogoCustomised != other.isCompanyLogoCustomised) return false;
		if (this.isProductLogoCustomised != other.isProductLogoCustomised) return false;
		// The lists must share a runtime class as well as match element by element through
		// BeanUtils3.equalsList. An ArrayList and a subclass holding the same elements are
		// therefore unequal.
		if (this.optionMetaList != other.optionMetaList) if (this.optionMetaList == null || other.optionMetaList == null || this.optionMetaList.getClass() != other.optionMetaList.getClass() || !BeanUtils3.equalsList(this.optionMetaList, other.optionMetaList)) return false;
		if (this.mapboxAccessToken != other.mapboxAccessToken) if (this.mapboxAccessToken == null || other.mapboxAccessToken == null || !this.mapboxAccessToken.equals(other.mapboxAccessToken)) return false;
		if (this.appRestrictions != other.appRestrictions) if (this.appRestrictions == null || other.appRestrictions == null || !this.appRestrictions.isEqualTo(other.appRestrictions)) return false;
		if (this.isHistoryPreview != other.isHistoryPreview) return false;
		if (this.historyChanges != other.historyChanges) if (this.historyChanges == null || other.historyChanges == null || !this.historyChanges.isEqualTo(other.historyChanges)) return false;
		if (this.isHistoryEnabled != other.isHistoryEnabled) return false;
		if (this.isProjectReadOnly != other.isProjectReadOnly) return false;
		if (this.cornerLogoUrl != other.cornerLogoUrl) if (this.cornerLogoUrl == null || other.cornerLogoUrl == null || !this.cornerLogoUrl.equals(other.cornerLogoUrl)) return false;
		if (this.mtrTabNamesToInclude != other.mtrTabNamesToInclude) if (this.mtrTabNamesToInclude == null || other.mtrTabNamesToInclude == null || this.mtrTabNamesToInclude.getClass() != other.mtrTabNamesToInclude.getClass() || !BeanUtils3.equalsList(this.mtrTabNamesToInclude, other.mtrTabNamesToInclude)) return false;
		// The runtime class check means a ReportStyle subclass and a plain ReportStyle are
		// unequal, whatever their field values.
		if (this.mtrStyleOverride != other.mtrStyleOverride) if (this.mtrStyleOverride == null || other.mtrStyleOverride == null || this.mtrStyleOverride.getClass() != other.mtrStyleOverride.getClass() || !this.mtrStyleOverride.isEqualTo(other.mtrStyleOverride)) return false;
		if (this.reportAiIntegrationLicencedConfiguredAndValid != other.reportAiIntegrationLicencedConfiguredAndValid) return false;
		if (this.dataQnaAiIntegrationLicencedConfiguredAndValid != other.dataQnaAiIntegrationLicencedConfiguredAndValid) return false;
		if (this.initialLoadedFontState != other.initialLoadedFontState) if (this.initialLoadedFontState == null || other.initialLoadedFontState == null || !this.initialLoadedFontState.isEqualTo(other.initialLoadedFontState)) return false;
		return true;
	}

	// -- [deepEquals] -----------------------------------------------------------

	@Override
	@MethodAnnotation
	public boolean deepEquals(Bean obj, NullResultPolicy filterForNested)
	{
		// Booleans and Strings are compared exactly as in isEqualTo. Nested beans and lists go
		// through BeanUtils3 with filterForNested instead of their own isEqualTo.
		if (!super.deepEquals(obj, filterForNested))
			return false;
		ReportBootstrapModel other = (ReportBootstrapModel) obj;
		if (this.isWorkflowApp != other.isWorkflowApp) return false;
		if (this.sharingContext != other.sharingContext) if (this.sharingContext == null || other.sharingContext == null || !BeanUtils3.deepEquals(this.sharingContext, other.sharingContext, filterForNested)) return false;
		if (this.isIorFile != other.isIorFile) return false;
		if (this.projectStorageRefId != other.projectStorageRefId) if (this.projectStorageRefId == null || other.projectStorageRefId == null || !this.projectStorageRefId.equals(other.projectStorageRefId)) return false;
		if (this.reportId != other.reportId) if (this.reportId == null || other.reportId == null || !this.reportId.equals(other.reportId)) return false;
		if (this.appVersion != other.appVersion) if (this.appVersion == null || other.appVersion == null || !this.appVersion.equals(other.appVersion)) return false;
		if (this.hideAttributionLogo != other.hideAttributionLogo) return false;
		if (this.isCompanyLogoCustomised != other.isCompanyLogoCustomised) return false;
		if (this.isProductLogoCustomised != other.isProductLogoCustomised) return false;
		if (this.optionMetaList != other.optionMetaList) if (this.optionMetaList == null || other.optionMetaList == null || this.optionMetaList.getClass() != other.optionMetaList.getClass() || !BeanUtils3.equalsList(this.optionMetaList, other.optionMetaList, filterForNested)) return false;
		if (this.mapboxAccessToken != other.mapboxAccessToken) if (this.mapboxAccessToken == null || other.mapboxAccessToken == null || !this.mapboxAccessToken.equals(other.mapboxAccessToken)) return false;
		if (this.appRestrictions != other.appRestrictions) if (this.appRestrictions == null || other.appRestrictions == null || !BeanUtils3.deepEquals(this.appRestrictions, other.appRestrictions, filterForNested)) return false;
		if (this.isHistoryPreview != other.isHistoryPreview) return false;
		if (this.historyChanges != other.historyChanges) if (this.historyChanges == null || other.historyChanges == null || !BeanUtils3.deepEquals(this.historyChanges, other.historyChanges, filterForNested)) return false;
		if (this.isHistoryEnabled != other.isHistoryEnabled) return false;
		if (this.isProjectReadOnly != other.isProjectReadOnly) return false;
		if (this.cornerLogoUrl != other.cornerLogoUrl) if (this.cornerLogoUrl == null || other.cornerLogoUrl == null || !this.cornerLogoUrl.equals(other.cornerLogoUrl)) return false;
		if (this.mtrTabNamesToInclude != other.mtrTabNamesToInclude) if (this.mtrTabNamesToInclude == null || other.mtrTabNamesToInclude == null || this.mtrTabNamesToInclude.getClass() != other.mtrTabNamesToInclude.getClass() || !BeanUtils3.equalsList(this.mtrTabNamesToInclude, other.mtrTabNamesToInclude, filterForNested)) return false;
		// The runtime class check on mtrStyleOverride is kept here too, before the policy-aware
		// comparison.
		if (this.mtrStyleOverride != other.mtrStyleOverride) if (this.mtrStyleOverride == null || other.mtrStyleOverride == null || this.mtrStyleOverride.getClass() != other.mtrStyleOverride.getClass() || !BeanUtils3.deepEquals(this.mtrStyleOverride, other.mtrStyleOverride, filterForNested)) return false;
		if (this.reportAiIntegrationLicencedConfiguredAndValid != other.reportAiIntegrationLicencedConfiguredAndValid) return false;
		if (this.dataQnaAiIntegrationLicencedConfiguredAndValid != other.dataQnaAiIntegrationLicencedConfiguredAndValid) return false;
		if (this.initialLoadedFontState != other.initialLoadedFontState) if (this.initialLoadedFontState == null || other.initialLoadedFontState == null || !BeanUtils3.deepEquals(this.initialLoadedFontState, other.initialLoadedFontState, filterForNested)) return false;
		return true;
	}

	// -- [hashCode] -----------------------------------------------------------

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		boolean b = AiModelProfile.isAssertChecks();
		final int prime = 31;
		// The hash is seeded with the superclass hash, so the inherited fields contribute. Each
		// field then becomes result = 31 * result + h, and int overflow simply wraps.
		int result = super.hashCode();
		// Booleans use 1231 for true and 1237 for false. With a seed r and isWorkflowApp false,
		// the result is 31 * r + 1237.
		result = prime * result + (this.isWorkflowApp ? 1231 : 1237);
		result = prime * result + ((this.sharingContext == null) ? 0 : this.sharingContext.hashCode());
		result = prime * result + (this.isIorFile ? 1231 : 1237);
		result = prime * result + ((this.projectStorageRefId == null) ? 0 : this.projectStorageRefId.hashCode());
		result = prime * result + ((this.reportId == null) ? 0 : this.reportId.hashCode());
		result = prime * result + ((this.appVersion == null) ? 0 : this.appVersion.hashCode());
		result = prime * result + (this.hideAttributionLogo ? 1231 : 1237);
		result = prime * result + (this.isCompanyLogoCustomised ? 1231 : 1237);
		result = prime * result + (this.isProductLogoCustomised ? 1231 : 1237);
		// A null list adds 0; otherwise ArrayList.hashCode folds in the hashCode of each element.
		result = prime * result + ((this.optionMetaList == null) ? 0 : this.optionMetaList.hashCode());
		result = prime * result + ((this.mapboxAccessToken == null) ? 0 : this.mapboxAccessToken.hashCode());
		result = prime * result + ((this.appRestrictions == null) ? 0 : this.appRestrictions.hashCode());
		result = prime * result + (this.isHistoryPreview ? 1231 : 1237);
		result = prime * result + ((this.historyChanges == null) ? 0 : this.historyChanges.hashCode());
		result = prime * result + (this.isHistoryEnabled ? 1231 : 1237);
		result = prime * result + (this.isProjectReadOnly ? 1231 : 1237);
		result = prime * result + ((this.cornerLogoUrl == null) ? 0 : this.cornerLogoUrl.hashCode());
		result = prime * result + ((this.mtrTabNamesToInclude == null) ? 0 : this.mtrTabNamesToInclude.hashCode());
		result = prime * result + ((this.mtrStyleOverride == null) ? 0 : this.mtrStyleOverride.hashCode());
		result = prime * result + (this.reportAiIntegrationLicencedConfiguredAndValid ? 1231 : 1237);
		result = prime * result + (this.dataQnaAiIntegrationLicencedConfiguredAndValid ? 1231 : 1237);
		result = prime * result + ((this.initialLoadedFontState == null) ? 0 : this.initialLoadedFontState.hashCode());
		if (!b) Bean.checkArgs(new String[1]);
		return result;
	}

	// -- [copy] -----------------------------------------------------------

	@MethodAnnotation
	protected void copyFieldsFrom(ReportBootstrapModel copyFrom)
	{
		// Superclass fields are copied first. Nested beans are rebuilt through their copy
		// constructors, lists through ListCopier.copy and mtrStyleOverride through copy(), while
		// null stays null and Strings and booleans are assigned directly.
		super.copyFieldsFrom(copyFrom);
		this.isWorkflowApp  =  copyFrom.isWorkflowApp;
		// A new ReportSharingContext is built from the source's instead of sharing the reference.
		this.sharingContext  =  copyFrom.sharingContext == null ? null : new ReportSharingContext(copyFrom.sharingContext, null);
		this.isIorFile  =  copyFrom.isIorFile;
		this.projectStorageRefId  =  copyFrom.projectStorageRefId;
		this.reportId  =  copyFrom.reportId;
		this.appVersion  =  copyFrom.appVersion;
		this.hideAttributionLogo  =  copyFrom.hideAttributionLogo;
		this.isCompanyLogoCustomised  =  copyFrom.isCompanyLogoCustomised;
		this.isProductLogoCustomised  =  copyFrom.isProductLogoCustomised;
		// The copy gets its own list object from ListCopier, so adding to or removing from one
		// list does not change the other.
		this.optionMetaList  =  copyFrom.optionMetaList == null ? null : ListCopier.copy(copyFrom.optionMetaList);
		this.mapboxAccessToken  =  copyFrom.mapboxAccessToken;
		this.appRestrictions  =  copyFrom.appRestrictions == null ? null : new ReportAppRestrictions(copyFrom.appRestrictions, null);
		this.isHistoryPreview  =  copyFrom.isHistoryPreview;
		// Builds the same ReportHistoryChanges type as the copy constructor; the qualified name
		// changes nothing.
		this.historyChanges  =  copyFrom.historyChanges == null ? null : new com.quarelia.ReportHistoryChanges(copyFrom.historyChanges, null);
		this.isHistoryEnabled  =  copyFrom.isHistoryEnabled;
		this.isProjectReadOnly  =  copyFrom.isProjectReadOnly;
		this.cornerLogoUrl  =  copyFrom.cornerLogoUrl;
		this.mtrTabNamesToInclude  =  copyFrom.mtrTabNamesToInclude == null ? null : ListCopier.copy(copyFrom.mtrTabNamesToInclude);
		// copy() dispatches on the runtime type of the style, so a subclass keeps its class and
		// the getClass checks in equality still hold between source and copy. The cast fails if
		// copy() returns something other than a ReportStyle.
		this.mtrStyleOverride  =  copyFrom.mtrStyleOverride == null ? null : (com.quarelia.ReportStyle) copyFrom.mtrStyleOverride.copy();
		this.reportAiIntegrationLicencedConfiguredAndValid  =  copyFrom.reportAiIntegrationLicencedConfiguredAndValid;
		this.dataQnaAiIntegrationLicencedConfiguredAndValid  =  copyFrom.dataQnaAiIntegrationLicencedConfiguredAndValid;
		this.initialLoadedFontState  =  copyFrom.initialLoadedFontState == null ? null : new AppliedReportFontOnLoadState(copyFrom.initialLoadedFontState, null);
	}

	/**
	 * super(copyFrom, null) copies the inherited levels before any field below is assigned. The
	 * field copies match copyFieldsFrom one for one, so a new field must be added to both.
	 */
	public ReportBootstrapModel(ReportBootstrapModel copyFrom, ArgumentHolder marker)
	{
		super(copyFrom, null);
		final boolean b = AiModelProfile.isAssertChecks();
		this.isWorkflowApp  =  copyFrom.isWorkflowApp;
		this.sharingContext  =  copyFrom.sharingContext == null ? null : new ReportSharingContext(copyFrom.sharingContext, null);
		this.isIorFile  =  copyFrom.isIorFile;
		this.projectStorageRefId  =  copyFrom.projectStorageRefId;
		this.reportId  =  copyFrom.reportId;
		this.appVersion  =  copyFrom.appVersion;
		this.hideAttributionLogo  =  copyFrom.hideAttributionLogo;
		this.isCompanyLogoCustomised  =  copyFrom.isCompanyLogoCustomised;
		this.isProductLogoCustomised  =  copyFrom.isProductLogoCustomised;
		this.optionMetaList  =  copyFrom.optionMetaList == null ? null : ListCopier.copy(copyFrom.optionMetaList);
		this.mapboxAccessToken  =  copyFrom.mapboxAccessToken;
		this.appRestrictions  =  copyFrom.appRestrictions == null ? null : new ReportAppRestrictions(copyFrom.appRestrictions, null);
		this.isHistoryPreview  =  copyFrom.isHistoryPreview;
		this.historyChanges  =  copyFrom.historyChanges == null ? null : new ReportHistoryChanges(copyFrom.historyChanges, null);
		this.isHistoryEnabled  =  copyFrom.isHistoryEnabled;
		this.isProjectReadOnly  =  copyFrom.isProjectReadOnly;
		this.cornerLogoUrl  =  copyFrom.cornerLogoUrl;
		this.mtrTabNamesToInclude  =  copyFrom.mtrTabNamesToInclude == null ? null : ListCopier.copy(copyFrom.mtrTabNamesToInclude);
		this.mtrStyleOverride  =  copyFrom.mtrStyleOverride == null ? null : (com.quarelia.ReportStyle) copyFrom.mtrStyleOverride.copy();
		this.reportAiIntegrationLicencedConfiguredAndValid  =  copyFrom.reportAiIntegrationLicencedConfiguredAndValid;
		this.dataQnaAiIntegrationLicencedConfiguredAndValid  =  copyFrom.dataQnaAiIntegrationLicencedConfiguredAndValid;
		this.initialLoadedFontState  =  copyFrom.initialLoadedFontState == null ? null : new AppliedReportFontOnLoadState(copyFrom.initialLoadedFontState, null);
		if (Bean.getRegistryInstance() == null)
			AiModelProfile.setAssertChecks(!b);
	}

	@Override
	@MethodAnnotation
	public Bean copy()
	{
		// The copy always has runtime type ReportBootstrapModel, even when called on a subclass
		// that does not override copy.
		return new ReportBootstrapModel(this, null);
	}
	
	public boolean												isWorkflowApp;

	/**
	 * Starts as a fresh ReportSharingContext; copies build a new one rather than sharing it.
	 */
	@FieldTagThree
	public ReportSharingContext									sharingContext;
	public boolean												isIorFile;
	@FieldTagThree
	public String												projectStorageRefId;
	@FieldTagThree
	public String												reportId;

	public String												appVersion;
	public boolean												hideAttributionLogo;
	public boolean												isCompanyLogoCustomised;
	public boolean												isProductLogoCustomised;
	
	/**
	 * Starts as an empty ArrayList. Equality requires the same list class and
	 * BeanUtils3.equalsList agreement.
	 */
	@FieldTagThree
	@FieldMarkerF
	public ArrayList<BeanOptionMeta>							optionMetaList;

	/**
	 * Copied by reference and included in equality and hashCode.
	 */
	@BindableFieldAnnotation
	public String												mapboxAccessToken;
	
	@FieldTagThree
	public ReportAppRestrictions								appRestrictions;
	
	public boolean												isHistoryPreview;
	/**
	 * Unlike the other nested beans, historyChanges starts null.
	 */
	public ReportHistoryChanges									historyChanges;
	public boolean												isHistoryEnabled;
	public boolean												isProjectReadOnly;

	public String												cornerLogoUrl;
	
	/**
	 * Starts null; equality requires a matching list class.
	 */
	public ArrayList<String> 									mtrTabNamesToInclude;
	
	/**
	 * Starts null. It is the only field copied through copy(), so its runtime class survives
	 * copying.
	 */
	public ReportStyle											mtrStyleOverride;

	public boolean												reportAiIntegrationLicencedConfiguredAndValid;
	public boolean												dataQnaAiIntegrationLicencedConfiguredAndValid;

	/**
	 * Starts as a new AppliedReportFontOnLoadState; copies rebuild it through its copy
	 * constructor.
	 */
	@FieldTagThree
	public AppliedReportFontOnLoadState							initialLoadedFontState;
}
