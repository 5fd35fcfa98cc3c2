package com.quarelia.entity;

import com.quarelia.ActivationState;
import com.quarelia.Project;
import com.quarelia.bean.Bean;
import com.quarelia.pub.AbstractAvailableViewType;
import com.quarelia.pub.BrowserBasedNativeView;
import com.quarelia.pub.EmbeddedView;
import com.quarelia.pub.NativeViewType;
import com.quarelia.pub.NativeViewTypeReference;
import com.quarelia.pub.StaticResource;
import com.quarelia.util.FeatureGate;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.res.Resource;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResourceResolver2 {

	private static final Pattern viewUrlPattern;
	private static final String resourcePrefix;
	private static final String rootPath;
	private static final String[] literals;

	static {

		setCurrentContext(null);

		// the literals are stored XOR-encoded in two blocks of length-prefixed chunks
		final String[] blocks = { "", "" };
		final char[] firstChunkLengths = { '\u0011', '\u0006' };
		final int[] blockKeys = { 89, 8 };
		final int[] cycle = { 4, 85, 114, 43, 60, 125, 121 };
		final String[] decoded = new String[9];
		int count = 0;

		for (int block = 0; block < blocks.length; block++) {

			final String packed = blocks[block];
			final int packedLength = packed.length();
			char chunkLength = firstChunkLengths[block];
			int pos = -1;

			if (packed.length() != 0) while (true) {

				pos++;
				final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
				int index = 0;
				do {
					chars[index] = (char) (chars[index] ^ (blockKeys[block] ^ cycle[index % 7]));
					index++;
				} while (index < chars.length);
				decoded[count++] = new String(chars).intern();

				pos += chunkLength;
				if (pos >= packedLength) {
					break;
				}
				chunkLength = packed.charAt(pos);

			}

		}

		literals = decoded;

		resourcePrefix = literals[8];
		rootPath = literals[0];
		viewUrlPattern = Pattern.compile(literals[3]);

	}

	public static HttpResponse2 resolveViewResponse(HttpRequest2 request, Project project, String url) {

		final String prevContext = getCurrentContext();

		if (url.matches(literals[7])) {

			return request.redirectToRoot();

		}

		final Matcher match = viewUrlPattern.matcher(url);

		if (!match.matches()) {

			return notFound(request);

		}

		final String projectId = match.group(1);

		final AbstractAvailableViewType view = project.getViewTypeRegistry().viewTypesByName.values().stream()
				.filter(candidate -> UrlUtil.decode(candidate.urlId).equals(UrlUtil.decode(projectId)))
				.findFirst()
				.orElse(null);

		if (view == null) {

			return notFound(request);

		}

		HttpResponse2 response = null;

		// once a context has been set, no view type resolves
		boolean resolved = false;

		if (view instanceof EmbeddedView) {

			final String filename = defaultIfBlank(UrlUtil.decode(match.group(4)));

			response = resolveResource(request, projectId, filename, (EmbeddedView) view);

			resolved = prevContext == null;

		}

		if (!resolved) {

			if (!(view instanceof NativeViewTypeReference)) {

				throw new IllegalStateException();

			}

			final String versionId = UrlUtil.decode(match.group(3));

			final String filename = defaultIfBlank(UrlUtil.decode(match.group(4)));

			response = resolveNativeView(request, filename, (NativeViewTypeReference) view, versionId, project);

			if (prevContext != null) {

				throw new IllegalStateException();

			}

		}

		if (response != null) {

			response = FeatureGate.applyIfEnabled(response);

		}

		return response;

	}

	private static String defaultIfBlank(String filename) {

		if (filename.trim().isEmpty()) {

			filename += literals[2];

		}

		return filename;

	}

	private static HttpResponse2 notFound(HttpRequest2 request) {

		return HttpResponse2.textWithFlag(HttpStatus2.CODE_404_NOT_FOUND, literals[6] + request.path, false);

	}

	private static HttpResponse2 resolveResource(HttpRequest2 request, String projectId, String filename, EmbeddedView view) {

		final StaticResource resource = view.resourcesByFilename.get(filename);

		if (resource == null) {

			return notFound(request);

		}

		return resource.asResource();

	}

	private static HttpResponse2 resolveNativeView(HttpRequest2 request, String filename, NativeViewTypeReference viewType, String versionId, Project project) {

		final Map<String, NativeViewType> versions = com.quarelia.standardviews.common.FeatureGate.INSTANCE.getVersionMap(false);

		if (!versions.containsKey(viewType.nativeViewTypeId)) {

			return notFound(request);

		}

		final BrowserBasedNativeView version = (BrowserBasedNativeView) versions.get(viewType.nativeViewTypeId).findVersion(versionId, false, true);

		if (version == null) {

			return notFound(request);

		}

		if (leavesFolder(filename)) {

			return notFound(request);

		}

		final Resource resource = openResource(version.buildFolder + "" + filename);

		if (resource == null) {

			return notFound(request);

		}

		if (!FileResolver.hasKnownExtension("" + resource.getName())) {

			return HttpResponse2.textWithFlag(HttpStatus2.CODE_404_NOT_FOUND, literals[5] + request.path, false);

		}

		return ResourceServer.serve(request, request.path, resource, false, literals[4]);

	}

	private static boolean leavesFolder(String filename) {

		for (final String segment : filename.split("[/\\\\]")) {

			if (segment.equals("..")) {

				return true;

			}

		}

		return false;

	}

	public static Resource openResource(String path) {

		if (!path.startsWith("")) {

			path = "" + path;

		}

		return ListItem.resolve(literals[1] + path);

	}

	public static Resource findResource(String resourcePath) {

		getCurrentContext();

		if (resourcePath.startsWith("")) {

			resourcePath = resourcePath.substring(1);

		}

		final Resource resource = ActivationState.getInstance().getResource(resourcePath);

		if (Bean.getRegistryInstance() == null) {

			setCurrentContext("");

		}

		return resource;

	}

	public static void setCurrentContext(String currentContext_) {

		currentContext = currentContext_;

	}

	public static String getCurrentContext() {

		return currentContext;

	}

	private static String currentContext;

}
