package com.quarelia.entity;

import com.quarelia.AbstractMetaTagAppDescriptor;
import com.quarelia.AiBootstrapOptions;
import com.quarelia.AiModelOptions;
import com.quarelia.BlockEntry;
import com.quarelia.CategoryItemOptions;
import com.quarelia.AccessChecker;
import com.quarelia.FeatureFlags;
import com.quarelia.FeatureGuard;
import com.quarelia.LicenceFeatures;
import com.quarelia.ModelRef;
import com.quarelia.Project;
import com.quarelia.ProjectMetaTagDescriptor;
import com.quarelia.ServerBookmarkType;
import com.quarelia.QnaIntegrations;
import com.quarelia.Settings3;
import com.quarelia.UsageDataFactory;
import com.quarelia.UsageTrackingApp;
import com.quarelia.WorkflowPermissions;
import com.quarelia.bean.BeanFlags;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.dm.WorkflowBootstrapModel;
import com.quarelia.util.ErrorLogger;
import com.quarelia.SettingsRegistry;
import com.quarelia.util.Capabilities;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.StringFormatter;
import com.quarelia.util.Tags;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

@Tags({"reportAi", "workflowAi"})
public class WorkflowPageFactory {
    private static final String PRIMARY_TAG;
    private static final String SECONDARY_TAG;
    private static final String[] stringTable;

    static {
        // Decodes the obfuscated string table from two encoded blocks.
        String[] table = new String[28];
        int tableIndex = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkSize = '\u000e';
        int position = -1;
        int seed = 107;
        boolean lastBlock = false;
        if (encoded.length() != 0) while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkSize).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 45;
                        break;
                    case 1:
                        key = 74;
                        break;
                    case 2:
                        key = 18;
                        break;
                    case 3:
                        key = 15;
                        break;
                    case 4:
                        key = 59;
                        break;
                    case 5:
                        key = 50;
                        break;
                    default:
                        key = 54;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ key));
                index++;
            } while (index < chars.length);
            table[tableIndex++] = new String(chars).intern();
            if ((position += chunkSize) < encodedLength) {
                chunkSize = encoded.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            chunkSize = '\u0002';
            position = -1;
            seed = 92;
            lastBlock = true;
        }
        stringTable = table;
        SECONDARY_TAG = stringTable[24];
        PRIMARY_TAG = stringTable[4];
    }

    public static HttpResponse2 buildWorkflowPage(ItemSync session) {
        return ResponseCache.get(session.config.responseCache, () -> {
            LocaleNegotiator.redirectWithLanguage(session.settings);
            PageContext2 context = new PageContext2(session, "");
            IndexPageBuilder builder = createPageBuilder(session, context);
            Project project = session.report.getProject();
            String projectId = getProjectId(project);
            AiBootstrapOptions bootstrap = AiBootstrapResolver.resolve(session);
            WorkflowBootstrapModel model = new WorkflowBootstrapModel();
            ProjectContextFactory.populate(model, session.settings, session.config, session.report.getName(),
                    session.security, stringTable[11], bootstrap);
            model.usageTrackingEventMetaData = UsageDataFactory.createData(UsageTrackingApp.WORKFLOW);
            model.canUploadFiles = session.security.getPermissions().canManageFiles() && session.security.upload;
            model.isProjectAutomationEnabled = session.config.options.enableNinjaAutomationApi;
            model.canUseAiFeaturesPack = FeatureFlags.isEnabled();
            LicenceFeatures licences = Capabilities.current();
            model.maxWorkflowBlocks = licences.maxWorkflowBlocks;
            model.allowAppTour = session.config.options.allowAppTour && session.getPermissions().canEditProject();
            model.enableWorkflowGrid = session.config.options.enableWorkflowGrid;
            model.omniscopeFolderBasePath = session.config.getServer().getConfig().omniWebServerConfig.folder;
            model.macrosFolderLocation = session.config.getServer().getConfig().omniWebServerConfig.macrosFolder;
            model.extensionsSupportedByUpload.addAll(UploadActionResolver.getAllExtensions());
            model.isProjectReadOnly = project.getSource().isReadOnly();
            model.isHistoryPreview = project.getSource() instanceof ResourcePath;
            if (model.isHistoryPreview) {
                model.historyChanges = ProjectChangeDiffer.buildChanges((ResourcePath) project.getSource());
            }
            model.isHistoryEnabled = CategoryItemOptions.enabled;
            if (SettingsRegistry.primarySetting.isEnabled()) {
                model.reportAiIntegrationLicencedConfiguredAndValid = ReportHandler.isReportAiForProject(bootstrap, project,
                        session.security.getPermissions().canEditProject());
            }
            if (SettingsRegistry.secondarySetting.isEnabled()) {
                model.dataQnaAiIntegrationLicencedConfiguredAndValid = AccessChecker.hasAccessFor(bootstrap, project,
                        session.security.getPermissions().canEditProject());
            }
            if (SettingsRegistry.licenceSetting.isEnabled()) {
                model.workflowAiIntegrationLicencedConfiguredAndValid = WorkflowPermissions.hasWorkflowAccess(bootstrap,
                        project, session.security.getPermissions().canEditProject());
            }
            FolderPermissions2 permissions = session.getPermissions();
            HttpResponse2 response = SessionFactory.createSession(session.settings, session.security, JsonBinder.anyForKeyA);
            if (response != null) {
                return response;
            }
            boolean hasAi = hasWorkflowAiAccess(session);
            HttpRequest2 request = session.settings;
            PageInterceptor state = PageInterceptor.of(session.settings);
            String template = stringTable[12];
            JsonBinder binder = JsonBinder.ofTypeLegacy(stringTable[5]);
            String[] params = new String[7];
            params[0] = stringTable[3] + Settings3.featureSwitch.isOn() + stringTable[6];
            params[1] = stringTable[15] + StringFormatter.format((Object) projectId) + stringTable[26];
            params[2] = stringTable[27]
                    + StringFormatter.format(Boolean.valueOf(ConfigLoader.canAccess(permissions))) + stringTable[26];
            params[3] = stringTable[25]
                    + StringFormatter
                            .format(Boolean.valueOf(ConfigLoader.hasAccess(permissions)
                                    && ServerBookmarkType.INSTANCE.isStoreReady()))
                    + stringTable[26];
            params[4] = stringTable[21] + StringFormatter.format(Boolean.valueOf(hasAi))
                    + stringTable[26];
            params[5] = stringTable[13]
                    + StringFormatter.format(Boolean.valueOf(permissions.canEditBookmarks()))
                    + stringTable[26];
            params[6] = stringTable[23]
                    + StringFormatter.format(Boolean.valueOf(session.getPermissions().canAdminServerGlobal()
                            && !session.config.getServer().getConfig().globalConfig.isBlocksLibraryProtected))
                    + stringTable[26];
            return builder.buildIndexPage(request, context, state, template, binder, model, params);
        });
    }

    public static IndexPageBuilder createPageBuilder(ItemSync session, PageContext2 context) {
        BeanFlags[] beans = AbstractRequestHandler.getSharedSettings();
        Supplier supplier = () -> {
            ProjectMetaTagDescriptor descriptor = findWorkflow(session);
            if (descriptor == null) {
                return null;
            }
            return descriptor.toTagString((String) null);
        };
        String[] strings = stringTable;
        IndexPageBuilder builder = new IndexPageBuilder2(session.getUserId()).setName(strings[14]).setType(strings[5])
                .setScripts(new String[]{strings[22]}).setStyles(new String[]{strings[9]}).setMetaTags(supplier)
                .setHasContent(ProjectLocator.hasContent(session.config.getRootResource(), session.report.getDataRoot()))
                .setAllowFeedback(session.config.options.allowFeedbackOption)
                .setLinks(QnaIntegrations.INSTANCE.isAvailable(session.report.getProject(), ModelRef.NIL,
                        AiModelOptions.DEFAULT))
                .setVersion(session.config.getServer().getVersion()).setMaskVersion(session.config.options.maskVersion)
                .setHideBranchName(session.config.options.hideBranchNameFromVersion)
                .setBasePath(session.config.getServer().getBasePath())
                .setSources(new ScriptBundle().addScript(strings[17]).addScript(strings[19])
                        .addDep(JsonRequestBuilder.forToken(StaticFileHandler.getScriptPath())
                                .setScopes(new String[]{strings[4]}).setRoles(new String[]{strings[24]}))
                        .addDep(JsonRequestBuilder.forToken(StaticFileHandler.getStylePath())
                                .setScopes(new String[]{strings[24]}))
                        .addDep(JsonRequestBuilder.forToken(strings[7]).setScopes(new String[]{strings[4]}))
                        .addDep(JsonRequestBuilder.forScopes(strings[10], strings[0], strings[1], strings[20])
                                .setScopes(new String[]{strings[4]}).setRoles(new String[]{strings[24]}))
                        .addDep(JsonRequestBuilder.forToken(strings[18]).setScopes(new String[]{strings[4]})
                                .setRoles(new String[]{strings[24]}))
                        .addContext(context, strings[4], strings[24])
                        .addDep(JsonRequestBuilder.forToken(
                                ResourceFolder.resolve(session.settings, strings[16], null, strings[8]))
                                .setScopes(new String[]{strings[24]}))
                        .addDep(JsonRequestBuilder.forToken(StaticFileHandler.getRootPath())
                                .setScopes(new String[]{strings[24]}))
                        .addDep(JsonRequestBuilder.forToken(StaticFileHandler.getDataPath())
                                .setScopes(new String[]{strings[24]}))
                        .addDep(JsonRequestBuilder.forToken(StaticFileHandler.getIndexPath())
                                .setScopes(new String[]{strings[24]}))
                        .addDep(JsonRequestBuilder.forToken(StaticFileHandler.getCachePath())
                                .setScopes(new String[]{strings[24]})))
                .build();
        if (beans == null) {
            Bean.setStringTable(new String[1]);
        }
        return builder;
    }

    public static ProjectMetaTagDescriptor findWorkflow(ItemSync session) {
        BlockEntry block = session.report.getProject().getSource();
        ProjectMetaTagDescriptor descriptor = null;
        if (block != null) {
            Resource source = block.getResource();
            if (source != null) {
                descriptor = AbstractMetaTagAppDescriptor.loadFromSource(source.getChild(stringTable[2]),
                        ProjectMetaTagDescriptor.class);
            }
        }
        return descriptor;
    }

    private static String getProjectId(Project project) {
        return project == null ? null : project.getSource().getId();
    }

    private static boolean hasWorkflowAiAccess(ItemSync session) {
        BeanFlags[] beans = AbstractRequestHandler.getSharedSettings();
        if (!FeatureGuard.isActive()) {
            return false;
        }
        if (!session.security.getPermissions().canEditProject()) {
            return false;
        }
        Resource source = session.report.getDataRoot();
        if (source == null) {
            return false;
        }
        List results = TemplateFolders.getFolders(session.security, session.config);
        if (results.isEmpty()) {
            return false;
        }
        try {
            Iterator iterator = results.iterator();
            do {
                if (!iterator.hasNext()) {
                    return false;
                }
                Resource candidate = ((ResourceLookup) iterator.next()).lookup(session.config);
                if (candidate != null && source.accepts(candidate)) {
                    return true;
                }
            } while (beans != null);
            return false;
        } catch (IOException e) {
            throw ErrorLogger.wrap(e);
        }
    }
}
