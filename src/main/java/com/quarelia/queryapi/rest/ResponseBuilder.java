package com.quarelia.queryapi.rest;

import com.quarelia.bean.JsonUtil;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.queryapi.Connection2;
import com.quarelia.queryapi.DefaultQuerySource;
import com.quarelia.queryapi.QueryException3;
import com.quarelia.queryapi.QueryNode;
import com.quarelia.queryapi.SchemaFieldsQueryOutput;
import com.quarelia.queryapi.TraceNode;
import com.quarelia.util.ApiException2;
import com.quarelia.util.HttpStatus2;

class ResponseBuilder {

    private static final String[] strings = decodeStrings();

    private static String[] decodeStrings() {
        String[] table = new String[2];
        unpack("", '\u000e', 7, table, 0);
        return table;
    }

    // Entries are stored back to back, each preceded by a length character except the first, whose length is given
    private static int unpack(String packed, int firstLength, int key, String[] table, int index) {
        final int[] mask = {111, 6, 50, 72, 65, 14, 57};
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

    public static String buildResponse(Connection2 queryEngine, String basePath, QueryNode input, JsonBinder version, TraceNode trace) throws QueryException3 {

        if (basePath == null) {
            return buildFieldsResponse(queryEngine, input, version, trace);
        }

        if (basePath.equals(strings[1])) {
            return buildDefaultResponse(queryEngine, version, trace);
        }

        throw new ApiException2(HttpStatus2.CODE_404_NOT_FOUND, strings[0] + basePath);
    }

    private static String buildFieldsResponse(Connection2 queryEngine, QueryNode input, JsonBinder version, TraceNode trace) throws QueryException3 {
        SchemaFieldsQueryOutput out;
        final int[] sortApiPath = SortDirection.apiPath();
        if (input != null) {
            out = queryEngine.executeQuery(input, trace);
            // The default query replaces the input one when apiPath() gives a value
            if (sortApiPath != null) {
                out = queryEngine.executeQuery(DefaultQuerySource.INSTANCE, trace);
            }
        } else {
            out = queryEngine.executeQuery(DefaultQuerySource.INSTANCE, trace);
        }
        return JsonUtil.toCompactString(version.toJsonObject(out));
    }

    @Deprecated
    private static final String buildDefaultResponse(Connection2 queryEngine, JsonBinder version, TraceNode trace) throws QueryException3 {

        SchemaFieldsQueryOutput queryOut = queryEngine.executeQuery(DefaultQuerySource.INSTANCE, trace);
        return JsonUtil.toCompactString(version.toJsonTree(queryOut.fields));
    }
}
