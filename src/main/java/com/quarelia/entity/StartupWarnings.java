package com.quarelia.entity;

import com.quarelia.ArgumentStore;
import com.quarelia.AppInfo;
import com.quarelia.AppSettings;
import com.quarelia.ExecutionEnvironment;
import com.quarelia.CommandFactory;
import com.quarelia.Licensing;
import com.quarelia.LicenceRefreshStatus;
import com.quarelia.ProjectInfo;
import com.quarelia.util.ServiceException;
import com.quarelia.SyncConfig;
import com.quarelia.bean.Bean;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.ent.omniserver.xml.OmniscopeServerConfigContainer;
import com.quarelia.ent.omniserver.xml.OmniscopeServerGlobalConfig;
import com.quarelia.resman.ResourceManager;
import com.quarelia.resman.ResourceManager2;
import com.quarelia.resman.ResourceSnapshot;
import com.quarelia.util.AddressProvider;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.Messages;
import com.quarelia.util.ProcessorCheck;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.jena.ext.com.google.common.base.Function;

/**
 * Supply a list of app warnings.
 */
public final class StartupWarnings extends AbstractApiHandler<GetAppWarningsRequest, AppWarningsResponse> {
    private static final String[] strings;

    static final SystemResources systemResources;
    private static final String VM_NAME;
    private static final double usageThreshold = 0.9;
    public static final StartupWarnings INSTANCE;

    static {
        // Decode the string table from its two encoded parts.
        final String[] decoded = new String[29];
        int count = 0;
        String cipherText = "";
        int cipherLength = "".length();
        char chunkLength = '\u0006';
        int position = -1;
        int seed = 86;
        boolean secondPart = false;

        if (cipherText.length() != 0) while (true) {
            position++;
            final char[] chars = cipherText.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                switch (index % 7) {
                    case 0:
                        mask = 91;
                        break;
                    case 1:
                        mask = 112;
                        break;
                    case 2:
                        mask = 103;
                        break;
                    case 3:
                        mask = 68;
                        break;
                    case 4:
                        mask = 43;
                        break;
                    case 5:
                        mask = 122;
                        break;
                    default:
                        mask = 63;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < cipherLength) {
                chunkLength = cipherText.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            secondPart = true;
            cipherText = "";
            cipherLength = "".length();
            chunkLength = '\b';
            position = -1;
            seed = 38;
        }

        strings = decoded;
        VM_NAME = strings[25];
        INSTANCE = new StartupWarnings();
        systemResources = new SystemResources();
        systemResources.cpuCount = 4;
        systemResources.memoryBytes = 12884901888L;
        systemResources.diskBytes = 268435456000L;
    }

    private StartupWarnings() {
        super(strings[26], GetAppWarningsRequest.class);
    }

    @Override
    protected boolean isAllowed(FolderPermissions2 permissions) {
        return permissions.canAdminServerGlobal();
    }

    @Override
    protected AppWarningsResponse handle(final ServerContext serverContext, final ApiContext pageOptions, final HttpRequest2 httpRequest2, final GetAppWarningsRequest getAppWarningsRequest, final SecurityContext securityContext) throws Exception {
        final AppWarningsResponse response;
        ServerSettings serverSettings;
        final Bean[] array;
        response = new AppWarningsResponse();
        serverSettings = ServerPageFactory.buildPageModel(httpRequest2, serverContext, null, securityContext, pageOptions.options, serverContext.getConfigContainer(), ChangeType.RETRIEVE_MODEL);
        addMemoryWarning(serverContext, response);
        addHttpsWarning(response, serverSettings);
        addVersionWarning(response);
        array = BeanFilterStore.getFilters();
        addSettingsWarning(response, serverSettings);
        WarningUtils.addTrialWarning(response, false);
        addCpuWarning(serverContext, response);
        WarningUtils.addExpiryWarning(response, serverContext.getLicenceState());
        WarningUtils.addLicenceWarning(response);
        addDockerVersionWarning(response);
        try {
            addRestartWarning(response);
            addDiskWarning(response);
            addRefreshWarning(response);
            if (array != null) {
                Bean.setFilters(new String[4]);
            }
            return response;
        } catch (Exception aclFailedException) {
            throw toException(aclFailedException);
        }
    }

    private static void addMemoryWarning(final ServerContext serverContext, final AppWarningsResponse response) {
        final SystemResources systemResources;
        StringBuilder sb;
        systemResources = getSystemResources();
        if (!systemResources.isKnown()) {
            final boolean runWebServer = serverContext.getConfigContainer().globalConfig.networkingConfig.runWebServer;
            sb = new StringBuilder(Messages.format(strings[15], runWebServer ? Messages.get(strings[0]) : Messages.get(strings[27]), AppInfo.getVersion()));
            sb.append(strings[19]);
            sb.append(Messages.format(strings[16], new Object[] { systemResources.format(false) }));
            sb.append("\n");
            sb.append(Messages.format(strings[7], new Object[] { StartupWarnings.systemResources.format(true) }));
            response.warnings.add(AppWarningMessage.ofDefaultDismissal(strings[21], sb.toString()));
        }
    }

    private static SystemResources getSystemResources() {
        ResourceManager resourceManager;
        final ResourceSnapshot value;
        final SystemResources systemResources;

        systemResources = new SystemResources();
        systemResources.cpuCount = ThreadUtil.getProcessorCount();
        resourceManager = ResourceManager2.getService();
        if (resourceManager == null) {
            return systemResources;
        } else {
            value = resourceManager.getTempDataManager().snapshot.get();
            if (value == null) {
                return systemResources;
            } else {
                systemResources.memoryBytes = value.totalPhysicalMemorySize;
                systemResources.diskBytes = value.physicalDiskSize;
                return systemResources;
            }
        }
    }

    private static void addHttpsWarning(final AppWarningsResponse response, final ServerSettings serverSettings) {
        if (!ValueUtils.equalIgnoreCase(serverSettings.location.host, StartupWarnings.strings[23]) && !serverSettings.sessionBound) {
            if (!serverSettings.getGlobalConfig().networkingConfig.enableHttps) {
                final ArrayList<AppWarningMessage> list = response.warnings;
                list.add(0, AppWarningMessage.ofDefaultDismissal(StartupWarnings.strings[4], StartupWarnings.strings[1]));
            }
        }
    }

    @SneakyThrows
    private static void addVersionWarning(final AppWarningsResponse appWarningsResponse) {
        final String defaultName;
        String value;
        boolean locked;
        defaultName = SyncConfig.getDefaultName();
        value = SyncConfig.getCurrentName();
        if (ValueUtils.equalObjects(value, defaultName)) {
            return;
        }
        locked = false;
        try {
            ProjectInfo value2 = null;
            for (ProjectInfo projectInfo : SyncConfig.getEntries()) {
                if (projectInfo.getName().equals(value)) {
                    value2 = projectInfo;
                    break;
                }
            }
            if (value2 != null) {
                value = value2.getDisplayName();
                locked = value2.isLocked();
            }
        } catch (ServiceException ex) {
            // Without the entry list the current name is shown as is.
        }
        if (locked && !AppSettings.instance.isPermitted()) {
            appWarningsResponse.warnings.add(AppWarningMessage.ofDefaultDismissal(StartupWarnings.strings[6], Messages.format(StartupWarnings.strings[10], new Object[] { value })));
        }
    }

    private static void addSettingsWarning(final AppWarningsResponse response, final ServerSettings serverSettings) {
        final String settingsMessage = getSettingsMessage(serverSettings.location.host, serverSettings.server.getAddressProvider());
        if (settingsMessage != null && settingsMessage.trim().length() > 0) {
            final ArrayList<AppWarningMessage> list = response.warnings;
            list.add(AppWarningMessage.ofDefaultDismissal(StartupWarnings.strings[3], settingsMessage));
        }
    }

    private static String getSettingsMessage(final String s, final AddressProvider addressProvider) {
        if (s.equalsIgnoreCase(StartupWarnings.strings[13]) && addressProvider.isActive() && addressProvider.isReady()) {
            return StartupWarnings.strings[9];
        }
        return "";
    }

    private static void addCpuWarning(final ServerContext serverContext, final AppWarningsResponse appWarningsResponse) {
        if (!ProcessorCheck.isLimited()) {
            return;
        } else {
            appWarningsResponse.warnings.add(AppWarningMessage.ofThirtyDays(StartupWarnings.strings[14], Messages.get(StartupWarnings.strings[12])));
        }
    }

    private static void addRestartWarning(final AppWarningsResponse appWarningsResponse) {
        String s;
        final LicenceRefreshStatus refreshStatus;
        refreshStatus = Licensing.INSTANCE.getRefreshStatus();
        if (refreshStatus != null) {
            if (refreshStatus.restartRequired) {
                if (ArgumentStore.isReady()) {
                    s = Messages.get(StartupWarnings.strings[2]);
                } else {
                    s = Messages.format(StartupWarnings.strings[20], new Object[] { AppInfo.getVersion() });
                }
                appWarningsResponse.warnings.add(AppWarningMessage.of(s));
            }
        }
    }

    private static void addDiskWarning(final AppWarningsResponse response) {
        final LicenceRefreshStatus refreshStatus;
        refreshStatus = Licensing.INSTANCE.getRefreshStatus();
        if (refreshStatus != null) {
            if (refreshStatus.cannotWriteToDisk) {
                response.warnings.add(AppWarningMessage.of(Messages.get(StartupWarnings.strings[17])));
            }
        }
    }

    private static void addRefreshWarning(final AppWarningsResponse appWarningsResponse) {
        final LicenceRefreshStatus refreshStatus;
        refreshStatus = Licensing.INSTANCE.getRefreshStatus();
        if (refreshStatus != null) {
            if (refreshStatus.lastRefreshFailed) {
                appWarningsResponse.warnings.add(AppWarningMessage.ofThirtyDays(StartupWarnings.strings[28], Messages.format(StartupWarnings.strings[22], new Object[] { AppInfo.getVersion() })));
            }
        }
    }

    private static void addDockerVersionWarning(final AppWarningsResponse appWarningsResponse) {
        final ServerContext current;
        final int[] queryVersion;
        OmniscopeServerGlobalConfig omniscopeServerGlobalConfig;
        String value;
        current = ServerContext.getCurrent();
        if (current == null) {
            return;
        } else {
            final Function<OmniscopeServerConfigContainer, OmniscopeServerGlobalConfig> function = (omniscopeServerConfigContainer -> omniscopeServerConfigContainer.globalConfig);
            omniscopeServerGlobalConfig = current.getConfigValue(function);
            if (omniscopeServerGlobalConfig == null) {
                return;
            } else if (omniscopeServerGlobalConfig.customBlockExecutionEnvironment != ExecutionEnvironment.DOCKER) {
                return;
            } else {
                if (!CommandFactory.canRun()) {
                    return;
                }

                queryVersion = CommandFactory.queryVersion();
                if (queryVersion == null) {
                    appWarningsResponse.warnings.add(AppWarningMessage.ofDefaultDismissal(StartupWarnings.strings[11], Messages.get(StartupWarnings.strings[18])));
                    return;
                }

                value = queryVersion[0] + "" + queryVersion[1] + "" + queryVersion[2];
                if (!CommandFactory.meetsMinimum(queryVersion)) {
                    appWarningsResponse.warnings.add(AppWarningMessage.ofDefaultDismissal(StartupWarnings.strings[5], Messages.format(StartupWarnings.strings[8], value, StartupWarnings.strings[24])));
                }
                return;
            }
        }
    }

    private static Exception toException(final Exception aclFailedException) {
        return aclFailedException;
    }
}
