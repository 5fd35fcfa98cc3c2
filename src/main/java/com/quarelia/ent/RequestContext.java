package com.quarelia.ent;

import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.entity.FilterType;
import com.quarelia.entity.FolderPermissions2;
import com.quarelia.entity.ProjectSettings;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.res.Resource;

import java.util.List;

/**
 * The context of a request to the server's folders (ListDirectoryResource, OriginUpdateWorkingCopyResource): the
 * server's settings, and the state that a resource made for the request starts from - its security context, the
 * folder permissions and access rights it is opened with, whether hidden files are listed - and the folders served
 * beside the root.
 */
public class RequestContext extends ProjectSettings {

	public final SecurityContext session;
	public final FolderPermissions2 options;
	public final FilterType filter;
	public final boolean includeHidden;
	private final List<Resource> extraFolders;

	/** The messages of the request's pages. */
	public final Messages messages = new Messages();

	public RequestContext(final ServerContext server, final SecurityContext session, final FolderPermissions2 options,
			final FilterType filter, final boolean includeHidden, final List<Resource> extraFolders) {
		super(server);
		this.session = session;
		this.options = options;
		this.filter = filter;
		this.includeHidden = includeHidden;
		this.extraFolders = extraFolders;
	}

	/** The folders that the server serves beside its root, which its listing pages show too. */
	public List<Resource> getExtraFolders() {
		return extraFolders;
	}

	/**
	 * Opens the folder that the request's path names below the served root for listing: the folder is the root of the
	 * listing, under the given permissions and access rights.
	 */
	public com.quarelia.entity.ServerContext listDirectory(final HttpRequest2 request, final SecurityContext session,
			final FolderPermissions2 options, final boolean includeChildren, final boolean includeHidden,
			final FilterType filter) {
		final Resource folder = getRootResource().resolve(request.path, false);
		return openDirectory(request, session, folder, true, options, filter);
	}

	/** The messages of the request's pages, in the language of the application. */
	public static final class Messages {

		/** The message with the given key, in the application's language (the key where there is none). */
		public String format(final String message) {
			return com.quarelia.util.Messages.get(message);
		}
	}
}
