/*
 * Holds what a licence permits as public mutable fields, whose starting values are the
 * free-edition limits, plus one static array of shared entries. get2 builds an independent copy
 * field by field, so a holder can hand out copies and replace them without callers changing each
 * other's values. The static array lies outside that copy and is reached only through its static
 * accessors.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.bean.Bean;
import com.quarelia.bean.Provider;

/**
 * What the licence in use lets the user do. {@link LicenceManager} fills it
 * from the licence it reads; until then, and without a licence, it holds the
 * limits of the free edition.
 */
public class LicenceFeatures implements Provider<LicenceFeatures> {

	/**
	 * Because this is static, there is one array for the whole process; it is null until
	 * setSharedEntries runs, and get2 never copies it.
	 */
	private static Bean[] sharedEntries;

	/**
	 * Both start true, so a new instance describes the free edition until a loaded licence clears
	 * them.
	 */
	public boolean isUsingFreeEditionOrEvoReportViewer = true;
	public boolean isUsingNotActivatedFreeViewer = true;

	public boolean canUseDesktopApp = true;
	public boolean canUseWebApp = true;

	/** The ids of the licences whose locked files may be opened. */
	public final List<Integer> allowOpenLockedFilesLicenceIds = new ArrayList<>();

	/**
	 * This is null while no classification is set; get2 copies the reference, so a copy and its
	 * source share one ActionItem.
	 */
	public ActionItem licenceClassification = null;

	/**
	 * Free-edition limits: 3 open projects, 10 workflow blocks, and 20 fields and 10000 records
	 * per block or dataset.
	 */
	public int maxProjectsAllowedToOpen = 3;
	public int maxWorkflowBlocks = 10;
	public int maxFieldsPerBlockOrDataset = 20;
	public int maxRecordsPerBlockOrDataset = 10000;

	/**
	 * Every capability flag from here on starts false except licenceUpgradeReqToExportReportData,
	 * which starts true.
	 */
	public boolean canUseExternalWebServer = false;
	public boolean canUseMacroBlocks = false;
	public boolean canUseAnalyticsBlocks = false;
	public boolean canUseOutputBlocks = false;
	public boolean canUseMultiSourceInReports = false;
	public boolean licenceUpgradeReqToExportReportData = true;
	public boolean canUseSingleSessionPerUser = false;
	public boolean canUseCustomBlocks = false;
	public boolean canUseDockerForExecution = false;
	public boolean canUseBlocksLibrary = false;
	public boolean canUseDbLiveQueryInReport = false;
	public boolean canUseCustomViews = false;
	public boolean canUseMultiDeviceReportLayouts = false;
	public boolean canUseExternalDBEngine = false;
	public boolean canUseLegacyFileFormatsForPublishingOrScheduling = false;
	public boolean canUseBundledDataFeeds = false;
	public boolean canUseAutomatedDataDrivenPDFPublishing = false;
	public boolean canUseMultiTenantReports = false;
	public boolean canUseSupportNinja = false;

	/** Whether the licence lets the server keep and show the support assistant's chats. */
	public boolean allowsSupportNinja() {
		return canUseSupportNinja;
	}

	/** A copy of these features, for the holder that hands out and replaces copies. */
	@Override
	public LicenceFeatures get2() {
		// The copy starts from a fresh instance and then overwrites every instance field. A field
		// added to the class must get a line here too, or copies keep its default.
		LicenceFeatures copy = new LicenceFeatures();
		copy.isUsingFreeEditionOrEvoReportViewer = this.isUsingFreeEditionOrEvoReportViewer;
		copy.isUsingNotActivatedFreeViewer = this.isUsingNotActivatedFreeViewer;
		copy.canUseDesktopApp = this.canUseDesktopApp;
		copy.canUseWebApp = this.canUseWebApp;
		copy.canUseSupportNinja = this.canUseSupportNinja;
		// The list field is final, so the ids are added into the copy's own new list rather than
		// shared; editing one list afterwards leaves the other unchanged.
		copy.allowOpenLockedFilesLicenceIds.addAll(this.allowOpenLockedFilesLicenceIds);
		copy.licenceClassification = this.licenceClassification;
		copy.maxProjectsAllowedToOpen = this.maxProjectsAllowedToOpen;
		copy.maxWorkflowBlocks = this.maxWorkflowBlocks;
		copy.maxFieldsPerBlockOrDataset = this.maxFieldsPerBlockOrDataset;
		copy.maxRecordsPerBlockOrDataset = this.maxRecordsPerBlockOrDataset;
		copy.canUseExternalWebServer = this.canUseExternalWebServer;
		copy.canUseMacroBlocks = this.canUseMacroBlocks;
		copy.canUseAnalyticsBlocks = this.canUseAnalyticsBlocks;
		copy.canUseOutputBlocks = this.canUseOutputBlocks;
		copy.canUseMultiSourceInReports = this.canUseMultiSourceInReports;
		copy.licenceUpgradeReqToExportReportData = this.licenceUpgradeReqToExportReportData;
		copy.canUseSingleSessionPerUser = this.canUseSingleSessionPerUser;
		copy.canUseCustomBlocks = this.canUseCustomBlocks;
		copy.canUseDockerForExecution = this.canUseDockerForExecution;
		copy.canUseBlocksLibrary = this.canUseBlocksLibrary;
		copy.canUseDbLiveQueryInReport = this.canUseDbLiveQueryInReport;
		copy.canUseCustomViews = this.canUseCustomViews;
		copy.canUseMultiDeviceReportLayouts = this.canUseMultiDeviceReportLayouts;
		copy.canUseExternalDBEngine = this.canUseExternalDBEngine;
		copy.canUseLegacyFileFormatsForPublishingOrScheduling = this.canUseLegacyFileFormatsForPublishingOrScheduling;
		copy.canUseBundledDataFeeds = this.canUseBundledDataFeeds;
		copy.canUseAutomatedDataDrivenPDFPublishing = this.canUseAutomatedDataDrivenPDFPublishing;
		copy.canUseMultiTenantReports = this.canUseMultiTenantReports;
		return copy;
	}

	/** The entries that the reports of all projects share. */
	public static Bean[] getSharedEntries() {
		return sharedEntries;
	}

	/**
	 * Keeps the caller's array itself, not a copy, so later edits to that array show through
	 * getSharedEntries; passing null clears it.
	 */
	public static void setSharedEntries(Bean[] entries) {
		sharedEntries = entries;
	}
}
