package com.quarelia.entity;

import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.ServerLog;
import com.quarelia.ent.omniserver.xml.ServerNetworkingConfig;
import com.quarelia.AccessChecker;
import com.quarelia.AccessContext;
import com.quarelia.AiBootstrapOptions;
import com.quarelia.FeatureFlags;
import com.quarelia.FeatureGuard;
import com.quarelia.CategoryItemOptions;
import com.quarelia.Project;
import com.quarelia.ReportAppRestrictions;
import com.quarelia.ReportBootstrapModel;
import com.quarelia.ReportSharingFolderPerms;
import com.quarelia.ReportSharingUrlInfo;
import com.quarelia.ReportStyle;
import com.quarelia.ReportUserPermissions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Token;
import com.quarelia.util.AccessContextProvider;
import com.quarelia.util.AddressProvider;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.Messages;
import com.quarelia.SettingsRegistry;
import com.quarelia.pub.SystemInfo2;
import com.quarelia.util.Tags;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

class ReportConfigBuilder {
    private final ItemSync session;
    private final HttpRequest2 request;
    private final String reportId;
    private final boolean isWorkflowApp;
    private final boolean sharingEnabled;
    private final ReportUserPermissions userPermissions;
    private final boolean isIorFile;
    private final ArrayList<String> mtrTabNames;
    private final ReportStyle mtrStyle;
    private final boolean isViewerOnly;
    private final String variantName;
    private static final String[] decodedStrings;

    public ReportConfigBuilder(final ItemSync session, final HttpRequest2 request, final String reportId, final boolean isWorkflowApp, final boolean isIorFile, final boolean sharingEnabled, final ReportUserPermissions userPermissions, final ArrayList<String> mtrTabNames, final ReportStyle mtrStyle, final boolean isViewerOnly, final String variantName) {
        this.session = session;
        this.request = request;
        this.reportId = reportId;
        this.isWorkflowApp = isWorkflowApp;
        this.sharingEnabled = sharingEnabled;
        this.userPermissions = userPermissions;
        this.isIorFile = isIorFile;
        this.mtrTabNames = mtrTabNames;
        this.mtrStyle = mtrStyle;
        this.isViewerOnly = isViewerOnly;
        this.variantName = variantName;
    }

    @Tags("reportAi")
    public ReportBootstrapModel createReportConfig(final ReportUrlSource urls) {
        final AiBootstrapOptions ai = AiBootstrapResolver.resolve(this.session);
        final ReportBootstrapModel model = new ReportBootstrapModel();
        ProjectContextFactory.populate(model, this.session.getSettings().getRoot(), this.session.config, this.session.report.getName(), this.session.security, ReportConfigBuilder.decodedStrings[6], ai);
        model.mapboxAccessToken = ReportConfigBuilder.decodedStrings[11];
        model.reportId = this.reportId;
        model.effectivePermissions = BeanUtils3.copyOf(this.userPermissions);
        model.allowPerReportAuthentication = this.session.security.allowPerReportAuth;
        final Token[] tokens = TokenRegistry2.getTokens();
        final Project project = this.session.report.getProject();
        model.projectStorageRefId = getProjectStorageRefId(project);
        model.isWorkflowApp = this.isWorkflowApp;
        model.isIorFile = this.isIorFile;
        model.allowAppTour = this.session.config.options.allowAppTour;
        final String reportUrlPath = this.buildReportUrlPath();
        this.populateSharingUrls(model, reportUrlPath);
        this.populateSharingContext(model);
        StockDataFetcher2.populate(model);
        model.appRestrictions = this.buildLicenceFeatures();
        model.isProjectReadOnly = project.getStorage().isReadOnly();
        model.isHistoryPreview = (project.getStorage() instanceof ResourcePath);
        if (model.isHistoryPreview) {
            model.historyChanges = ChangeSummaries.buildSummary((ResourcePath)project.getStorage(), this.reportId);
        }
        model.isHistoryEnabled = CategoryItemOptions.enabled;
        if (FeatureGuard.hasBaseLicense() && !this.session.readOnly) {
            Resource branding;
            if (this.session.report.getImage() == null) {
                branding = this.session.config.getRootResource();
                if (tokens != null) {
                    branding = this.session.report.getImage().getParent();
                }
            }
            else {
                branding = this.session.report.getImage().getParent();
            }
            final CompanyLogoBrandingResource companyLogoBranding = DragState.findCompanyLogo(this.session.config.getRootResource(), false, branding, false);
            model.isCompanyLogoCustomised = (companyLogoBranding != null && companyLogoBranding.location.location != BrandingLocationType.QUARELIA_BUNDLED);
            final MainLogoBrandingResource mainLogoBranding = DragState.findMainLogo(this.session.config.getRootResource(), false, branding, false);
            model.isProductLogoCustomised = (mainLogoBranding != null && mainLogoBranding.location.location != BrandingLocationType.QUARELIA_BUNDLED);
        }
        model.appVersion = (this.session.config.options.maskVersion ? "" : SystemInfo2.getInfo2(this.session.config.options.hideBranchNameFromVersion));
        model.hideAttributionLogo = this.session.config.isAttributionLogoHidden();
        model.cornerLogoUrl = urls.getUrl(ReportConfigBuilder.decodedStrings[1]);
        model.mtrTabNamesToInclude = this.mtrTabNames;
        model.mtrStyleOverride = this.mtrStyle;
        if (SettingsRegistry.primarySetting.isEnabled()) {
            model.reportAiIntegrationLicencedConfiguredAndValid = ReportHandler.isReportAiForProject(ai, project, this.userPermissions.canEditReport);
        }
        if (SettingsRegistry.secondarySetting.isEnabled()) {
            model.dataQnaAiIntegrationLicencedConfiguredAndValid = AccessChecker.hasAccessFor(ai, project, this.userPermissions.canEditReport);
        }
        model.initialLoadedFontState = FontStateResolver.resolve(this.reportId, project);
        if (Token.getCurrent() == null) {
            TokenRegistry2.setTokens(new Token[4]);
        }
        return model;
    }

    private String buildReportUrlPath() {
        final HttpRequest2 root = this.request.getRoot();
        final String prefix = root.path.substring(0, root.path.lastIndexOf(this.request.path));
        final String urlPart = prefix.substring(0, prefix.lastIndexOf("")) + "" + ApiEndpoints.REPORT_APP.urlPath + this.request.path;
        return urlPart.replace(ReportConfigBuilder.decodedStrings[8], "").replace(" ", "");
    }

    private void populateSharingContext(final ReportBootstrapModel model) {
        final Token[] tokens = TokenRegistry2.getTokens();
        if (model.isIorFile) {
            return;
        }
        if (this.session.readOnly) {
            return;
        }
        if (!model.isWorkflowApp) {
            return;
        }
        final Resource operator = this.session.report.getImage();
        if (operator == null) {
            return;
        }
        model.sharingContext.isOidcConfiguredAndActive = this.session.security.allowUploadInsideFolder;
        model.sharingContext.configuredAndActiveProviderNames = this.session.security.scopePath;
        final ServerNetworkingConfig networkCfg = this.session.config.getNetworkingConfig();
        model.sharingContext.isExternalWebServerRunning = networkCfg.isWebServerEnabled();
        final Resource defaultPerms = operator.getParent();
        if (defaultPerms == null) {
            return;
        }
        model.sharingContext.folderPermsInfo = new ReportSharingFolderPerms();
        final FolderConfigHelper cache = this.session.config.folderConfigs();
        final Resource root = this.session.config.getRootResource();
        final Resource actualPerms = cache.resolve(defaultPerms);
        permsInfo: {
            try {
                if (actualPerms.toRealPath().isSameAs(root.toRealPath())) {
                    model.sharingContext.folderPermsInfo.usingDefaultPerms = true;
                    model.sharingContext.folderPermsInfo.folderNameWherePermsDefined = Messages.get(ReportConfigBuilder.decodedStrings[14]);
                    model.sharingContext.folderPermsInfo.projectFolderName = Messages.get(ReportConfigBuilder.decodedStrings[16]);
                    if (tokens == null) {
                        break permsInfo;
                    }
                }
                model.sharingContext.folderPermsInfo.usingDefaultPerms = false;
                model.sharingContext.folderPermsInfo.folderNameWherePermsDefined = actualPerms.getName();
                model.sharingContext.folderPermsInfo.projectFolderName = defaultPerms.getName();
            }
            catch (IOException ex) {
                throw ErrorLogger.wrap(ex);
            }
        }
        final boolean canEdit = ModelHelper.canEditFolderPerms(this.session.config, this.request, new TypeAnnotationInfo(FolderPermissionEditor.class), defaultPerms, actualPerms);
        model.sharingContext.folderPermsInfo.canCurrentUserEditFolderPerms = canEdit;
        model.sharingContext.folderPermsInfo.pathToFolderWherePermsDefinedEncoded = ServerContext.encodePath(root, this.session.readOnly, actualPerms);
    }

    private void populateSharingUrls(final ReportBootstrapModel model, final String path) {
        String externalBaseUrl = this.session.config.getExternalBaseUrl(this.request);
        if (externalBaseUrl != null) {
            externalBaseUrl += (path.startsWith("") ? path.substring(1) : path);
            model.sharingContext.primarySharingUrl = new ReportSharingUrlInfo(externalBaseUrl, Messages.get(ReportConfigBuilder.decodedStrings[17]));
        }
        final ArrayList<ReportSharingUrlInfo> urls = this.getSharingUrls((externalBaseUrl == null) ? null : model.sharingContext.primarySharingUrl.url, path);
        model.sharingContext.sharingUrls.addAll(urls);
    }

    private ReportAppRestrictions buildLicenceFeatures() {
        final ReportAppRestrictions features = new ReportAppRestrictions();
        final AccessContext accessContext = AccessContextProvider.getAccessContext();
        features.isReportEvoViewerLicence = FeatureFlags.isReportEvoViewerLicence();
        features.isFreeEdition = accessContext.isUsingFreeEditionOrEvoReportViewer;
        features.canUseCustomViews = accessContext.canUseCustomViews;
        features.canUseMultiDeviceReportLayouts = accessContext.canUseMultiDeviceReportLayouts;
        features.canUseMultiSourceInReports = accessContext.canUseMultiSourceInReports;
        features.licenceUpgradeReqToExportReportData = accessContext.licenceUpgradeReqToExportReportData;
        features.canUseReportVariantsForViewers = ((!this.isViewerOnly || this.variantName == null) && FeatureGuard.hasExtendedLimits());
        features.canUseBranding = FeatureGuard.hasBaseLicense();
        features.canUseAiFeaturesPack = FeatureFlags.canUseAiFeaturesPack();
        return features;
    }

    private static String getProjectStorageRefId(final Project project) {
        return (project == null) ? null : project.getStorage().getId();
    }

    protected ArrayList<ReportSharingUrlInfo> getSharingUrls(final String primaryUrl, final String path) {
        final ArrayList<ReportSharingUrlInfo> result = new ArrayList<ReportSharingUrlInfo>();
        final Token[] tokens = TokenRegistry2.getTokens();
        final Set<String> urls = new HashSet<String>();
        if (!this.sharingEnabled) {
            return result;
        }
        if (primaryUrl != null) {
            urls.add(primaryUrl);
            result.add(new ReportSharingUrlInfo(primaryUrl, ReportConfigBuilder.decodedStrings[4]));
        }
        final ServerNetworkingConfig config = this.session.config.getNetworkingConfig();
        if (config.isWebServerEnabled()) {
            config.getExternalAdapters().forEachBaseUrl((scheme, isSecure) -> {
                final String urlBase = scheme + (path.startsWith("") ? path.substring(1) : path);
                final String scheme2 = isSecure ? ReportConfigBuilder.decodedStrings[0] : "";
                final String host = config.baseExternalUrl;
                final String adapterLabel = ReportConfigBuilder.decodedStrings[13] + scheme2 + ReportConfigBuilder.decodedStrings[12] + host;
                if (urls.add(urlBase)) {
                    result.add(new ReportSharingUrlInfo(urlBase, adapterLabel));
                }
            });
        }
        final HttpRequest2 root = this.request.getRoot();
        Label_0418: {
            if (root.secure) {
                this.session.server.getProvider().listInterfaceAddresses().forEach(item -> {
                    final Resource nic = item.first;
                    final NetworkInterface ni = item.second;
                    final URL nicURL = nic.getUrl();
                    if (!config.isWebServerEnabled() || nicURL == null || nicURL.getPort() != this.session.server.getPort()) {
                        final Resource baseResource = ResourceLoader2.resolve(nic, path);
                        if (baseResource != null) {
                            final StringBuilder txt = new StringBuilder(ReportConfigBuilder.decodedStrings[5]);
                            if (nicURL.getProtocol().equals(ReportConfigBuilder.decodedStrings[10])) {
                                txt.append(ReportConfigBuilder.decodedStrings[15]);
                            }
                            if (ni != null) {
                                txt.append(ni.getDisplayName());
                                final InetAddress targetAddr = Collections.list(ni.getInetAddresses()).stream().filter(ast -> ast.getHostAddress().equals(nicURL.getHost())).findFirst().orElse(null);
                                if (targetAddr != null && targetAddr.isSiteLocalAddress()) {
                                    txt.append(ReportConfigBuilder.decodedStrings[2]);
                                }
                                if (ni.isVirtual()) {
                                    txt.append(ReportConfigBuilder.decodedStrings[3]);
                                }
                            }
                            final String url = baseResource.getUri();
                            if (urls.add(url)) {
                                result.add(new ReportSharingUrlInfo(url, txt.toString()));
                            }
                        }
                    }
                });
                if (tokens == null) {
                    break Label_0418;
                }
            }
            final String url2 = root.contentType + path;
            if (urls.add(url2)) {
                result.add(new ReportSharingUrlInfo(url2, ReportConfigBuilder.decodedStrings[7]));
            }
        }
        if (result.isEmpty()) {
            ServerLog.logger.debug(ReportConfigBuilder.decodedStrings[9] + root.toDebugString());
        }
        return result;
    }

    static {
        // Decodes the string table in two blocks, each made of length-prefixed chunks
        final String[] strings = new String[18];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\r';
        int pos = -1;
        int key = 15;
        boolean lastBlock = false;
        if (encoded.length() != 0) while (true) {
            pos++;
            final char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            boolean checkEnd = chars.length > 1;
            while (true) {
                if (checkEnd && chars.length <= index) {
                    break;
                }
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 29;
                        break;
                    case 1:
                        mask = 37;
                        break;
                    case 2:
                        mask = 94;
                        break;
                    case 3:
                        mask = 58;
                        break;
                    case 4:
                        mask = 105;
                        break;
                    case 5:
                        mask = 53;
                        break;
                    default:
                        mask = 60;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
                checkEnd = true;
            }
            strings[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < encodedLength) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\u0005';
            pos = -1;
            key = 70;
            lastBlock = true;
        }
        decodedStrings = strings;
    }
}
