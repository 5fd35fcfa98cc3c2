/*
 * Holds the fixed configuration of a data source, copied once from a ServerContextBuilder in the
 * constructor. Subclasses supply the four resource resolvers and the activity check. A
 * process-wide integer array sits in a static field with a plain getter and setter, shared by
 * every instance and not synchronized.
 */
package com.quarelia.entity;

import com.quarelia.SecureLocalAuthMeta;
import com.quarelia.bean.BeanType;
import com.quarelia.bean.restapi.BiMapHolder;
import com.quarelia.bean.restapi.RestApi;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.res.Resource;

@BeanType
public abstract class AbstractDataSource<T extends AbstractDataSource> {

	/**
	 * Starts as an empty array. The setter stores the caller's reference as is, so later changes
	 * to that array show through getCachedKey.
	 */
	private static int[] cachedKey = new int[0];

	public static int[] getCachedKey() {
		return cachedKey;
	}

	public static void setCachedKey(final int[] key) {
		cachedKey = key;
	}
	
	final public ProjectSettings owner;
	final public HttpRequest2 location;
	final public AppType credentials;
	final public boolean enabled;
	final public SecurityContext security;
	final public boolean readOnly;
	final public boolean sessionBound;
	final public BiMapHolder restContext;
	final public boolean verboseMode;
	final public boolean readOnlyMode;
	final public boolean allowMissing;
	
	final public String name;
	
	public AbstractDataSource(ServerContextBuilder builder) {
		this.owner = builder.settings;
		this.location = builder.resourceFile;
		this.credentials = builder.config;
		this.security = builder.securityProfile;
		// True when the security principal is a local authentication session
		this.sessionBound = (this.security != null) && (this.security.getPrincipal() instanceof SecureLocalAuthMeta);
		this.readOnly = builder.useCache;
		this.verboseMode = builder.verboseMode;
		this.readOnlyMode = builder.readOnly;
		this.name = builder.prefix;
		this.enabled = builder.strict;
		// The REST context is built from location, so location must be assigned before this line.
		this.restContext = RestApi.createContext(this.location);
		this.allowMissing = builder.allowMissing;
	}
	
	public abstract Resource resolvePrimary();
	public abstract Resource resolveSecondary();
	public abstract Resource resolveTertiary();
	public abstract Resource resolveQuaternary();
	public abstract boolean isActive();
	
	private static final String label = "";

	/**
	 * Every instance returns the same static label unless a subclass overrides this method.
	 */
	public String getLabel() {
		return label;
	}
	
}
