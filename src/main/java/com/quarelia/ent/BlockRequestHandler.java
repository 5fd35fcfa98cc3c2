/*
 * Routes block requests by their first two path segments and answers each one from project data.
 * An empty path returns the index report. Otherwise the first segment names a view and the second
 * picks one of three case-insensitive plugin branches. Two branches build a view from the workflow
 * graph and the lock state, which the constructor caches once per session. The third branch
 * forwards to ResourceHandler, and an unknown plugin gives null. isBlockRequest checks the same
 * segment shape on an absolute path without handling anything.
 */
package com.quarelia.ent;

import com.quarelia.entity.ApiEndpoints;
import com.quarelia.entity.ItemSync;
import com.quarelia.entity.AbstractRequestHandler;
import com.quarelia.datamodel.ConfigException;
import com.quarelia.entity.FolderPermissions2;
import com.quarelia.entity.ResourceHandler;
import com.quarelia.datamodel.BlockGraph;
import com.quarelia.datamodel.LoadableView;
import com.quarelia.ItemInfo;
import com.quarelia.queryapi.QueryContext3;
import com.quarelia.queryapi.QueryException3;
import com.quarelia.queryapi.UserPermissions;
import com.quarelia.standardviews.BlockBinding;
import com.quarelia.standardviews.BlockLookupException;
import com.quarelia.standardviews.PluginViewId;
import com.quarelia.standardviews.PreProcessPluginResult;
import com.quarelia.standardviews.ViewHandle;
import com.quarelia.util.ApiException2;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.TextUtils;
import com.quarelia.util.UrlUtil;

public class BlockRequestHandler extends AbstractRequestHandler {
	public static final String EMPTY = "";
	/**
	 * Workflow graph taken from the session report. Both BlockBinding lookups and ViewHandle
	 * construction use it.
	 */
	private final BlockGraph projectContext;
	/**
	 * Read once at construction, so a lock change made later is not seen by this instance.
	 */
	private final boolean projectLocked;
	private static final String[] strings;

	static {
		// Decodes the string table: two sections of length-prefixed, XOR-masked chunks.
		final String[] decoded = new String[14];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		// Only the first chunk has a fixed length. After each chunk, the char that follows it
		// gives the next chunk's length.
		int chunkLength = 3;
		int pos = -1;
		int key = 74;
		boolean lastSection = false;
		if (data.length() != 0) while (true) {
			pos++;
			final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				final int mask;
				// The mask repeats every seven chars and is XORed with the section key, so the
				// same index decodes differently in each section.
				switch (index % 7) {
				case 0:
					mask = 84;
					break;
				case 1:
					mask = 56;
					break;
				case 2:
					mask = 18;
					break;
				case 3:
					mask = 32;
					break;
				case 4:
					mask = 47;
					break;
				case 5:
					mask = 121;
					break;
				default:
					mask = 70;
					break;
				}
				chars[index] ^= key ^ mask;
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (lastSection)
				break;
			// The second section starts over with its own initial length and key, and the loop
			// stops when it runs out.
			data = "";
			dataLength = data.length();
			chunkLength = 12;
			pos = -1;
			key = 111;
			lastSection = true;
		}
		strings = decoded;
	}

	public BlockRequestHandler(final ItemSync session) {
		super(session);

		this.projectContext = PreProcessPluginResult.workflowOf(session.report);
		this.projectLocked = session.report.getProject().read(project -> project.projectLock.isLocked);
	}

	@Override
	public HttpResponse2 load(final HttpRequest2 request) {
		final String relativePainPath = request.path;
		// An empty relative path skips all plugin routing.
		if (relativePainPath.equals(EMPTY))
			return BlockIndex.buildReport(this.context.report);

		final HttpRequest2 root = request.getRoot();
		// Keeps the part of the root path that comes before this handler's path. For example, root
		// "/a/b/c" and request "b/c" give 6 - 3 = 3, which is "/a/". PluginViewId receives it.
		final String pathRoot = root.path.substring(0, root.path.length() - request.path.length()) + EMPTY;
		final StringBuilder subPainPath = new StringBuilder();
		// subPainPath receives the leading segment, used as the view name, and the rest is
		// returned. A null result is answered with 404.
		final String relativeSubPath = UrlPathUtils.splitInto(relativePainPath, subPainPath);
		if (relativeSubPath == null)
			throw new ApiException2(HttpStatus2.CODE_404_NOT_FOUND, strings[9]);

		final String pluginViewName = subPainPath.toString();
		// Keeps the path from the plugin segment onward. The branches below pass on shorter
		// suffixes.
		final HttpRequest2 forPluginView = request.withPathSuffix(relativeSubPath);

		final StringBuilder pluginPart = new StringBuilder();
		final String pluginPath = UrlPathUtils.splitInto(relativeSubPath, pluginPart);
		final String pluginName = pluginPart.toString();

		if (pluginName.equalsIgnoreCase(strings[4])) {
			// This branch needs one more segment, the mode. A missing segment returns null, so the
			// request is declined rather than failed.
			final String[] parts = UrlUtil.splitFirst(pluginPath);
			if (parts == null)
				return null;
			final String mode = UrlUtil.decode(parts[0]);
			final String rawPluginPath = parts[1];

			final BlockBinding binding;
			try {
				binding = BlockBinding.forBlocks(this.projectContext, pluginViewName);
			} catch (BlockLookupException ex) {
				// A block that can't be bound for this view name becomes a 404.
				throw new ApiException2(HttpStatus2.CODE_404_NOT_FOUND, strings[11]);
			}
			
			FolderPermissions2 perms = this.context.getPermissions(); 

			// The edit-project and export-data flags become UserPermissions, and cleartext secrets
			// are passed as false.
			return createResponse(pluginViewName, mode, request.withPathSuffix(rawPluginPath), this.context.report,
					new UserPermissions(perms.canEditProject(), perms.canExportData()), binding, QueryContext3.create(getClass(), strings[6]), false);
		}
		if (pluginName.equalsIgnoreCase(strings[10])) {
			final String[] parts = UrlUtil.splitFirst(pluginPath);
			if (parts == null)
				return null;
			final String task = UrlUtil.decode(parts[0]);
			final String rawModelPath = parts[1];
			
			// This branch needs two segments, a task and then a model name. Either one missing
			// returns null.
			final String[] parts2 = UrlUtil.splitFirst(rawModelPath);
			if (parts2 == null)
				return null;
			final String modelName = UrlUtil.decode(parts2[0]);
			final String rawPluginPath = parts2[1];
			
			final String paramName = strings[1];
			final String taskCode;
			// The optional query parameter is decoded when present. Otherwise taskCode stays null.
			final String value = request.queryParams.get(paramName);
			if (value != null)
				taskCode = UrlUtil.decode(value);
			else
				taskCode = null;
			
			try {
				return buildResponse(new PluginViewId(this.context.report, pathRoot, pluginViewName, task, modelName, taskCode), forPluginView,
						request.withPathSuffix(rawPluginPath), this.context);
			} catch (ConfigException ex) {
				// A configuration failure becomes a 503 whose body wraps the exception message.
				return UrlPathUtils.createView(request, HttpStatus2.CODE_503_SERVICE_UNAVAILABLE, strings[5]
						+ ex.getMessage() + strings[12]);
			}
		} else if (pluginName.equalsIgnoreCase(strings[0])) {
			// The rest of the path goes to ResourceHandler with no further splitting.
			return ResourceHandler.handle(this.context, pluginViewName, request.withPathSuffix(pluginPath));
		} else
			return null;
	}

	/**
	 * Public and static, so callers outside this handler can render a block view. Steps run in
	 * order: preprocess, report a load error as an error response, answer a missing view with 404,
	 * load lazily loaded views, then delegate.
	 */
	public static HttpResponse2 createResponse(final String pluginViewName, final String task, final HttpRequest2 pathInBlockView,
			ItemInfo context, UserPermissions userPermissions, BlockBinding binding, QueryContext3 queryContext, boolean allowCleartextSecrets) {
		
		final PreProcessPluginResult preProcessResult = new PreProcessPluginResult(context, binding.block, task, allowCleartextSecrets, binding.inBlockSet);
		if (preProcessResult.loadError != null)
			return QueryException3.ofMessageB(preProcessResult.loadError.getMessage()).toResponse();
		if (preProcessResult.view == null)
			throw new ApiException2(HttpStatus2.CODE_404_NOT_FOUND, strings[7] + TextUtils.escape(pluginViewName)
					+ strings[2] + TextUtils.escape(task));
		if (preProcessResult.view instanceof LoadableView)
			((LoadableView) preProcessResult.view).ensureLoaded();
		
		return new PluginViewHandler(context, userPermissions, preProcessResult, queryContext).load(pathInBlockView);
	}

	/**
	 * Builds a ViewHandle from the cached graph and lock state. A QueryException3 returns its own
	 * response and a lookup failure becomes 404. A missing config gives 503 and a stored view
	 * error is rethrown. ModelViewHandler is reached only when the view state has both data and a
	 * definition, and any other state gives 503.
	 */
	private HttpResponse2 buildResponse(final PluginViewId pid, final HttpRequest2 forPluginView, final HttpRequest2 relativePath, ItemSync session) {
		final ViewHandle vh;
		try {
			// Each call builds a new handle, so no view state is kept between requests.
			vh = new ViewHandle(pid, this.projectContext, this.projectLocked);
		} catch (QueryException3 ex) {
			return ex.toResponse();
		} catch (BlockLookupException ex) {
			throw new ApiException2(HttpStatus2.CODE_404_NOT_FOUND, strings[11]);
		}
		
		if (vh.viewConfig == null)
			return UrlPathUtils.createView(relativePath, HttpStatus2.CODE_503_SERVICE_UNAVAILABLE, strings[8]
					+ TextUtils.escape(pid.viewName));
		
		if ((vh.viewState != null) && (vh.viewState.error != null))
			throw vh.viewState.error;

		if ((vh.viewState != null) && (vh.viewState.data != null) && (vh.viewState.definition != null))
			return ModelViewHandler.handle(vh, forPluginView, relativePath, session);
		return UrlPathUtils.createView(relativePath, HttpStatus2.CODE_503_SERVICE_UNAVAILABLE, strings[3]);
	}

	/**
	 * Decodes the first segment and requires it to match the block-requests endpoint path, with
	 * something after it. It skips one segment and compares the next, case-insensitively, with a
	 * table entry. Then it requires exactly two further segments and nothing after them.
	 */
	public static boolean isBlockRequest(final String absoluteUrlPath) {
		final String[] parts = UrlUtil.splitFirst(absoluteUrlPath);
		if (parts == null)
			return false;
		String[] tmp;

		final String scheme = UrlUtil.decode(parts[0]);
		final String remainder = parts[1];
		if (!ApiEndpoints.BLOCK_REQUESTS.urlPath.equals(scheme))
			return false;
		if (remainder.equals(EMPTY))
			return false;
		
		tmp = UrlUtil.splitFirst(remainder); 
		if (tmp == null)
			return false;

		// The content of the segment before this one is never checked.
		tmp = UrlUtil.splitFirst(tmp[1]); 
		if (tmp == null)
			return false;
		final String pluginName = UrlUtil.decode(tmp[0]);
		final String pluginPath = tmp[1];

		if (!pluginName.equalsIgnoreCase(strings[13]))
			return false;

		tmp = UrlUtil.splitFirst(pluginPath); 
		if (tmp == null)
			return false;
		tmp = UrlUtil.splitFirst(tmp[1]); 
		if (tmp == null)
			return false;
		// Any text after the last two segments makes the path not a block request.
		if (!EMPTY.equals(tmp[1]))
			return false;

		return true;
	}
}
