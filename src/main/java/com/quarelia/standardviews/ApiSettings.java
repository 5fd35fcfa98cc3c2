/*
 * A single shared document answers HTTP requests for API documentation. It matches the request
 * path against fixed entries of encodedStrings in order. Matches are served as a generated
 * document, static doc files or a class handler, or get a redirect; everything else is resolved as
 * a static resource. Cacheable routes call cachedResponse first, which returns a not-modified or
 * cached response before any work is done. A 200 response for the template path gets bean
 * information added to its body and header. The static block must fill encodedStrings before
 * INSTANCE is built, because the constructor and every route index into it.
 */
package com.quarelia.standardviews;

import com.quarelia.ImportResult;
import com.quarelia.bean.BeanSession;
import com.quarelia.bean.JsonUtil;
import com.quarelia.bean.restapi.docs.ApiDocs;
import com.quarelia.bean.restapi.docs.DocsClassHandler;
import com.quarelia.bean.restapi.docs.VadlDoc2;
import com.quarelia.bean.Bean;
import com.quarelia.ent.ViewContext;
import com.quarelia.ent.omniserver.ServerConfig;
import com.quarelia.entity.StaticFileHandler;
import com.quarelia.util.Constants;
import com.quarelia.util.FeatureGate;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Item;
import com.quarelia.util.PrefixedDocument;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.Resource;

public final class ApiSettings extends PrefixedDocument {

	private static final String basePath2;

	/**
	 * Location used by the 301 redirect below: encodedStrings[13], then the inherited basePath,
	 * then the docs prefix encodedStrings[4].
	 */
	public String getDocsPath() {
		return encodedStrings[13] + basePath + encodedStrings[4];
	}

	/**
	 * The only instance, since the constructor is private; it is assigned in the static block once
	 * the string table exists.
	 */
	public static final ApiSettings INSTANCE;

	private ApiSettings() {
		super(encodedStrings[12]);
}

	@Override
	public String getName() {
		return basePath + encodedStrings[1];
	}

	@Override
	public String getType() {
		return encodedStrings[17];
	}

	@Override
	public boolean isCacheable() {
		return true;
	}

	@Override
	protected HttpResponse2 buildResponse(HttpRequest2 request) {
		// Read before any routing so the final FocusState.update can pass its negation, after the
		// response is built.
		boolean awayFromFocus = FocusState.isAway();
		String path = request.path;
		
		// Generated-document route: the document is built from ImportResult.repositories and
		// serialized with both formatting flags set, unless a cached or not-modified response is
		// available.
		if (path.equals(encodedStrings[0])) {
			HttpResponse2 cached = cachedResponse(request);
			if (cached != null)
				return cached;

			String rootUrl = request.getRoot().path;
			rootUrl = rootUrl.substring(0, rootUrl.length() - encodedStrings[6].length()) + encodedStrings[2];
			
			String content = JsonUtil.serialize(VadlDoc2.INSTANCE.generate(ImportResult.repositories).toDocument(), true, true);
			return HttpResponse2.xmlText(content);
		}
		
		if (ApiDocs.staticDocs.hasEntry(request)) {
			HttpResponse2 cached = cachedResponse(request);
			if (cached != null)
				return cached;

			// A null result here falls through to the remaining routes instead of ending the
			// request.
			HttpResponse2 r = ApiDocs.staticDocs.serveFile(ImportResult.repositories, request);
			if (r != null)
				return r;
		}

		if (path.equals(encodedStrings[10])) {
			HttpResponse2 cached = cachedResponse(request);
			if (cached != null)
				return cached;

			return DocsClassHandler.handleRequest(ImportResult.repositories, request);
		}
		
		if (path.equals(""))
			return request.permanentRedirect(encodedStrings[19]);

		// Both of these paths answer 301 with getDocsPath() as the text, rather than through
		// request.permanentRedirect like the neighbouring routes.
		if (path.equals(encodedStrings[9]) || path.equals(encodedStrings[16]))
			return HttpResponse2.withStatus(HttpStatus2.CODE_301_MOVED_PERMANENTLY, "" + getDocsPath());

		if (path.equals(encodedStrings[8]) || path.equals(encodedStrings[20]))
			return request.permanentRedirect(encodedStrings[18]);

		if (path.equals(encodedStrings[5]))
			return request.redirectToRoot();

		// Paths under the docs prefix check the cache first, then get encodedStrings[7] appended
		// before the file lookup.
		if (path.startsWith(encodedStrings[4]) && path.endsWith("")) {
			HttpResponse2 cached = cachedResponse(request);
			if (cached != null)
				return cached;

			path += encodedStrings[7];
		}

		final Resource resource = findFile(path);
		// For docs paths, a resource that is missing, a container without a default child, or one
		// whose bytes are null or fail to read, sends the client to the root instead of an error
		// page.
		if (path.startsWith(encodedStrings[4]) && !path.endsWith("")) {
			HttpResponse2 cached = cachedResponse(request);
			if (cached != null)
				return cached;

			if (resource == null)
				return request.redirectToRoot();
			if (resource.isContainer() && resource.getDefaultChild() == null)
				return request.redirectToRoot();
			try {
				if (resource.getBytes() == null)
					return request.redirectToRoot();
			} catch (java.io.IOException e) {
				return request.redirectToRoot();
			}
		}

		// A non-200 response from notFoundResponse is final. A null result means the response is
		// built from the resource itself, and then passed through FeatureGate.
		HttpResponse2 r = StaticFileHandler.notFoundResponse(request, resource);
		if (r != null && r.statusCode != HttpStatus2.CODE_200_OK)
			return r;
			
		if (r == null)
			r = HttpResponse2.fromResource(resource);
		
		if (r != null)
			r = FeatureGate.applyIfEnabled(r);
		
		if (r != null && r.statusCode == HttpStatus2.CODE_200_OK) {

			// The template page gets bean data only when a bean resolves for the fixed key
			// encodedStrings[14].
			if (ValueUtils.equalObjects(r.path, Constants.templatePath)) {
				final String beanKey = encodedStrings[14];
				Bean bean = ViewContext.loadResolve(request, beanKey);
				if (bean != null) {
					
					// After the negation, exclusive is true only when a ServerConfig exists and is
					// not shared.
					boolean exclusive = ServerConfig.get() == null || ServerConfig.get().isShared();
					exclusive = !exclusive;
					
					StringBuilder js = new StringBuilder();
			        StringBuilder header = new StringBuilder();

					ViewContext.appendBeanInfo(request.secure, beanKey, bean, header, exclusive, js);
					// The header text must be a single line; it is put in front of the original
					// body, and the collected script text is appended to the response's header.
					if (header.length() > 0) {
						assert header.indexOf("\n") < 0;
						header.append(r.getBodyText());
						r = r.withEncodedBody(header.toString());
						r = r.withQuotedHeader(r.getUnquotedHeader()+js, true);
					}
				}
			}
		}
		
		// Focus state is updated only outside a bean session.
		if (BeanSession.getCurrent() == null)
			FocusState.update(!awayFromFocus);
		return r;
	}

	/**
	 * The not-modified check wins over the cache lookup; a null result tells the caller to build
	 * the response itself.
	 */
	private HttpResponse2 cachedResponse(HttpRequest2 request) {		
		HttpResponse2 r = Item.checkNotModified(request);
		if (r != null)
			return r;

		r = Item.lookupCached(request);
		if (r != null)
			return r;
		
		return null;
	}

	/**
	 * Lookups are resolved by StaticFileHandler under the fixed prefix encodedStrings[15], which
	 * keeps them inside one source tree.
	 */
	public Resource findFile(String path) {
		String prefix = encodedStrings[15];
		if (!path.startsWith(""))
			path = "" + path;
		return StaticFileHandler.resolveSource(prefix + path);
	}

	/**
	 * Fixed strings indexed by the routes, names and paths above; it holds 21 slots.
	 */
	private static final String[] encodedStrings;

	static {
		String[] decoded = new String[21];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\f';
		int pos = -1;
		// Both ways out of this block assign encodedStrings before constructing INSTANCE, since
		// the constructor reads the table.
		if (dataLength == 0) {
			encodedStrings = decoded;
			basePath2 = encodedStrings[4];
			INSTANCE = new ApiSettings();
		} else outer: while (true) {
			int key = 126;
			pos++;
			String chunk = data.substring(pos, pos + chunkLength);
			int pass = -1;
			while (true) {
				int currentPass = pass;
				int passCopy = pass;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int keyValue = key;
				int state;
				if (charCount <= 1) {
					state = 0;
				} else {
					state = 1;
				}
				while (true) {
					if (state != 0) {
						int remaining = limit;
						char[] source = buffer;
						int keyCopy = keyValue;
						limit = remaining;
						if (remaining <= index) {
							String value = new String(buffer).intern();
							int limitCopy = limit;
							switch (currentPass) {
							case 0:
								decoded[count++] = value;
								if ((pos += chunkLength) < dataLength) {
									chunkLength = data.charAt(pos);
									break;
								}
								encodedStrings = decoded;
								basePath2 = encodedStrings[4];
								INSTANCE = new ApiSettings();
								break outer;
							default:
								decoded[count++] = value;
								if ((pos += chunkLength) < dataLength) {
									chunkLength = data.charAt(pos);
									continue outer;
								}
								data = "";
								dataLength = "".length();
								chunkLength = '\b';
								pos = -1;
								break;
							}
							key = 109;
							pos++;
							chunk = data.substring(pos, pos + chunkLength);
							pass = 0;
							break;
						}
						state = 0;
						continue;
					}
					int mask = keyValue;
					char[] target = buffer;
					int targetIndex = index;
					while (true) {
						char[] out = target;
						int outIndex = targetIndex;
						int maskCopy = mask;
						char current = target[targetIndex];
						int salt;
						switch (index % 7) {
						case 0:
							salt = 20;
							break;
						case 1:
							salt = 125;
							break;
						case 2:
							salt = 43;
							break;
						case 3:
							salt = 47;
							break;
						case 4:
							salt = 115;
							break;
						case 5:
							salt = 120;
							break;
						default:
							salt = 12;
							break;
						}
						out[outIndex] = (char) (current ^ (maskCopy ^ salt));
						index++;
						if (keyValue != 0) {
							state = 1;
							break;
						}
						mask = keyValue;
						target = buffer;
						targetIndex = keyValue;
					}
				}
			}
		}
	}
}
