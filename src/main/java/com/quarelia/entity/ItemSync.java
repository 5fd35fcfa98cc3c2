/*
 * Bundles the per-request state that a report request works with: project settings, server and
 * security contexts, the report item, the HTTP request and a read-only flag. It also derives user
 * permissions from that state. restrictedPermissions starts from the security context's token
 * store and switches off capabilities that the project's sharing, its lock state, a wrapping
 * client's permissions or a locked output forbid. withSettings derives an instance for another
 * report and request, using security.copy(). The static initializer sets up a shared cache array
 * and the page-count message.
 */
package com.quarelia.entity;

import com.quarelia.ItemInfo;
import com.quarelia.Output2;
import com.quarelia.ReportUserPermissions;
import com.quarelia.bean.Bean;
import com.quarelia.datamodel.ClientWrapper;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.OperationFailedException;
import com.quarelia.util.ThrowingSupplier2;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class ItemSync {

	public final ProjectSettings config;
	public final ServerContext server;
	public final ItemInfo report;
	public final SecurityContext security;
	final HttpRequest2 settings;
	public final boolean readOnly;

	/**
	 * May be null; withSettings always passes null.
	 */
	final ThrowingSupplier2<ItemSync,OperationFailedException> cacheLoader;

	/**
	 * Set to a three-slot array on class load unless something has already set it.
	 */
	private static Bean cache[];

	private static final String PAGE_COUNT_MESSAGE;

	static {
		if (getCache() == null)
			setCache(new Bean[3]);

		// decode the message text
		char[] chars = "".toCharArray();
		int i = 0;
		// Each character is XORed with 107 XOR a mask that cycles through seven values by
		// position.
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 30;
				break;
			case 1:
				mask = 64;
				break;
			case 2:
				mask = 22;
				break;
			case 3:
				mask = 62;
				break;
			case 4:
				mask = 96;
				break;
			case 5:
				mask = 100;
				break;
			default:
				mask = 85;
			}
			chars[i] = (char) (chars[i] ^ (107 ^ mask));
			i++;
		} while (i < chars.length);
		PAGE_COUNT_MESSAGE = new String(chars).intern();
	}

/**
 * Every reference argument except cacheLoader must be non-null; a null fails here with a
 * NullPointerException instead of failing later in use.
 */
ItemSync(ProjectSettings config, ServerContext server, ItemInfo report, SecurityContext security, HttpRequest2 settings, boolean readOnly, ThrowingSupplier2<ItemSync,OperationFailedException> cacheLoader) {
	this.config = Objects.requireNonNull(config);
	this.server = Objects.requireNonNull(server);
	this.report = Objects.requireNonNull(report);
	this.security = Objects.requireNonNull(security);
	this.settings = Objects.requireNonNull(settings);
	this.readOnly = readOnly;

	this.cacheLoader = cacheLoader;
}

public ItemSync withSettings(ItemInfo reportObject, HttpRequest2 userSettings) {
	// Config, server and the read-only flag are kept; the report and request are replaced, and the
	// cache loader is not carried over.
	SecurityContext sc = this.security.copy();
	return new ItemSync(this.config, this.server, reportObject, sc, userSettings, this.readOnly, null);
}

public HttpRequest2 getSettings() {
	return settings;
}

public String getUserName() {
	return settings.connection;
}

public String getUserId() {
	return settings.contentTypeHeader;
}

/** The root of the server's storage, under which a request keeps the files it uploads. */
public com.quarelia.util.res.Resource getStorageRoot() {
	return server.getStorage().getRoot();
}

public FolderPermissions2 getPermissions() {
	return security.getConfig();
}

public final ReportUserPermissions getRestrictedPermissions(boolean isOutputLocked) {
	return ItemSync.restrictedPermissions(report, security, isOutputLocked);
}

public final static ReportUserPermissions restrictedPermissions(ItemInfo report, SecurityContext security, boolean isOutputLocked) {
	// The checks below only switch flags off, never on, and they apply independently, so their
	// effects accumulate.
	ReportUserPermissions permissions = security.getTokenStore();

	if  (report.getProject().getSharingSettings().isSharedProject()) {
		// With zero pages or several pages, the method throws instead of returning permissions.
		List<Output2> pages = report.getProject().query(p->p.getPages().collect(Collectors.toList()));

		// Data export in iOR for shared projects depends on the single page's sharing settings.
		if (pages.size() != 1)
			throw new IllegalStateException(PAGE_COUNT_MESSAGE);
		if (!pages.get(0).sharingSettings.allowDataExportInIor)
			permissions.canExportData = false;
	}

	// A locked project blocks report editing, data editing and refresh, but leaves export
	// untouched.
	if (report.getProject().isLocked()) {
		permissions.canEditReport   = false;
		permissions.canEditData     = false;
		permissions.canRefreshData  = false;
	}

	// Each client permission is checked on its own. Example: a client that allows export and
	// refresh but not editing clears only canEditData.
	if (report instanceof ClientWrapper) {
		ClientWrapper cw = (ClientWrapper)report;
		if (!cw.getClient().getPermissions().allowsExport())
			permissions.canExportData   = false;
		if (!cw.getClient().getPermissions().allowsEdit())
			permissions.canEditData     = false;
		if (!cw.getClient().getPermissions().allowsRefresh())
			permissions.canRefreshData  = false;
	}

	// A locked output blocks report editing and refresh, leaving data editing and export as the
	// earlier checks left them.
	if (isOutputLocked) {
		permissions.canEditReport   = false;
		permissions.canRefreshData  = false;
	}

	return permissions;
}

/**
 * Determines whether the request path is a report app path.
 */
public boolean isSharedReport() {
	return ReportAppUrls.isReportAppRequestPath(settings.path);
}

/**
 * Provides the server settings of the project settings.
 */
public ServerSettings4 getReportConfig() {
	return config.config;
}

/**
 * Gets the per-report flag of the security context.
 */
public boolean isReadOnly() {
	return security.allowPerReport;
}

public static void setCache(Bean[] cache) {
	ItemSync.cache = cache;
}

public static Bean[] getCache() {
	return cache;
}
}
