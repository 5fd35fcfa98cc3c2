/*
 * Builds the BootstrapModel that carries server-side state to client code at page load.
 * createProjectContext makes an empty model and hands it to populate, which can also fill a model
 * the caller already holds. populate copies licensing and feature-flag answers, project upload and
 * tracking settings, version strings, user settings, disk quota state and subscription details
 * into the model. Identity, user settings and subscription are filled only when a security context
 * is given, and quota state only when that context also has an access resolver.
 */
package com.quarelia.entity;

import com.quarelia.ActionItem;
import com.quarelia.AiBootstrapOptions;
import com.quarelia.BillingService;
import com.quarelia.BootstrapModel;
import com.quarelia.CacheKey;
import com.quarelia.ClientFeatureFlags;
import com.quarelia.FeatureFlags;
import com.quarelia.FeatureGuard;
import com.quarelia.LicenceFeatures;
import com.quarelia.Settings3;
import com.quarelia.ResourceHub;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanContext;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.ent.omniserver.security.UserSettingsCache;
import com.quarelia.util.BuildInfo;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.Licensing;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.Version;

/**
 * Creates the project context handed from the server to client code.
 *
 *
 */
public class ProjectContextFactory {

    /**
     * projectSettings must not be null, since populate reads its config unconditionally;
     * projectNameOrNull and securityContext may be null.
     */
    public static BootstrapModel createProjectContext(HttpRequest2 request, ProjectSettings projectSettings, String projectNameOrNull, SecurityContext securityContext, String uiThemePath, AiBootstrapOptions ai) {
        // Standard handoff model
        BootstrapModel model = new BootstrapModel();

        populate(model, request, projectSettings, projectNameOrNull, securityContext, uiThemePath, ai);

        return model;
    }


    public static void populate(BootstrapModel model, HttpRequest2 request, ProjectSettings projectSettings, String projectNameOrNull, SecurityContext securityContext, String uiThemePath, AiBootstrapOptions ai) {

        Bean[] activeBeans = BeanContext.activeBeans();

        if (securityContext != null) {
            model.identity = securityContext.toBean();
            model.authMeta = securityContext.getPrincipal();
        }

        model.projectNameOrNull = projectNameOrNull;

        model.isFreeTrialLicence = Licensing.isFreeTrial();
        model.forceSchedulerAdhocOnly = FeatureFlags.isSchedulerAdhocOnly();
        model.requireHumanApprovalForApis = FeatureFlags.isHumanApprovalRequiredForApis();
        model.isFreeEdition = Licensing.isFreeEdition();
        // True only when the edition is free and the active settings are both locked and enforcing
        // that lock.
        model.lockedToFreeEdition = model.isFreeEdition && Settings3.active.isLocked() && Settings3.active.isLockEnforced();
        model.isReportEvoViewerLicence = FeatureFlags.isReportEvoViewerLicence();
        model.appVersionId = Version.currentString();

        // Licence classification to overlay on the UI, if any
        model.licenceClassification = getLicenceClassification();
        model.prominentLicenceClassificationWatermark = FeatureFlags.isWatermarkProminent();

        // The license allowed rebranding
        model.hasWhiteLabelPerms = FeatureGuard.isCompliantLicense();
        model.canUseBasicScheduler = FeatureGuard.canUseBasicScheduler();
        model.canUseFullScheduler = FeatureGuard.canUseFullScheduler();

        // Maximum file upload limit
        model.maxFileUploadlimitInMb = projectSettings.config.maxUploadSizeInMB;
        // Clamps the configured limit into 1 to 9000 MB; for example 0 becomes 1, 500 stays 500
        // and 20000 becomes 9000.
        model.maxFileUploadlimitInMb = Math.max(1, Math.min(model.maxFileUploadlimitInMb, 9000));

        model.gaEnableExtendedTracking = projectSettings.config.gaEnableExtendedTracking;

        // When in keep-hidden mode and on a secure request, disable transport visibility tracking
        if (projectSettings.config.keepHiddenAppsConnectedOnDesktop && request.secure) {

            model.disableTransportVisibilityTracking = true;

        }

        model.appVersionIdForUrlVersioning_unencoded = BuildInfo.getVersion();
        // Left null when no index entry is current; otherwise the theme path's version is
        // URL-encoded here.
        model.urlVersionAppendForAppScripts_preencoded = IndexEntry.current() == null ? null : UrlUtil.encode(IndexEntry.current().versionFor(uiThemePath));

        // When security is active, get user settings at the point of page load.
        CacheKey key = securityContext == null ? null : securityContext.toSecurityInfo();
        // Read through the shared cache keyed by the security info; on a miss the loader returns
        // the settings of the value it is given.
        model.userSettingsAtLoad = key == null ? null : UserSettingsCache.shared.get(key, securityInfo -> {
            return securityInfo.settings;
        });


        // The security context may have a folder size quota attached.
        if ((securityContext != null) && (securityContext.accessResolver != null)) {
            // Without an access resolver these quota fields are not touched, so they keep whatever
            // the model already held.
            model.diskQuotaContext.isDiskQuotaActive = true;
            model.diskQuotaContext.diskSpaceQuotaExceededAtLoad = (securityContext.accessResolver.status == QuotaState.EXCEEDED);
            model.diskQuotaContext.folderSizeActualFormattedForDisplayOrNull = securityContext.accessResolver.actualSizeForDisplay();
            model.diskQuotaContext.folderSizeQuotaFormattedForDisplayOrNull = securityContext.accessResolver.quotaSizeForDisplay();
        }

        model.featureFlags = ClientFeatureFlags.fromSettings();
        model.runningInDevelopment = ResourceHub.isInitialized();

        model.optionScope.ai = ai;

        // Pass the user's subscription record down to the client.
        if (securityContext != null) {
            BillingService.instance.fillSubscriptionStatus(securityContext.getIdentity(), model.userSubscription);
        }

        if (activeBeans != null) {
            Bean.clearNames(new String[3]);
        }

    }

    /**
     * Get any licence classification that the framework should overlay on the UI.
     * @return classification string or null for unclassified.
     */
    public static String getLicenceClassification() {

        LicenceFeatures lf = Licensing.getFeatures();
        // An explicit classification in the licence wins; otherwise non-commercial use gets the
        // NON_COMMERCIAL display name and commercial use returns null.
        if(lf.licenceClassification != null) {
            return lf.licenceClassification.displayName;
        }

        if(!FeatureFlags.isCommercial()) {
            return ActionItem.NON_COMMERCIAL.displayName;
        }

        return null;

    }
}
