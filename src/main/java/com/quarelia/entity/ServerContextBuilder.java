package com.quarelia.entity;

import com.quarelia.bean.BeanType;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.util.HttpRequest2;

@BeanType
public class ServerContextBuilder {
    ProjectSettings settings;
    boolean useCache;
    public boolean verboseMode;
    boolean isDebug;
    boolean allowMissing;
    boolean lenient;
    HttpRequest2 resourceFile;
    AppType config;
    SecurityContext securityProfile;
    String requestedHost;

    public ServerContextBuilder() {
    }

    public ServerContextBuilder setSettings(final ProjectSettings settings) {
        this.settings = settings;
        return this;
    }

    public ServerContextBuilder setResourceFile(final HttpRequest2 resourceFile) {
        this.resourceFile = resourceFile;
        return this;
    }

    public ServerContextBuilder setConfig(final AppType config) {
        this.config = config;
        return this;
    }

    public ServerContextBuilder setSecurityProfile(final SecurityContext securityProfile) {
        this.securityProfile = securityProfile;
        return this;
    }

    public ServerContextBuilder setPrefix(final String mapPrefix) {
        this.requestedHost = mapPrefix;
        return this;
    }

    public ServerContextBuilder setReadOnly(final boolean readOnlyFiles) {
        this.isDebug = readOnlyFiles;
        return this;
    }

    public ServerContextBuilder setUseCache(final boolean useCache) {
        this.useCache = useCache;
        return this;
    }

    public ServerContextBuilder setVerboseMode(final boolean verboseMode) {
        this.verboseMode = verboseMode;
        return this;
    }

    public ServerContextBuilder setStrict(final boolean strict) {
        this.allowMissing = strict;
        return this;
    }

    public ServerContextBuilder setAllowMissing(final boolean allowMissing) {
        this.lenient = allowMissing;
        return this;
    }
}
