package com.quarelia.queryapi.rest;

import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.queryapi.BuiltInFunctions;
import com.quarelia.queryapi.Connection2;
import com.quarelia.queryapi.FormulaQueryInput;
import com.quarelia.queryapi.QueryException3;
import com.quarelia.queryapi.TraceNode;
import com.quarelia.util.ApiException2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;

class MetadataRouter {

    private static final String[] strings = decodeStrings();

    private static String[] decodeStrings() {
        String[] table = new String[4];
        int count = unpack("", '\u0011', 29, table, 0);
        unpack("", '\u000e', 127, table, count);
        return table;
    }

    // Entries are stored back to back, each preceded by a length character except the first, whose length is given
    private static int unpack(String packed, int firstLength, int key, String[] table, int index) {
        final int[] mask = {74, 59, 104, 54, 27, 61, 52};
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

    static HttpResponse2 routeMetadata(Connection2 queryEngine, String basePath, FormulaQueryInput input, JsonBinder version, TraceNode trace) throws QueryException3, RestApiException {

        if (basePath.equals("")) {
            if (input != null) { // Input formula has been provided
                return HttpResponse2.xmlText(version.toJson(queryEngine.executeFormula(input, queryEngine.defaultSource(), trace)));
            }
            throw new RestApiException(strings[0]);
        }

        if (basePath.equals(strings[1])) {
            if (input != null) {
                throw new RestApiException(strings[3]);
            }
            return buildSchemaResponse(version);
        }

        throw new ApiException2(HttpStatus2.CODE_404_NOT_FOUND, strings[2] + basePath);
    }

    private static HttpResponse2 buildSchemaResponse(JsonBinder version) {
        return HttpResponse2.xmlText(version.toJson(BuiltInFunctions.getRegistry().values()));
    }
}
