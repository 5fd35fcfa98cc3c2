package com.quarelia.entity;

import com.quarelia.ManagedService;
import com.quarelia.ent.omniserver.OmniServer;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.xml.OmniscopeServerGlobalConfig;
import com.quarelia.ent.scheduler.SchedulerConfig;
import com.quarelia.util.res.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the configuration that the settings of a server page ({@link ServerSettings}) are made from: the global,
 * scheduler and web server configuration, the folder that the server serves, the project and the kind of change.
 */
public class SettingsBuilder {
    OmniscopeServerGlobalConfig globalConfig;
    SchedulerConfig schedulerConfig;
    ServerSettings4 settings;
    final List<ManagedService> entries = new ArrayList<>();
    boolean allowed;
    OmniServer serverInfo;
    AdminAuthProvider authProvider;
    TokenStore tokenStore;
    Resource rootFolder;
    ProjectSettings handler;
    ChangeType template;

    public SettingsBuilder() {
    }

    /**
     * The server whose pages these are: its services (the web server and the admin app) and whether a saved
     * configuration waits for a restart of it.
     */
    public SettingsBuilder setServerInfo(final OmniServer serverInfo) {
        this.serverInfo = serverInfo;
        final ServerContext context = serverInfo.getContext();
        this.entries.add(new WebServerService(serverInfo));
        this.entries.add(new AdminService(context));
        this.allowed = context != null && context.restartNeeded.get();
        return this;
    }

    public SettingsBuilder setSessionContext(final AdminAuthProvider authProvider) {
        this.authProvider = authProvider;
        return this;
    }

    public SettingsBuilder setTokenStore(final TokenStore tokenStore) {
        this.tokenStore = tokenStore;
        return this;
    }

    public SettingsBuilder setGlobalConfig(final OmniscopeServerGlobalConfig globalConfig) {
        this.globalConfig = globalConfig;
        return this;
    }

    public SettingsBuilder setSchedulerConfig(final SchedulerConfig schedulerConfig) {
        this.schedulerConfig = schedulerConfig;
        return this;
    }

    public SettingsBuilder setWebConfig(final ServerSettings4 settings) {
        this.settings = settings;
        return this;
    }

    public SettingsBuilder setRootFolder(final Resource rootFolder) {
        this.rootFolder = rootFolder;
        return this;
    }

    public SettingsBuilder setProjectSettings(final ProjectSettings handler) {
        this.handler = handler;
        return this;
    }

    public SettingsBuilder setChangeType(final ChangeType template) {
        this.template = template;
        return this;
    }
}
