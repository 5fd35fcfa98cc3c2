/*
 * Collects settings for a ServerContext through setters that each store one value and return the
 * same builder, so calls can be chained. The finished builder is passed to ServerContext's
 * constructor, which hands it to its superclass. Setters do no checks, a later call overwrites an
 * earlier one, and anything never set keeps its default of false or null.
 */
package com.quarelia.entity;

import com.quarelia.bean.BeanType;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.util.HttpRequest2;

@BeanType
public class ServerContextBuilder {
    /**
     * All fields except verboseMode are package-private, so classes in this package read them
     * directly.
     */
    ProjectSettings settings;
    boolean useCache;
    public boolean verboseMode;
    boolean readOnly;
    boolean strict;
    boolean allowMissing;
    HttpRequest2 resourceFile;
    AppType config;
    SecurityContext securityProfile;
    String prefix;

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
        this.prefix = mapPrefix;
        return this;
    }

    public ServerContextBuilder setReadOnly(final boolean readOnlyFiles) {
        this.readOnly = readOnlyFiles;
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
        this.strict = strict;
        return this;
    }

    public ServerContextBuilder setAllowMissing(final boolean allowMissing) {
        this.allowMissing = allowMissing;
        return this;
    }
}
