package com.quarelia.queryapi.rest;

import com.quarelia.util.FormatSettings;
import com.google.common.base.Stopwatch;
import com.google.gson.JsonElement;
import com.quarelia.Colors2;
import com.quarelia.RetainedMarker;
import com.quarelia.bean.JsonUtil;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.bean.restapi.docs.DocsRouter;
import com.quarelia.queryapi.Connection2;
import com.quarelia.queryapi.QueryApiBean;
import com.quarelia.queryapi.QueryException3;
import com.quarelia.queryapi.TraceNode;
import com.quarelia.util.ActivityLog;
import com.quarelia.util.DiagnosticContext;
import com.quarelia.util.HttpMethod2;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Releasable;
import com.quarelia.util.ResponseException;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.WrappedException;

import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang.StringUtils;

@RetainedMarker
public class RestRequestHandler {

    private static final String[] strings = decodeStrings();

    public static final String pathConstant = "";
    public static final JsonBinder defaultVersion = JsonBinder.plainInstance;

    private static String[] decodeStrings() {
        String[] table = new String[11];
        int count = unpack("", '-', 124, table, 0);
        unpack("", '\u0003', 86, table, count);
        return table;
    }

    // Entries are stored back to back, each preceded by a length character except the first, whose length is given
    private static int unpack(String packed, int firstLength, int key, String[] table, int index) {
        final int[] mask = {121, 80, 99, 50, 68, 38, 44};
        int length = firstLength;
        int pos = -1;
        if (packed.length() == 0) return index;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + length).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
            }
            table[index++] = new String(chars).intern();
            pos += length;
            if (pos >= packed.length()) {
                return index;
            }
            length = packed.charAt(pos);
        }
    }

    public static final JsonBinder parseVersion(String s) {
        return JsonBinder.of(s);
    }

    private RestRequestHandler(HttpRequest2 request, Connection2 connection, String basePath, FormatSettings options) {
        this.request = Objects.requireNonNull(request);
        this.queryEngine = Objects.requireNonNull(connection);
        this.basePath = Objects.requireNonNull(basePath);
        this.options = Objects.requireNonNull(options);
    }

    private final HttpRequest2 request;
    private final Connection2 queryEngine;
    private final String basePath;
    private final FormatSettings options;

    /**
     * @return response, or null if not handled
     * @throws QueryException3
     */
    public HttpResponse2 handleRequest() throws QueryException3 {

        // Don't handle this request if its path does not start with the base path 
        if (!pathStartsWith(request, basePath)) {
            return null;
        }

        int numToCut = 0;
        final String version = extractVersion(request);
        if (version != null) {
            numToCut += version.length() + 1; // +1 for the separator after the version
        }
        numToCut += basePath.length();
        final String newPath = request.path.substring(numToCut);

        if (RequestHook.instance != null) {
            HttpResponse2 rHook = RequestHook.instance.handle(request);
            if (rHook != null) {
                return rHook;
            }
        }

        return handleApiRequest(request.withPathSuffix(newPath));
    }

    public HttpResponse2 getDocumentation() throws LocalizedException2 {
        return DocsRouter.find(request, basePath);
    }

    private HttpResponse2 handleApiRequest(HttpRequest2 request) throws QueryException3 {
        // Route the request on the shared executor
        return Colors2.executor.call(() -> routeRequest(request));
    }

    private HttpResponse2 routeRequest(HttpRequest2 request) throws QueryException3 {
        String path = request.path;
        if (path.equals("")) {
            return request.redirectToRoot();
        }
        if (path.equals("")) {
            return HttpResponse2.textWithDefault(request.getRoot().path + strings[8].substring(1));
        }

        // Let QueryAPIDocs handle it if it can
        final HttpResponse2 handledByDocs = QueryApiDocs.INSTANCE.load(request);
        if (handledByDocs != null) {
            return handledByDocs;
        }

        // Extract any payload in the body
        final String payload;
        try {
            payload = extractPayload(request);
        } catch (ResponseException ex) {
            return ex.response;
        }

        // Execute Query API request in a new log scope
        final ActivityLog log = MessageDialogs.pushScope();
        HttpResponse2 result;
        try {
            result = executeRequest(request.parseMethod(), path, payload, queryEngine, options, request.getRoot().uri);
        } catch (Throwable ex) {
            log.logMessage(strings[0]);
            throw ex;
        }
        log.logMessage(strings[2]);
        return result;
    }

    public static String extractPayload(final HttpRequest2 request) throws ResponseException {
        if (!request.isTextBody()) {
            return null;
        }

        final String payload;
        if (!request.isFormEncoded()) {
            payload = request.isTextBody() ? request.getBodyText() : null;
        } else {
            final Map<String, String> formParams = request.parseFormBody();
            final String params = formParams.get(strings[3]);
            if (params == null) {
                throw new ResponseException(HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, strings[5], false));
            }
            payload = UrlUtil.decode(params.replace("", strings[9]));
        }
        return payload;
    }

    public static HttpResponse2 executeRequest(HttpMethod2 method, String path, String payload, Connection2 queryEngine, FormatSettings options, String queryDocUrl) throws QueryException3 {
        JsonBinder version = defaultVersion;
        if (path.startsWith(strings[1])) {
            path = path.substring(strings[6].length());
            int vDel = path.indexOf('/');
            if (vDel >= 0) {
                String verToParse = path.substring(0, vDel);
                path = path.substring(vDel); // remove version prefix
                version = RestRequestHandler.parseVersion(verToParse);
            }
        }

        ApiEndpoint route = ApiEndpoint.match(path, version);
        if (route == null) {
            return null; // Not a known route
        }

        // Setup custom log for query interaction
        TraceNode trace = TraceNode.startTrace(route.getPath(), payload, queryDocUrl);
        Stopwatch clock = Stopwatch.createStarted();

        String errorMessage = null;
        try {

            // Parse input if provided
            JsonElement jEl = null;
            if (payload != null) {
                jEl = JsonUtil.parseString(payload);
            }

            // Some routes accept several items in one request
            RestBatchRequest bRequest = null;
            if (path.startsWith(strings[7]) && !route.hasInput(jEl)) {
                route.setInput((Object) jEl);
                bRequest = new RestBatchRequest(trace, payload, jEl, version);
                bRequest.getJsonText();
                jEl = bRequest.getJsonElement();
            }

            // Prepare binding for JSON
            QueryApiBean bean = route.toBean(jEl);

            // Initialise query cache and execute route
            RequestThreadCache cache = new RequestThreadCache(trace, Optional.ofNullable(bean));
            try {
                cache.startRequest();

                QueryApiBean bean2 = cache.getQuery();
                try (
                        Releasable rBean = DiagnosticContext.pushScoped(() -> bean == null ? strings[10] : bean.describe())) {
                    HttpResponse2 result = route.execute(queryEngine, options, method, bean2, bRequest, trace);

                    trace.logFileTimed(result, clock.elapsed());
                    return result;
                }
            } finally {
                cache.finishRequest();
            }
        } catch (RestApiException ex) {
            trace.logTimedThrowable(clock.elapsed(), ex);
            throw QueryException3.ofRestError(ex, errorMessage);
        } catch (QueryException3 ex) {
            trace.logTimedThrowable(clock.elapsed(), ex);
            throw ex;
        } catch (WrappedException ex) {
            trace.logTimedThrowable(clock.elapsed(), ex);
            throw ex;
        } catch (RuntimeException | Error ex) {
            trace.logTimedThrowable(clock.elapsed(), ex);
            throw ex;
        }
    }

    public static boolean pathStartsWith(final HttpRequest2 request, final String basePath) {
        final String v = extractVersion(request);
        final String path = (v == null) ? request.path : request.path.substring(v.length() + 1); // +1 for the separator after the version
        return path.startsWith(basePath);
    }

    public static String extractVersion(final HttpRequest2 request) {
        final String path = request.path;
        if (!path.startsWith("")) {
            return null;
        }

        final String[] pathSegements = path.split("");
        if (pathSegements.length <= 1 || pathSegements[1].length() != 32) {
            return null;
        }

        if (!StringUtils.isAlphanumeric(pathSegements[1])) {
            return null;
        }
        return pathSegements[1];
    }

    public static RestRequestHandler create(HttpRequest2 request, Connection2 connection, FormatSettings options) {
        return new RestRequestHandler(request, connection, strings[4], options);
    }
}
