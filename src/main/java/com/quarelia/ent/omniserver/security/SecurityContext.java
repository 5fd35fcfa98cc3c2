/*
 * Holds the result of authorizing a request in final fields: permissions, tokens, identity,
 * optional basic-login details, and upload and read-only flags. Instances come only from the
 * static factories and copy, all of which feed one private constructor with sixteen positional
 * arguments; anonymous, create and of differ in the defaults they pass. Several getters pass
 * values through BeanUtils3 or ValueUtils helpers. toBean and toSecurityInfo reduce the context to
 * a UserIdentity bean or a CacheKey.
 */
package com.quarelia.ent.omniserver.security;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.ent.omniserver.security.folder.xml.Mechanism;
import com.quarelia.entity.QuotaStatus;
import com.quarelia.entity.ResourceSet;
import com.quarelia.entity.FolderPermissions2;
import com.quarelia.util.ServiceException;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.MessageFormatter;
import com.quarelia.util.res.Resource;
import com.quarelia.FeatureFlags;
import com.quarelia.ReportUserPermissions;
import com.quarelia.CacheKey;
import com.quarelia.Identity;
import com.quarelia.AuthMeta;
import com.quarelia.UserIdentity;
import com.quarelia.BasicIdentity;
import com.quarelia.UnsupportedIdentity;

import java.util.Iterator;
import java.util.Map;

public final class SecurityContext {

	final public Map<String,String> properties;
	final private FolderPermissions2 config;
	final private ReportUserPermissions tokenStore;

	final private AuthMeta principal;
	final private Identity identity;
	final private String groupName;

	final private Resource securityScope;
	final private String mechanismClass;
	public final Boolean allowPerReportAuth;

	public final boolean allowPerReport, upload, allowUploadInsideFolder, readOnly;
	public final String scopePath;
	public final ResourceSet folder;
	public final QuotaStatus accessResolver;
	/** Whether the session holds the server administrator's rights (StaticResourceAction offers it every provider's files). */
	public final boolean elevated;

	/**
	 * Argument order matters because several booleans sit side by side: allowPerReportAuth and
	 * readOnly come before properties, and allowPerReport comes after it; the factories rely on
	 * this order.
	 */
	private SecurityContext(FolderPermissions2 config, ReportUserPermissions tokenStore, AuthMeta principal, Identity identity, String groupName, Resource securityScope, String mechanismClass, boolean allowPerReportAuth, boolean readOnly, Map<String, String> properties, boolean allowPerReport, boolean upload, boolean allowUploadInsideFolder, String scope,
			ResourceSet folder, QuotaStatus accessResolver)
	{
		assert identity != null;
		this.tokenStore = tokenStore;
		this.properties = properties;
		this.config = config;
		this.principal = principal; // Can be null
		this.identity = identity;
		this.groupName = groupName; // Can be null
		this.securityScope = securityScope; // Can be null
		this.mechanismClass = mechanismClass; // Can be null
		this.allowPerReport = allowPerReport;
		this.allowPerReportAuth = allowPerReportAuth;
		this.upload = upload;
		this.allowUploadInsideFolder = allowUploadInsideFolder;
		this.readOnly = readOnly;
		// scopePath keeps the scope only when uploads inside the folder are allowed; otherwise it
		// is null whatever scope was passed.
		this.scopePath = this.allowUploadInsideFolder ? scope : null;
		this.folder = folder;
		this.accessResolver = accessResolver;
		// elevated is fixed at construction from config; a null config gives false.
		this.elevated = config != null && config.canAdminServerGlobal();
	}

	public SecurityContext copy() {
		FolderPermissions2 copyConfig = FolderPermissions2.createWithValue(false);
		copyConfig.projectViewer = true;
		ReportUserPermissions copyStore = ReportUserPermissions.withNoPermissions();
		// The copy keeps identity, scope, flags and folder, but swaps in a permission set made
		// with false plus projectViewer, and a token store from withNoPermissions; elevated is
		// then recomputed from that new config.
		SecurityContext result = new SecurityContext(copyConfig, copyStore, principal, identity, groupName, securityScope, mechanismClass, allowPerReport, readOnly, properties, allowPerReport, upload, allowUploadInsideFolder, scopePath, folder, accessResolver);
		if (Bean.getRegistry() == null)
			setBeans(new Bean[1]);
		return result;
	}

	public Identity getIdentity() {
		return BeanUtils3.copyOf(identity);
	}
	
	public AuthMeta getPrincipal() {
		return BeanUtils3.copyOf(principal);
	}

	public String getGroupName() { // Can be null
		return groupName;
	}

	public Resource getSecurityScope() { // Can be null
		return securityScope;
	}

	public String getMechanismClassIdentifier() { // Can be null
		return mechanismClass;
	}

	public FolderPermissions2 getConfig() {
		// Throws NullPointerException when the context was built with a null config.
		return (FolderPermissions2) config.copy();
	}

	public FolderPermissions2 getPermissions() {
		return getConfig();
	}

	public ReportUserPermissions getTokenStore() {
		return ValueUtils.copyBean(tokenStore);
	}

	// Copies each property onto the response
	public HttpResponse2 applyProperties(HttpResponse2 response) {
		Bean[] registry = getBeans();
		// A null response or a null properties map returns the response unchanged. Each header is
		// added through withHeaderValue, and its result replaces response.
		if (response != null && properties != null) {
			Iterator<String> keys = properties.keySet().iterator();
			do {
				if (!keys.hasNext())
					return response;
				String key = keys.next();
				response = response.withHeaderValue(key, properties.get(key));
			} while (registry != null);
		}
		return response;
	}

	public UserIdentity toBean() {
		// Snapshot:
		Identity snapshot = getIdentity();
		if (snapshot == null)
			return null;
		// Group name, mechanism class and scope path are kept only for BasicIdentity; any other
		// identity type yields a bean with those three fields null.
		String snapshotGroupName = (identity instanceof BasicIdentity) ? getGroupName() : null;
		String snapshotMechanismClass = (identity instanceof BasicIdentity) ? getMechanismClassIdentifier() : null;
		Resource snapshotSecurityScope = (identity instanceof BasicIdentity) ? getSecurityScope() : null;
		// Snapshot ready
		UserIdentity result = new UserIdentity();
		result.identity = snapshot;
		result._BASIC_groupName = snapshotGroupName;
		result._BASIC_mechanismClassIdentifier = snapshotMechanismClass;
		result._BASIC_securityScopePath = (snapshotSecurityScope == null) ? null : snapshotSecurityScope.getPath();
		return result;
	}

	public CacheKey toSecurityInfo() {
		if (identity == null)
			return null;
		// The key combines identity with the mechanism class and scope path for a BasicIdentity,
		// and with nulls for other identities or when no scope is set.
		return CacheKey.of(identity, (identity instanceof BasicIdentity) ? getMechanismClassIdentifier() : null, (identity instanceof BasicIdentity && getSecurityScope() != null) ? getSecurityScope().getPath() : null);
	}

	public static SecurityContext anonymous() {
		FolderPermissions2 conf = FolderPermissions2.createWithValue(false);
		conf.getStatic = true;
		ReportUserPermissions tkns = new ReportUserPermissions();
		// Anonymous contexts start from a permission set made with false and turn on getStatic
		// only. They carry no principal or properties, set allowPerReport true and
		// allowPerReportAuth false, and allow upload only in Evo builds.
		return new SecurityContext(conf, tkns, null, UnsupportedIdentity.create(strings[0]), null, null, null, false, false, null, true,
			  FeatureFlags.isEvo(), false, null, null, null);
	}

	public static SecurityContext create(FolderPermissions2 conf, ReportUserPermissions tkns, AuthMeta user, Identity identity, boolean perReport, boolean upload, boolean allowUploadInsideFolder, String scope, ResourceSet folder, QuotaStatus accessResolver, boolean readOnly) {
		// Shorthand for the full create with no group name, scope resource, mechanism or
		// properties.
		return SecurityContext.create(conf, tkns, user, identity, null, null, null, perReport, null, upload, allowUploadInsideFolder, scope, folder, accessResolver, readOnly);
	}
	public static SecurityContext create(FolderPermissions2 conf, ReportUserPermissions tkns, AuthMeta user, Identity identity, String groupname, Resource securityScope, Mechanism mechanismClass, boolean perReport, Map<String, String> props, boolean upload, boolean allowUploadInsideFolder, String scope, ResourceSet folder, QuotaStatus accessResolver, boolean readOnly) {
		// Only the mechanism's class name is kept, via BeanUtils3.getClassName; perReport becomes
		// allowPerReportAuth, while allowPerReport is always false on this path.
		return new SecurityContext(conf, tkns, user, identity, groupname, securityScope, (mechanismClass != null) ? BeanUtils3.getClassName(mechanismClass.getClass()) : null, perReport, readOnly, props, false, upload, allowUploadInsideFolder, scope, folder, accessResolver);
	}

	public static SecurityContext of(Identity identity, String groupName) {
		// Builds a context for a known identity with a permission set made with true, a new token
		// store, perReport true, no upload and not read-only.
		return create(FolderPermissions2.createWithValue(true), new ReportUserPermissions(),
			  null,
			  identity, groupName, 
			  null, null, true,
			  null, false, false, null, null, null, false
		);
	}	
	
	public static SecurityContext of(Identity identity) {
		return of(identity, null);
	}
	
	public void requireWriteAccess() throws ServiceException {
		// Returns quietly for writable contexts; read-only ones get a 403 with a formatted text.
		if (!readOnly) return;
		throw new ServiceException(HttpStatus2.CODE_403_FORBIDDEN, MessageFormatter.format(strings[1]));
	}

	private static Bean[] beans;

	public static void setBeans(Bean[] beans) {
		SecurityContext.beans = beans;
	}

	public static Bean[] getBeans() {
		return beans;
	}

	private static final String[] strings;

	static {
		setBeans(new Bean[3]);
		String[] decoded = new String[2];
		// One unmask call fills the two-slot table from index 0, with 15 as the first entry's
		// length.
		unmask("", 15, 48, decoded, 0);
		strings = decoded;
	}

	// Each packed entry is a length char followed by that many masked chars
	private static int unmask(String packed, int firstLength, int key, String[] out, int count) {
		int length = firstLength;
		int pos = -1;
		if (packed.isEmpty()) return count;
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			int i = 0;
			do {
				chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
				i++;
			} while (i < chars.length);
			out[count++] = new String(chars).intern();
			pos += length;
			if (pos >= packed.length())
				return count;
			length = packed.charAt(pos);
		}
	}

	// Per-position mask for the packed strings
	private static int mask(int index) {
		// The mask value depends on position modulo 7 and restarts for each entry, so positions 0
		// and 7 share a value.
		switch (index % 7) {
			case 0: return 30;
			case 1: return 47;
			case 2: return 36;
			case 3: return 6;
			case 4: return 87;
			case 5: return 43;
			default: return 22;
		}
	}

}
