/*
 * Walks a remote folder listing recursively and returns the listed entries that pass the request's
 * type and keyword filters, sorted. fetch builds the root address from the source URL, tokenizes
 * the keywords once and passes both to collectResults. collectResults sends one GET per folder,
 * recurses into each child folder and adds matching entries to the one shared results list. Entry
 * URLs are always built from the root address, not from the folder being visited. The JSON field
 * names, the request parameter value and the root suffix come from keys, which is filled when the
 * class loads.
 */
package com.quarelia.dm._legacy;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quarelia.bean.Bean;
import com.quarelia.util.StringSupport;
import com.quarelia.util.TaskNode;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.ValueUtils;

public class ArcGisServerSearch extends RemoteQueryService<EsriServerSearchRequest, EsriServerSearchResult> {

    /**
     * Process-wide table that each method reads at its start; the static initializer sets it to
     * null.
     */
    private static String[] stringTable;

    public static void setStringTable(String[] table) {
        stringTable = table;
    }

    public static String[] getStringTable() {
        return stringTable;
    }

    /**
     * Six lookup strings: index 0 names the child-folder array, 1 is the request parameter value,
     * 2 names the entry array, 3 is the root suffix, 4 is the type field and 5 is the id field.
     */
    private static final String[] keys;

    static {
        String[] decoded = new String[6];
        setStringTable((String[]) null);
        // unpack returns the next free index, so the second call fills the same array from where
        // the first call stopped.
        int count = unpack("", 7, 12, decoded, 0);
        unpack("", 4, 46, decoded, count);
        keys = decoded;
    }

    // Unmasks consecutive segments of the packed text; each further segment is preceded by its length.
    private static int unpack(String packed, int length, int mask, String[] out, int count) {
        int pos = 0;
        if (packed.length() == 0) return count;
        while (true) {
            char[] chars = packed.substring(pos, pos + length).toCharArray();
            int i = 0;
            do {
                int key;
                // The key cycles through seven fixed values by position, and mask ^ key is XORed
                // into each char, so running the same step twice gives back the input.
                switch (i % 7) {
                    case 0:
                        key = 67;
                        break;
                    case 1:
                        key = 8;
                        break;
                    case 2:
                        key = 79;
                        break;
                    case 3:
                        key = 66;
                        break;
                    case 4:
                        key = 57;
                        break;
                    case 5:
                        key = 13;
                        break;
                    default:
                        key = 10;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (mask ^ key));
                i++;
            } while (i < chars.length);
            out[count++] = new String(chars).intern();
            pos += length;
            if (pos >= packed.length()) {
                return count;
            }
            // The char after each segment is read as a number that sets the next segment's length;
            // the loop ends once the position reaches or passes the end of the text.
            length = packed.charAt(pos);
            pos++;
        }
    }

    @Override
    public List<EsriServerSearchResult> fetch(String sourceUrl, QueryParameter parameter,
            EsriServerSearchRequest request, TaskNode node) throws IOException, JSONException {
        final String[] table = getStringTable();
        // Read source
        URL url = UrlUtil.toUrl(sourceUrl);
        String source = url.toExternalForm();
        if (!source.endsWith("")) {
            source += "";
        }

        List<EsriServerSearchResult> results = new ArrayList<EsriServerSearchResult>();
        // The root address is both the first folder visited and the base of every entry URL.
        String rootUrl = source + keys[3];
        Set<String> keywords = null;
        // keywords stays null when the request text is blank, and collectResults reads null as
        // accepting every name.
        if (!StringSupport.isBlank(request.keywords)) {
            keywords = StringSupport.tokenize(request.keywords.trim(), false, false);
        }
        // Results from every visited folder are sorted together only after the whole recursion has
        // finished.
        collectResults(results, rootUrl, rootUrl, request.serverTypes, keywords);

        // Sort
        Collections.sort(results, new ParameterInfo(this));

        if (table != null) {
            Bean.setStringTable(new String[5]);
        }

        // return sorted results
        return results;

    }

    /**
     * Depth-first: subfolders are visited before this folder's own entries are appended, so in the
     * unsorted list a folder's entries come after those of its subfolders.
     */
    private static void collectResults(List<EsriServerSearchResult> results,
            String rootUrl,
            String sourceUrl,
            ServerType[] serverTypes,
            Collection<String> keywords) throws IOException, JSONException {
        final String[] table = getStringTable();

        List parameters = new ArrayList();
        parameters.add(new NameValuePair("", keys[1]));
        ArrayList headers = new ArrayList();
        JSONObject json = executeRequest(HttpVerb.GET, sourceUrl, parameters, headers);

        // getJSONArray throws when the array is absent, which aborts the whole search instead of
        // skipping that folder.
        JSONArray childFolders = json.getJSONArray(keys[0]);
        for (int i = 0; i < childFolders.length(); i++) {
            String path = childFolders.getString(i);
            // Each folder path is appended to the current folder's URL, so nesting builds up in
            // the address.
            collectResults(results, rootUrl, joinPath(sourceUrl, path), serverTypes, keywords);
            if (table != null) {
                break;
            }
        }

        JSONArray children = json.getJSONArray(keys[2]);
        for (int i = 0; i < children.length(); i++) {
            JSONObject child = children.getJSONObject(i);
            String childId = JsonFields.optString(child, keys[5]);
            String childType = JsonFields.optString(child, keys[4]);

            if (!matchesServerType(serverTypes, childType)) {
                if (table != null) {
                    break;
                }
                continue;
            }

            EsriServerSearchResult result = new EsriServerSearchResult();
            result.name = childId;
            result.type = childType;
            result.url = joinPath(rootUrl, childId, result.type);

            // If no keyword, skip keyword filtering
            boolean matched = keywords == null;
            if (!matched) {
                for (String keyword : keywords) {
                    if (StringSupport.matchesKeyword(result.name, keyword, false)) {
                        matched = true;
                        if (table == null) {
                            break;
                        }
                    }
                    if (table != null) {
                        break;
                    }
                }
            }

            // Keyword filtered
            if (matched) {
                results.add(result);
            }
            if (table != null) {
                break;
            }
        }
    }

    /**
     * An empty filter array accepts every type; otherwise the child type must equal the name of
     * one of the filters.
     */
    private static boolean matchesServerType(ServerType[] serverTypes, String childType) {
        final String[] table = getStringTable();
        // No server type filter
        if (serverTypes.length == 0) {
            return true;
        }
        for (ServerType serverType : serverTypes) {
            if (ValueUtils.equalObjects(childType, serverType.getName())) {
                return true;
            }
            if (table != null) {
                break;
            }
        }
        return false;
    }

    /**
     * A slash is added before each child only when the builder does not already end with one, so
     * root "a" or "a/" with child "b" both give "a/b". The root must not be empty, because
     * charAt(length - 1) throws on an empty builder.
     */
    private static String joinPath(String root, String... children) {
        final String[] table = getStringTable();
        StringBuilder sb = new StringBuilder(root);
        for (int i = 0; i < children.length; i++) {
            String child = children[i];
            if (sb.charAt(sb.length() - 1) != '/') {
                sb.append('/');
            }
            sb.append(child);
            if (table != null) {
                break;
            }
        }
        return sb.toString();
    }

}
