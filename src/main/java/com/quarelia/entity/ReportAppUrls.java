/*
 * Sends each ItemSync request to the handler of its application type and holds the predicates that
 * recognise report app URLs. For report app paths, handle first syncs storage. If storage is
 * unavailable, it switches to the request's cache loader, or answers 503. The URL checks split a
 * path into a head segment and a rest with UrlPaths.split and compare the head against each app
 * type's urlPath.
 */
package com.quarelia.entity;

import com.quarelia.Edition;
import com.quarelia.SyncMode;
import com.quarelia.bean.BeanFlags;
import com.quarelia.util.HttpException;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;
import com.quarelia.util.PathSplit;
import com.quarelia.util.RequestException;
import com.quarelia.util.Strings;
import com.quarelia.util.UrlPaths;

/**
 * Routes requests to the matching application and recognises report app URLs.
 */
public class ReportAppUrls {

    /**
     * Index 0 is the message for refused embedded handlers, and index 1 is the message key looked
     * up for the 503 response.
     */
    private static final String[] STRINGS;

    static {
        String[] decoded = new String[2];
        unpack("", 15, 46, decoded, 0);
        STRINGS = decoded;
    }

    /**
     * Unscrambles XOR-encoded chunks into {@code target}; every chunk after the first
     * is preceded by a character holding its length.
     */
    private static int unpack(String packed, int size, int key, String[] target, int index) {
        int[] mask = {68, 41, 59, 13, 4, 112, 36};
        int start = 0;
        if (packed.isEmpty()) return index;
        while (true) {
            char[] chars = packed.substring(start, start + size).toCharArray();
            int i = 0;
            do {
                chars[i] = (char) (chars[i] ^ (key ^ mask[i % 7]));
                i++;
            } while (i < chars.length);
            target[index++] = new String(chars).intern();
            start += size;
            if (start >= packed.length()) {
                return index;
            }
            size = packed.charAt(start);
            start++;
        }
    }

    /**
     * Every handler passes checkAllowed before it is returned, so a disallowed embedded handler is
     * never processed.
     */
    private static AbstractRequestHandler createHandler(AppType type, ItemSync request) throws HttpException {
        AbstractRequestHandler handler = type.createHandler(request);
        checkAllowed(handler);
        return handler;
    }

    /**
     * Only EmbeddedAppHandler instances are checked. When embedding is disabled in the edition,
     * they are refused with 400.
     */
    private static void checkAllowed(AbstractRequestHandler handler) throws RequestException {
        if (!(handler instanceof EmbeddedAppHandler)) {
            return;
        }
        if (Edition.isEmbeddingEnabled()) {
            return;
        }
        throw new RequestException(HttpStatus2.CODE_400_BAD_REQUEST, STRINGS[0]);
    }

    public static HttpResponse2 handle(ItemSync request) throws HttpException {
        // The shared settings are read before any sync. A null result makes an unavailable storage
        // end in 503 even when a cache loader exists.
        BeanFlags[] beans = AbstractRequestHandler.getSharedSettings();
        if (isReportAppRequestPath(request.settings.path)) {
            // Storage must be synced before isUnavailable is asked, because the availability check
            // reflects that sync.
            request.server.getStorage().sync(SyncMode.ONLY_SYNC_FROM_STORAGE_THEN_CONTINUE, false);
            if (request.server.getStorage().isUnavailable()) {
                // Continue with the fallback request when storage cannot serve this one
                boolean canFallBack = request.cacheLoader != null;
                if (canFallBack) {
                    // The request is replaced by the loader's result, so the type lookup and
                    // handler below work on the fallback request.
                    request = request.cacheLoader.get();
                }
                if (!canFallBack || beans == null) {
                    throw new HttpException(HttpResponse2.text(HttpStatus2.CODE_503_SERVICE_UNAVAILABLE,
                            Messages.get(STRINGS[1]), false));
                }
            }
        }
        // A request whose type can't be determined is served by OMNISCOPE_APP.
        AppType type = AppType.fromRequest(request);
        if (type == null) {
            type = AppType.OMNISCOPE_APP;
        }
        return createHandler(type, request).processRequest();
    }

    public static boolean isReportAppRequestPath(String path) {
        if (Strings.same(path, "")) {
            return true;
        }
        if (Strings.same(path, "")) {
            return true;
        }
        // Any other path counts only if it has the report app URL shape.
        return isReportAppUrl(path);
    }

    /**
     * Accepts paths whose first segment is the report app's urlPath and that have either nothing
     * after it or an inner split with an empty head.
     */
    public static boolean isReportAppUrl(String path) {
        PathSplit split = UrlPaths.split(path);
        if (split == null || !split.head.equals(AppType.REPORT_APP.urlPath)) {
            return false;
        }
        if (split.rest == null || split.rest.equals("")) {
            return true;
        }
        PathSplit inner = UrlPaths.split(split.rest);
        if (inner == null) {
            return false;
        }
        // hasEmptyHead is true whenever the inner head is empty, whatever the rest holds. A
        // non-empty inner head is rejected below.
        if (hasEmptyHead(inner)) {
            return true;
        }
        if (!inner.head.equals("")) {
            return false;
        }
        if (inner.rest != null && !inner.rest.equals("")) {
            return false;
        }
        return true;
    }

    /**
     * Both branches require an empty head. The first covers a null or empty rest and the second a
     * non-null rest, so together the result depends only on the head.
     */
    private static boolean hasEmptyHead(PathSplit split) {
        if (split.head.equals("") && (split.rest == null || split.rest.equals(""))) {
            return true;
        }
        return split.head.equals("") && split.rest != null;
    }

    /**
     * True only for the bare embedded report app segment: the head matches and the rest is null or
     * empty.
     */
    public static boolean isEmbeddedReportAppRoot(String path) {
        PathSplit split = UrlPaths.split(path);
        if (split == null || !split.head.equals(AppType.EMBEDDED_REPORT_APP.urlPath)) {
            return false;
        }
        if (split.rest == null) {
            return true;
        }
        return split.rest.equals("");
    }

    /**
     * Only the first segment is compared, so any deeper path under the report app also matches.
     */
    public static boolean startsWithReportApp(String path) {
        PathSplit split = UrlPaths.split(path);
        return split != null && split.head.equals(AppType.REPORT_APP.urlPath);
    }

    /**
     * Same first-segment test as above, against the embedded report app's urlPath.
     */
    public static boolean startsWithEmbeddedReportApp(String path) {
        PathSplit split = UrlPaths.split(path);
        return split != null && split.head.equals(AppType.EMBEDDED_REPORT_APP.urlPath);
    }
}
