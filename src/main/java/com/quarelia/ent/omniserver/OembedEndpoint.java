/*
 * Answers oEmbed lookups through a single shared instance, which the static initialiser creates
 * once the string table is filled. buildResponse checks a chain of server preconditions and parses
 * the query. It then requires the requested URL's host to equal the resolved HTTP or HTTPS base,
 * maps the URL to a local path through the server context's handler, and returns a JSON object
 * holding that path, the matched base, the requested size and an HTML snippet. getEmbedBaseUrl
 * repeats most of the same checks without a request and returns the resolved base URL with a table
 * suffix, or null when any check fails. The table must be filled before the constructor runs,
 * because the constructor passes one of its entries to the superclass.
 */
package com.quarelia.ent.omniserver;

import com.google.gson.JsonObject;
import com.quarelia.bean.Bean;
import com.quarelia.bean.JsonUtil;
import com.quarelia.CheckableOptionGroup;
import com.quarelia.ent.omniserver.xml.BaseUrlResolver;
import com.quarelia.ent.omniserver.xml.OmniscopeServerConfigContainer;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Locales;
import com.quarelia.util.MessageFormatter;
import com.quarelia.util.PrefixedDocument;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.ValueUtils;

import java.util.Map;

/**
 * Serves oEmbed requests on the base URL of the server.
 */
public final class OembedEndpoint extends PrefixedDocument {
    /**
     * Assigned as the last step of the static initialiser, after strings, so that the constructor
     * can read the table.
     */
    public static final OembedEndpoint INSTANCE;

    /**
     * Private and called only from the static initialiser, so INSTANCE is the one object of this
     * class.
     */
    private OembedEndpoint() {
        super(strings[12]);
    }

    @Override
    public String getPath() {
        return this.basePath;
    }

    /**
     * Each failed precondition returns 503 with a localised message before any request data is
     * read. A path that differs, or a missing or empty url parameter, returns null rather than an
     * error response.
     */
    @Override protected HttpResponse2 buildResponse(HttpRequest2 request) {
        // Read once on entry but compared with zero only after the response is built.
        final int state = CheckableOptionGroup.getState();

        ServerContext context = ServerContext.getInstance();
        if (context == null) {
            return HttpResponse2.textWithFlag(HttpStatus2.CODE_503_SERVICE_UNAVAILABLE, MessageFormatter.getMessage(strings[31]), false);
        }

        OmniscopeServerConfigContainer config = context.getConfig();

        // Web access enabled?
        if (!config.globalConfig.networkingConfig.isWebServerEnabled()) {
            return HttpResponse2.textWithFlag(HttpStatus2.CODE_503_SERVICE_UNAVAILABLE, MessageFormatter.getMessage(strings[16]), false);
        }

        // An external base URL needs to be configured.
        if (config.globalConfig.networkingConfig.baseExternalUrl == null) {
            return HttpResponse2.textWithFlag(HttpStatus2.CODE_503_SERVICE_UNAVAILABLE, MessageFormatter.getMessage(strings[15]), false);
        }

        // oEmbed needs to be enabled.
        if (!ValueUtils.equalObjects(config.globalConfig.networkingConfig.enableOembedEndpoint, Boolean.TRUE)) {
            return HttpResponse2.textWithFlag(HttpStatus2.CODE_503_SERVICE_UNAVAILABLE, MessageFormatter.getMessage(strings[9]), false);
        }

        // Check that the address has been resolved OK.
        BaseUrlResolver resolvedBaseUrl = config.globalConfig.networkingConfig.createUrlResolver();
        // A new resolver is built on every request rather than cached, and its validity is checked
        // before the path is looked at.
        if (!resolvedBaseUrl.isValid()) {
            return HttpResponse2.textWithFlag(HttpStatus2.CODE_503_SERVICE_UNAVAILABLE, MessageFormatter.getMessage(strings[0]), false);
        }

        // Check the OEMBED path is right.
        if (!request.path.equals(strings[4])) {
            // Only one exact path string is accepted, and String.equals compares it
            // case-sensitively.
            return null;
        }

        // Receive the OEmbed request.
        Map<String, String> params = request.queryParams;
        // A missing query map gives 400. An empty map passes this check and ends with null at the
        // url check below.
        if (params == null) {
            return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, strings[27], false);
        }

        // Requested dimensions, with defaults.
        final String maxWidthStr = params.get(strings[24]);
        // Missing dimensions fall back to table defaults. The values are never parsed as numbers,
        // so any text reaches the JSON unchanged and reaches the HTML escaped.
        final String maxWidth = maxWidthStr != null ? maxWidthStr : strings[7];
        final String maxHeightStr = params.get(strings[18]);
        final String maxHeight = maxHeightStr != null ? maxHeightStr : strings[28];

        // A format can be requested but only if it's supported.
        final String formatSt = params.get(strings[6]);
        // An absent format is allowed. Any other value than the single supported one gets 501 with
        // an empty body.
        if (formatSt != null && !formatSt.equals(strings[20])) {
            return HttpResponse2.textWithFlag(HttpStatus2.CODE_501_NOT_IMPLEMENTED, "", false);
        }

        // Get the URL being requested.
        final String ref = params.get(strings[2]);
        if (ref == null || ref.isEmpty()) {
            return null;
        }

        String url2 = ref;
        if (!url2.endsWith("")) {
            url2 += "";
        }

        // The host part of the URL has to match the resolved base URL.
        String host = UrlUtil.parseHost(url2);
        if (host == null) {
            return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, strings[1], false);
        }
        String matchedBaseUrl;
        String httpUrl = resolvedBaseUrl.getHttpUrl();
        String httpsUrl = resolvedBaseUrl.getHttpsUrl();
        // Only the host side is lower-cased, using a fixed locale, while the resolver's URLs are
        // compared as returned. The scheme choice then tests the original, un-lowered host:
        // httpsUrl if it starts with a table entry, httpUrl otherwise.
        if (host.toLowerCase(Locales.CASE_LOCALE).equals(httpUrl) || host.toLowerCase(Locales.CASE_LOCALE).equals(httpsUrl)) {
            matchedBaseUrl = host.startsWith(strings[11]) ? httpsUrl : httpUrl;
        } else {
            // No match.
            return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, strings[1], false);
        }

        // Normalise the url path to remove the base URL so that it matches the paths locally.
        String externalUrl = config.globalConfig.networkingConfig.baseExternalUrl;
        int idx = url2.indexOf(externalUrl);
        // indexOf takes the first occurrence of the external base. For example, a 12-character
        // base found at index 0 leaves the URL from index 12 onward as the local path.
        String localPath = url2.substring(idx + externalUrl.length());

        // Resolve the path.
        String relativePath = context.getHandler().resolve(request, localPath);
        // An unresolvable local path gives 404 with an empty body; the resolved path becomes the
        // JSON's relative path.
        if (relativePath == null) {
            return HttpResponse2.textWithFlag(HttpStatus2.CODE_404_NOT_FOUND, "", false);
        }

        // Each value spliced into the HTML is escaped first, while the JSON below receives the
        // unescaped width and height.
        final String html = strings[25] + escapeHtml(maxWidth) + strings[8] + escapeHtml(maxHeight) + strings[17] + escapeHtml(url2) + strings[22];

        // Construct the JSON response.
        JsonObject jo = new JsonObject();
        jo.addProperty(strings[23], strings[32]);
        jo.addProperty(strings[21], strings[26]);
        jo.addProperty(strings[10], strings[30]);
        jo.addProperty(strings[13], matchedBaseUrl);
        jo.addProperty(strings[3], relativePath);
        jo.addProperty(strings[14], maxWidth);
        jo.addProperty(strings[5], maxHeight);
        jo.addProperty(strings[29], html);

        String jsonStr = JsonUtil.serialize(jo, true, true);

        String x2 = jsonStr;
        HttpResponse2 response2 = HttpResponse2.xmlText(x2);
        if (state == 0) {
            Bean.reset(new String[5]);
        }
        return response2;
    }

    /**
     * Replaces the five characters that matter in HTML text and in single- or double-quoted
     * attributes, one character at a time. For example, a<"b becomes a&lt;&quot;b. The builder
     * starts at the input length and grows as entities lengthen the output.
     */
    private static String escapeHtml(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c); break;
            }
        }
        return sb.toString();
    }

    /**
     * Uses the same gates as buildResponse except the external-base-URL check, and tests resolver
     * validity before the oEmbed flag. Any failure yields null instead of a response.
     */
    public static String getEmbedBaseUrl() {
        ServerContext context = ServerContext.getInstance();
        if (context == null) {
            return null;
        }
        OmniscopeServerConfigContainer config = context.getConfig();

        // Web access enabled?
        if (!config.globalConfig.networkingConfig.isWebServerEnabled()) {
            return null;
        }

        // Check that the address has been resolved OK.
        BaseUrlResolver resolvedBaseUrl = config.globalConfig.networkingConfig.createUrlResolver();
        if (!resolvedBaseUrl.isValid()) {
            return null;
        }

        // oEmbed needs to be enabled.
        if (!ValueUtils.equalObjects(config.globalConfig.networkingConfig.enableOembedEndpoint, Boolean.TRUE)) {
            return null;
        }

        return resolvedBaseUrl.getUrl() + strings[19];
    }

    /**
     * Filled only by the static block; the methods above depend on each entry's fixed index, so
     * reordering entries changes behaviour.
     */
    private static final String[] strings;

    static {
        // Decodes the string table from two packed blocks of length-prefixed, key-shifted segments.
        String[] decoded = new String[33];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char segmentLength = 'C';
        int seed = 41;
        boolean lastBlock = false;
        int pos = -1;
        // The character just before each segment gives its length: pos steps past it, the segment
        // is read, then pos lands on the next length character. When the first block runs out, the
        // loop restarts on a second block with its own seed and first length; running out a second
        // time ends it.
        if (packedLength > 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
            int charIndex = 0;
            do {
                int key;
                // The key cycles through seven values by character position. Because each
                // character is XORed with seed ^ key, the same position uses a different mask in
                // each block.
                switch (charIndex % 7) {
                    case 0:
                        key = 102;
                        break;
                    case 1:
                        key = 108;
                        break;
                    case 2:
                        key = 19;
                        break;
                    case 3:
                        key = 54;
                        break;
                    case 4:
                        key = 39;
                        break;
                    case 5:
                        key = 24;
                        break;
                    default:
                        key = 51;
                        break;
                }
                chars[charIndex] = (char) (chars[charIndex] ^ (seed ^ key));
                charIndex++;
            } while (charIndex < chars.length);
            // intern makes equal entries share one String instance.
            decoded[count++] = new String(chars).intern();
            pos += segmentLength;
            if (pos < packedLength) {
                segmentLength = packed.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            lastBlock = true;
            packed = "";
            packedLength = "".length();
            segmentLength = '\t';
            seed = 106;
            pos = -1;
        }
        strings = decoded;
        INSTANCE = new OembedEndpoint();
    }

}
