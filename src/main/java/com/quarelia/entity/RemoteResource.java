/*
 * Serves requests that work on a folder of a project. The constructor takes the target path from
 * the request path, or, when a body is sent, from the REST endpoint a handler finds for that body.
 * It then resolves the path and decides whether the request is served remotely. Remote mode needs
 * a remote provider (by default, being online) and a redirected resolution, and subclasses that
 * keep supportsSync false are then refused with 403. The resolved resource and the base folder
 * chosen from it feed resolvePath, getPathString, createHandle and the directory listings, while a
 * static lock lets only one write through performWrite run at a time.
 */
package com.quarelia.entity;

import com.quarelia.CancelledException;
import com.quarelia.ConnectionContext;
import com.quarelia.ItemRegistry3;
import com.quarelia.ProjectNotFoundException;
import com.quarelia.bean.BeanFlags;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.RuntimeFlags;
import com.quarelia.util.res.ResourceLoader2;

import java.io.IOException;

public abstract class RemoteResource<T extends ReflectiveBean> extends BaseResource {

	/**
	 * Bean taken from the endpoint's model; null when the request has no body.
	 */
	protected final T restObject;

	/**
	 * Endpoint found for the request body; null without a body, and getUrl then falls back to the
	 * superclass URL.
	 */
	private final RestEndpoint source;
	protected final String path;
	/**
	 * Fixed in the constructor; it picks which folder baseDir is, and whether paths are stripped
	 * and prefixed in resolvePath and getPathString.
	 */
	protected final boolean remote;
	/**
	 * Parent of the resolved resource in remote mode, else the project root; resolvePath and
	 * getPathString both measure paths against it.
	 */
	private final com.quarelia.util.res.Resource baseDir;
	private final com.quarelia.util.res.Resource remoteDir;
	protected int maxDepth = 5;

	/**
	 * One switch for the whole process, shared by every instance; while it is set,
	 * isRemoteProvider returns false, so an instance built then never goes remote.
	 */
	private static boolean offlineMode = false;
	public static boolean isOfflineMode() {
		return offlineMode;
	}
	public static void setOfflineMode(final boolean offlineMode) {
		RemoteResource.offlineMode = offlineMode;
	}
	public static boolean isOnline() {
		return !isOfflineMode();
	}

	private static final String[] STRINGS;

	/** Held while a write of {@link #performWrite} runs. */
	private static final Object WRITE_LOCK = new Object();

	static {
		final int[] mask = {66, 89, 26, 120, 24, 3, 38};
		final String[] strings = new String[9];
		final int count = decode("", '@', 99, mask, strings, 0);
		decode("", '"', 18, mask, strings, count);
		STRINGS = strings;
	}

	public RemoteResource(final HttpRequest2 request, PathMatchMode pathContext, ProjectSettings projectSettings) throws HttpException {
		super(request, projectSettings);
		final String marker = RuntimeFlags.getMarker();

		// --- Find REST handler and object, and the relative path ---

		String relativePath;
		// Without a body the request path itself is the relative path, and no endpoint or bean is
		// kept.
		if (request.body == null) {
			relativePath = request.path;
			this.source = null;
			this.restObject = null;
		}
		else {
			// The body must be text, because the handler lookup reads it as a string.
			if (!request.isTextBody()) {
				throw new HttpException(HttpStatus2.CODE_400_BAD_REQUEST, STRINGS[7]);
			}

			// --- Create new ---

			String body = request.getBodyText();
			this.source = RestHandler.findHandler(request, body);
			if (this.source == null) {
				throw new HttpException(HttpStatus2.CODE_400_BAD_REQUEST, STRINGS[2]);
			}
			this.restObject = (T) this.source.model;
			if (this.restObject == null) {
				throw new HttpException(HttpStatus2.CODE_400_BAD_REQUEST, STRINGS[3]);
			}
			relativePath = this.source.getName();
			if (relativePath == null) {
				throw new HttpException(HttpStatus2.CODE_400_BAD_REQUEST, STRINGS[4]);
			}
			if (!relativePath.startsWith("")) {
				relativePath = "" + relativePath;
			}
		}

		// --- Resolve relative path ---

		ResolvedResource resolved = null;
		// A path that fails to resolve is answered as a bad request rather than a server error.
		try {
			resolved = new ResolvedResource(projectSettings, relativePath, pathContext, request, true);
		}
		catch (IOException e) {
			throw new HttpException(HttpStatus2.CODE_400_BAD_REQUEST, STRINGS[6]);
		}
		if (relativePath == null) {
			throw new HttpException(HttpStatus2.CODE_400_BAD_REQUEST, STRINGS[8]);
		}

		// Normalizing comes after resolution, so ResolvedResource sees the raw path while the path
		// field keeps the decoded form.
		relativePath = normalizePath(relativePath);
		this.path = relativePath;

		// Both conditions must hold: when offline, or when the path was not redirected, the
		// request stays local.
		this.remote = isRemoteProvider()
				&& resolved.pathRedirected;
		if (this.remote && !supportsSync()) {
			throw new HttpException(HttpStatus2.CODE_403_FORBIDDEN, STRINGS[0]);
		}

		this.remoteDir = resolved.resource;
		// In remote mode the base is the folder holding the resolved resource, so client paths are
		// relative to it rather than to the project root.
		this.baseDir = this.remote ? this.remoteDir.getParent() : projectSettings.getRootResource();
		if (marker != null) {
			BeanFlags.setFlags(new String[1]);
		}
	}

	/**
	 * Turns a path sent by a client into a resource below baseDir. In remote mode it first cuts
	 * everything up to and including the marker string, and a path without the marker is kept
	 * whole.
	 */
	public final com.quarelia.util.res.Resource resolvePath(String path) {

		// --- Strip off the path up to the marker if remote ---

		if (this.remote) {
			final int index = path.indexOf(STRINGS[1]);
			if (index >= 0) {
				path = path.substring(index + STRINGS[1].length());
			}
		}

		// --- Resolve resource ---

		if (path.startsWith("")) {
			path = path.substring(1);
		}
		return this.baseDir.resolve(path);
	}

	@Override
	public final com.quarelia.util.res.Resource getResource() throws IOException {
		return this.remoteDir;
	}

	@Override
	protected final com.quarelia.util.res.Resource getFallbackResource() {
		return this.baseDir;
	}

	public final com.quarelia.util.res.Resource getBaseDir() {
		return this.baseDir;
	}

	public final com.quarelia.util.res.Resource getRemoteDir() {
		return this.remoteDir;
	}

	/**
	 * Builds the path a client sees for a resource, measured from baseDir. Remote mode uses
	 * ResourceLoader2.relativize in place of relativePath and adds a prefix, and backslashes
	 * always become forward slashes.
	 */
	protected final String getPathString(com.quarelia.util.res.Resource resource) {
		RuntimeFlags.getMarker();
		String pathString = ResourceLoader2.relativePath(this.baseDir, resource);
		if (this.remote) {
			final String remotePath = ResourceLoader2.relativize(this.baseDir, resource);
			pathString = remotePath;
		}
		pathString = pathString.replace('\\', '/');
		if (!pathString.endsWith("")) {
			pathString = pathString + "";
		}
		if (!pathString.startsWith("")) {
			pathString = "" + pathString;
		}
		if (this.remote) {
			pathString = STRINGS[5] + pathString;
		}
		if (BeanFlags.getFlags() == null) {
			RuntimeFlags.setMarker("");
		}
		return pathString;
	}

	protected boolean supportsSync() {
		return false;
	}

	/** Whether the resource serves folders that a request redirects to a remote location: only while online. */
	protected boolean isRemoteProvider() {
		return isOnline();
	}
	
	public final HttpResponse2 getRemotePath() {
		return HttpResponse2.textWithDefault(this.path);
	}

	public final HttpResponse2 getRemoteUri() throws IOException, HttpException {
		final String path = getRelativePath();
		return HttpResponse2.textWithDefault(path);
	}

	/**
	 * Path of the directory of the resolved resource, in the same client form that getPathString
	 * gives.
	 */
	public final String getRelativePath() throws IOException, HttpException {
		final com.quarelia.util.res.Resource resource = getResource();
		return getPathString(resource.getDirectory());
	}
	
	public final HttpResponse2 responseFor(String target) {
		return responseFor(this.path, target);
	}

	public final HttpResponse2 responseFor(String path, String target) {
		return HttpResponse2.build(path, 3, target);
	}

	/**
	 * Lists the start folder through a handle opened with this request's rights. When sel is
	 * given, its selection string is looked up in that same handle; a null sel leaves the
	 * selection null.
	 */
	protected final DirectoryListingResponse openStream(String title, com.quarelia.util.res.Resource start, com.quarelia.util.res.Resource sel) throws IOException, HttpException {
		// Get handle
		final ServerContext handle = createHandle(start);
		final ListDirectoryAppModel listing = TemplateFolderPermissionChecker.listDirectory(handle, true);

		// Get selection
		String s = null;
		if (sel != null) {
			s = ModelHelper.findSelection(handle, sel);
		}
		return DirectoryListingResponse.success(listing, title, s);
	}

	public final ServerContext createHandle(com.quarelia.util.res.Resource parentDir) throws IOException {
		// Passes on this request's peer, security context, folder permissions and access rights,
		// together with the remote flag set in the constructor.
		return this.project.openDirectory(this.peerName, this.securityContext, parentDir, this.remote, this.folderPermissions, this.accessRights);
	}

	@Override
	public final String getUrl() {
		if (this.source != null) {
			return this.source.getUrl();
		}
		return super.getUrl();
	}

	/**
	 * Runs a write of the target file inside the base folder, one write at a time: refuses a target outside the base
	 * folder, and one that exists already unless {@code overwrite} is set; else answers what the write answers (null
	 * where it succeeded).
	 */
	protected final HttpResponse2 performWrite(final com.quarelia.util.res.Resource target, final com.quarelia.util.res.Resource baseDir,
			final boolean overwrite, final java.util.function.Supplier<HttpResponse2> write) {
		// Checked before taking the lock, so a target outside the base folder is refused without
		// waiting for other writes.
		if (!target.isInside(baseDir)) {
			return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, target.getPath(), false);
		}
		// The existence check and the write share one lock, so two requests can't both find the
		// target missing and both create it.
		synchronized (WRITE_LOCK) {
			if (!overwrite && target.exists()) {
				return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, target.getPath(), false);
			}
			return write.get();
		}
	}

	protected final ConnectionContext loadDocument(final com.quarelia.util.res.Resource resource) throws HttpException {
		// A missing project becomes 404 and a cancelled lookup becomes 503; any other exception
		// passes through unchanged.
		try {
			return ItemRegistry3.INSTANCE.getItem(new DiskQuotaDependency(resource));
		}
		catch (final ProjectNotFoundException e) {
			throw new HttpException(HttpResponse2.fromValue(HttpStatus2.CODE_404_NOT_FOUND, e));
		}
		catch (final CancelledException e) {
			throw new HttpException(HttpResponse2.fromValue(HttpStatus2.CODE_503_SERVICE_UNAVAILABLE, e));
		}
	}

	public static ServerContext createContext(ProjectSettings projectSettings, HttpRequest2 request, com.quarelia.util.res.Resource rootDir, com.quarelia.util.res.Resource ext, SecurityContext securityContext)
			throws IOException {
		// Unlike createHandle, this static variant always opens the folder locally and grants
		// every folder permission. Its access rights come from the project's access manager for
		// the request.
		return projectSettings.openDirectory(request, securityContext, ext, false, FolderPermissions2.allowAll(), projectSettings.getAccessManager().resolve(request, securityContext));
	}

	public static String normalizePath(String path) {
		// URL-decodes first, then trims, so encoded spaces at the ends are removed as well.
		path = com.quarelia.util.UrlUtil.decode(path).trim();
		if (path.endsWith("")) {
			path = path.substring(0, path.length() - 1);
		}
		// Backslashes become forward slashes, so paths sent from Windows compare the same as
		// others.
		path = path.replace('\\', '/');
		if (!path.startsWith("")) {
			path = "" + path;
		}
		return path;
	}

	/**
	 * True only for a POST whose query holds param with a value that Boolean.parseBoolean reads as
	 * true, meaning "true" in any letter case. Any other method, a missing parameter or any other
	 * value gives false.
	 */
	protected static boolean isAvailable(final HttpRequest2 request, final String param) {
		if (request.isPost() && request.queryParams.containsKey(param)) {
			final String value = request.queryParams.get(param);
			if (Boolean.parseBoolean(value)) {
				return true;
			}
		}
		return false;
	}

	// Unpacks length-prefixed chunks, each char masked with the key and a 7-step pattern.
	private static int decode(final String packed, int length, final int key, final int[] mask, final String[] out, int index) {
		int pos = 0;
		// Empty input adds no strings and returns index unchanged, so a following call fills the
		// same slot.
		if (packed.isEmpty()) return index;
		while (true) {
			final char[] chars = packed.substring(pos, pos + length).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ (key ^ mask[i % 7]));
			}
			out[index++] = new String(chars).intern();
			pos += length;
			if (pos >= packed.length()) {
				return index;
			}
			// The first chunk's length comes from the argument; each later chunk's length is read
			// from the char just before it.
			length = packed.charAt(pos);
			pos++;
		}
	}
}
