package com.quarelia.util;

import com.quarelia.AccessContext;
import com.quarelia.LicenceFeatures;
import com.quarelia.LicenceManager;

/**
 * The licence features in force for the current user or request: what the installation's licence grants, as
 * {@link LicenceManager#getCurrentFeatures()} reports it (the free edition's limits where no licence is loaded).
 * Nothing is granted here beyond the licence.
 */
public final class AccessContexts {

	private AccessContexts() {
	}

	/** A fresh copy of the features that the installation's licence grants. */
	public static AccessContext current() {
		final LicenceFeatures features = LicenceManager.getCurrentFeatures();
		final AccessContext context = new AccessContext();
		context.isUsingFreeEditionOrEvoReportViewer = features.isUsingFreeEditionOrEvoReportViewer;
		context.isUsingNotActivatedFreeViewer = features.isUsingNotActivatedFreeViewer;
		context.canUseDesktopApp = features.canUseDesktopApp;
		context.canUseWebApp = features.canUseWebApp;
		context.allowOpenLockedFilesLicenceIds.addAll(features.allowOpenLockedFilesLicenceIds);
		context.licenceClassification = features.licenceClassification;
		context.maxProjectsAllowedToOpen = features.maxProjectsAllowedToOpen;
		context.maxWorkflowBlocks = features.maxWorkflowBlocks;
		context.maxFieldsPerBlockOrDataset = features.maxFieldsPerBlockOrDataset;
		context.maxRecordsPerBlockOrDataset = features.maxRecordsPerBlockOrDataset;
		context.canUseExternalWebServer = features.canUseExternalWebServer;
		context.canUseMacroBlocks = features.canUseMacroBlocks;
		context.canUseAnalyticsBlocks = features.canUseAnalyticsBlocks;
		context.canUseOutputBlocks = features.canUseOutputBlocks;
		context.canUseMultiSourceInReports = features.canUseMultiSourceInReports;
		context.licenceUpgradeReqToExportReportData = features.licenceUpgradeReqToExportReportData;
		context.canUseSingleSessionPerUser = features.canUseSingleSessionPerUser;
		context.canUseCustomBlocks = features.canUseCustomBlocks;
		context.canUseDockerForExecution = features.canUseDockerForExecution;
		context.canUseBlocksLibrary = features.canUseBlocksLibrary;
		context.canUseDbLiveQueryInReport = features.canUseDbLiveQueryInReport;
		context.canUseCustomViews = features.canUseCustomViews;
		context.canUseMultiDeviceReportLayouts = features.canUseMultiDeviceReportLayouts;
		context.canUseExternalDBEngine = features.canUseExternalDBEngine;
		context.canUseLegacyFileFormatsForPublishingOrScheduling = features.canUseLegacyFileFormatsForPublishingOrScheduling;
		context.canUseBundledDataFeeds = features.canUseBundledDataFeeds;
		context.canUseAutomatedDataDrivenPDFPublishing = features.canUseAutomatedDataDrivenPDFPublishing;
		context.canUseMultiTenantReports = features.canUseMultiTenantReports;
		return context;
	}

	/** Which licence the limits come from: its registered name, or why no licence is in force. */
	public static String getLimitNotice() {
		return LicenceManager.getLicenceSummary();
	}
}
