/*
 * Fetches a JSON description from a URL and reduces it to a small map of level bounds, or returns
 * null when the description doesn't qualify. fetchTileInfo sends one GET, takes a nested object
 * from the reply, requires a 256 by 256 size and an accepted wkid through isSupportedTile, then
 * scans the levels array. Field names, the parameter value, the accepted wkid values and the
 * result keys all come from lookupStrings, which is filled once when the class loads.
 */
package com.quarelia.dm._legacy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quarelia.bean.Bean;
import com.quarelia.util.ValueUtils;

class TileInfoSource extends HttpHelper {

    /**
     * Twelve strings, filled by two unpack calls.
     */
    private static final String[] lookupStrings;

    static {
        String[] decoded = new String[12];
        // The returned count lets the second call continue in the same array.
        int count = unpack("", 8, 18, decoded, 0);
        unpack("", 6, 37, decoded, count);
        lookupStrings = decoded;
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
                // Each char is XORed with mask ^ key, where the key cycles through seven fixed
                // values by position.
                switch (i % 7) {
                    case 0:
                        key = 97;
                        break;
                    case 1:
                        key = 89;
                        break;
                    case 2:
                        key = 32;
                        break;
                    case 3:
                        key = 4;
                        break;
                    case 4:
                        key = 1;
                        break;
                    case 5:
                        key = 16;
                        break;
                    default:
                        key = 8;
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
            // The char after each segment sets the next segment's length.
            length = packed.charAt(pos);
            pos++;
        }
    }
    
    /**
     * Returns null when the nested object is missing, the size is not 256 by 256, the wkid is not
     * accepted, or the levels array is empty. When the levels array is absent altogether, the
     * method returns an empty map, not null.
     */
    static Map<String, Object> fetchTileInfo(String tileUrl) throws IOException, JSONException {
        Map<String, Object> result = new HashMap<String, Object>();
        
        List parameters = new ArrayList();
        int[] flags = ArcGisServerSource.getFlags();
        parameters.add(new NameValuePair("", lookupStrings[8])); 
        ArrayList headers = new ArrayList();
        JSONObject json = JsonFields.optJSONObject(
            executeRequest(HttpVerb.GET, tileUrl, parameters, headers), 
            lookupStrings[0]);
        if (json == null) {
            return null;
        }
        int w = JsonFields.optInteger(json, lookupStrings[6]);
        int h = JsonFields.optInteger(json, lookupStrings[7]);
        // Both sizes must be exactly 256; 256 by 512, for example, is rejected.
        if (w != 256 || h != 256) {
            return null;
        }
        if (!isSupportedTile(json)) {
            return null;
        }
        
        JSONArray levelsArray = JsonFields.optJSONArray(json, lookupStrings[11]);
        if (levelsArray != null) {
            // The wrappers start as null so that an empty levels array can be detected after the
            // loop.
            Integer minLevel = null;
            Integer maxLevel = null;
            for (int i = 0; i < levelsArray.length(); i++) {
                JSONObject level = levelsArray.getJSONObject(i);
                // getInt throws when a level has no id field, which fails the whole fetch instead
                // of skipping that level.
                int levelId = level.getInt(lookupStrings[9]);
                if (minLevel == null || minLevel.compareTo(levelId) < 0) {
                    minLevel = levelId;
                }
                if (maxLevel == null || maxLevel.compareTo(levelId) > 0) {
                    maxLevel = levelId;
                }
                if (flags != null) {
                    break;
                }
            }
            if (minLevel == null || maxLevel == null) {
                return null;
            }
            result.put(lookupStrings[2], maxLevel);
            result.put(lookupStrings[3], minLevel);
        }
        
        if (Bean.getRegistryInstance() == null) {
            ArcGisServerSource.setFlags(new int[2]);
        }
        
        return result;
    }
    
    /**
     * Accepts the description only when wkid equals lookupStrings[10] or lookupStrings[1]; every
     * other value is rejected.
     */
    private static boolean isSupportedTile(JSONObject tileInfo) throws JSONException {
        String wkid = JsonFields.optString(JsonFields.optJSONObject(tileInfo, lookupStrings[5]), lookupStrings[4]);

        if (ValueUtils.equalObjects(wkid, lookupStrings[10])) return true;
        if (ValueUtils.equalObjects(wkid, lookupStrings[1])) return true;
        
        return false;
    }
    
}
