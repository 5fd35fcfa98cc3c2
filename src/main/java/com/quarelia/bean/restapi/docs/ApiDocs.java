/*
 * Serves an API module's documentation: a JSON schema, a Docson schema, class pages and static
 * files. buildResponse lets Item.preHandle answer first; otherwise handle matches the remaining
 * path against entries of the strings table. Unmatched paths go to staticDocs and finally to
 * resources under DocsInit's package path. The table is filled once, when the class loads, and the
 * constructor takes its base path from it. Subclasses supply the Swagger model, title, description
 * and resource builder. buildSchema and buildDocson each build a fresh Swagger per call and set
 * its description through describe.
 */
package com.quarelia.bean.restapi.docs;

import com.google.gson.JsonObject;
import com.quarelia.bean.JsonUtil;
import com.quarelia.bean.restapi.ApiModule;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.docs.docson.DocsonSchemaWriter;
import com.quarelia.bean.restapi.docs.swagger.DocsInit;
import com.quarelia.bean.restapi.docs.swagger.Swagger;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.Item;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLocator;

import java.util.Set;

public abstract class ApiDocs extends AbstractDocsEndpoint {

	/** Per-position XOR values used to decode {@link #strings}. */
	private static final int[] XOR_KEYS = { 36, 36, 36, 50, 56, 107, 72 };

	private static final String[] strings;

	static {
		// Nine slots are shared by both chunks: the first call returns the next free index and the
		// second continues from there.
		final String[] decoded = new String[9];
		final int count = decodeChunk("", 12, 4, decoded, 0);
		decodeChunk("", 22, 121, decoded, count);
		strings = decoded;
	}

	/** Decodes length-prefixed, XOR-obscured strings from {@code data} into {@code target}; returns the next free index. */
	private static int decodeChunk(final String data, int length, final int key, final String[] target, int index) {
		int pos = 0;
		if (data.length() == 0) return index;
		while (true) {
			final char[] chars = data.substring(pos, pos + length).toCharArray();
			int i = 0;
			do {
				chars[i] = (char) (chars[i] ^ (key ^ XOR_KEYS[i % 7]));
				i++;
			} while (i < chars.length);
			target[index++] = new String(chars).intern();
			pos += length;
			if (pos >= data.length()) {
				return index;
			}
			length = data.charAt(pos);
			pos++;
		}
	}

	public static final String META_PATH = "/meta";

	/**
	 * Must stay below the static block that assigns strings; a static initializer placed above it
	 * could not read the array.
	 */
	private static final String SWAGGER_PATH = strings[1];

	public static final String SCHEMA_PATH = "/schema.json";
	/**
	 * Not final, but StaticDocs reads it in its constructor when staticDocs is created just below.
	 * A later change does not move the prefix of the existing staticDocs.
	 */
	public static String DOCSON_PATH = "/docson";

	public static final StaticDocs staticDocs = new StaticDocs();

	private final ApiModule api;

	public String getName() { return this.api.namespace; }

	@Override
	protected final HttpResponse2 buildResponse(final HttpRequest2 request) {
		// A non-null result from Item.preHandle ends the request before any documentation is
		// built.
		final HttpResponse2 response = Item.preHandle(request);
		if (response != null) {
			return response;
		}
		return this.handleLive(request);
	}

	protected abstract ParameterDocBuilder getResources();

	private String baseUrl;
	/**
	 * Stores baseUrl, which only describe reads for the global endpoint; the inherited basePath is
	 * left unchanged.
	 */
	public void setBasePath(final String basePath) {
		this.baseUrl = basePath;
	}

	
	protected HttpResponse2 handleGlobal(final HttpRequest2 request) {
		return this.handle(request, DocsRequest.GLOBAL_READ_ONLY_ENDPOINT);
	}
	
	protected HttpResponse2 handleLive(final HttpRequest2 request) {
		return this.handle(request, DocsRequest.LIVE_ENDPOINT);
	}
	
	/**
	 * Exact path matches are tried in order. If a staticDocs match yields null, control falls
	 * through to handleStatic.
	 */
	protected HttpResponse2 handle(final HttpRequest2 request, final DocsRequest docsRequest) {
		final String fullPath = request.path;
		if (fullPath.equals(strings[6])) {
			final String baseUrl = this.resolve(request, fullPath, docsRequest);
			return HttpResponse2.jsonText(JsonUtil.serialize(this.buildSchema(baseUrl , docsRequest), true, true));
		}
		else if (fullPath.equals(strings[0])) {
			return HttpResponse2.jsonText(JsonUtil.serialize(this.buildDocson(docsRequest), true, true));
		}
		else if (fullPath.equals(strings[3])) {
			return DocsClassHandler.handleRequest(this.api, request);
		}
		else if (ApiDocs.staticDocs.hasEntry(request)) {
			// serveFile strips staticDocs' own prefix from this request again, so hasEntry must
			// hold first, as checked above.
			final HttpResponse2 response = ApiDocs.staticDocs.serveFile(this.api, request);
			if (response != null) {
				return response;
			}
		}
		return handleStatic(request);
	}

	String resolve(final HttpRequest2 request, final String fullPath, final DocsRequest docsRequest) {
		return docsRequest.resolveBaseUrl(this, request, fullPath);
	}

	public ApiDocs(final ApiModule api) {
		// super runs before api is assigned, so the base path can depend only on the static table.
		super(strings[8]);
		this.api = api;
	}

	public JsonObject buildDocson(final DocsRequest docsRequest) {
		final Swagger swagger = this.createSwagger(docsRequest);
		// Replaces whatever description createSwagger set.
		swagger.info.description = this.describe(docsRequest);
		return new DocsonSchemaWriter(this.api, strings[7]).writeSchemas(getApiClasses(swagger), isEnabled());
	}

	private String describe(final DocsRequest docsRequest) {
		// The global read-only case builds the text from getResources using baseUrl from
		// setBasePath, which stays null if that was never called. Every other case asks the
		// subclass.
		if (docsRequest == DocsRequest.GLOBAL_READ_ONLY_ENDPOINT) return this.getResources().setBasePath(baseUrl).build();
		else return this.getDescription(docsRequest);
	}

	protected abstract String getTitle();
	/**
	 * Defaults to false; buildDocson passes it to writeSchemas, and subclasses may override it.
	 */
	public boolean isEnabled() {
		return false;
	}

	// JSON-Schema
	public JsonObject buildSchema(final String baseUrl, final DocsRequest docsRequest) {
		final Swagger swagger = this.createSwagger(docsRequest);
		swagger.info.description = describe(docsRequest);
		// Keeps a basePath that createSwagger already set and fills it with the resolved URL only
		// when it is missing.
		if (swagger.basePath == null) {
			swagger.basePath = baseUrl;
		}

		final JsonObject schema = JsonBinder.lenientAlias.toJsonObject(swagger);

		// The definitions come from a second DocsonSchemaWriter whose table entry has its first
		// character dropped by substring(1).
		schema.add(strings[2], new DocsonSchemaWriter(this.api, strings[4].substring(1)).writeDefinitions(getApiClasses(swagger)));

		return schema;
	}

	protected Set<Class<? extends ReflectiveBean>> getApiClasses(final Swagger swagger) {
		return swagger.getReferencedClasses(this.api);
	}

	protected abstract Swagger createSwagger(final DocsRequest request);

	protected abstract String getDescription(DocsRequest docsRequest);

	private static HttpResponse2 handleStatic(final HttpRequest2 request) {
		return resolveResource(request, DocsInit.getPackagePath());
	}

	private static HttpResponse2 resolveResource(final HttpRequest2 request, final String packagePath) {
		String fullPath = request.path;
		// An empty path is mapped to a default file name from the table.
		if (fullPath.equals("")) {
			fullPath += strings[5];
		}
		final Resource resource = ResourceLocator.find(packagePath + fullPath);
		if (resource == null) {
			// A missing resource redirects to the current page rather than returning a 404.
			return request.redirectToCurrent();
		}
		return HttpResponse2.fromResource(resource);
	}
}
