package com.quarelia.entity;

/** Related code for building and manipulating URLs. */
public final class UrlBuilder {

    private static final String[] strings;

    // Decodes the string table used by this class.
    static {
        String[] decoded = new String[8];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\u0012';
        int pos = -1;
        if (encoded.isEmpty()) strings = decoded; else
        outer: while (true) {
            int seed = 56;
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                int stageCopy = stage;
                int stageAlias = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int key = seed;
                int decodedFlag;
                if (charCount <= 1) {
                    decodedFlag = 0;
                } else {
                    decodedFlag = 1;
                }
                while (true) {
                    if (decodedFlag != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy = key;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            String value = new String(buffer).intern();
                            int limitAlias = limit;
                            switch (stageCopy) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((pos += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(pos);
                                        break;
                                    }
                                    strings = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((pos += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(pos);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = ""
                                            .length();
                                    chunkLength = '\u001b';
                                    pos = -1;
                                    break;
                            }
                            seed = 96;
                            pos++;
                            chunk = encoded.substring(pos, pos + chunkLength);
                            stage = 0;
                            break;
                        }
                        decodedFlag = 0;
                        continue;
                    }
                    int keyValue = key;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] targetAlias = target;
                        int positionAlias = position;
                        int keyAlias = keyValue;
                        char original = target[position];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 25;
                                break;
                            case 1:
                                mask = 7;
                                break;
                            case 2:
                                mask = 52;
                                break;
                            case 3:
                                mask = 35;
                                break;
                            case 4:
                                mask = 56;
                                break;
                            case 5:
                                mask = 28;
                                break;
                            default:
                                mask = 44;
                                break;
                        }
                        targetAlias[positionAlias] = (char) (original ^ (keyAlias ^ mask));
                        index++;
                        if (key != 0) {
                            decodedFlag = 1;
                            break;
                        }
                        keyValue = key;
                        target = buffer;
                        position = key;
                    }
                }
            }
        }
    }

    private UrlBuilder() {
        // Static only class
    }

    /**
     * Same as {@link #buildUrlWithParams(String, String, String, String, String)} without a fragment.
     *
     * @param baseUrl String path for the base of the URL. Cannot be <code>null</code>.
     * @param path    String path to append onto the base URL.
     * @param query   Optional query, skipped when <code>null</code> or empty.
     * @param marker  Optional marker, skipped when <code>null</code> or empty.
     * @return The full URL.
     * @throws IllegalArgumentException If baseUrl is <code>null</code>
     */
    public static String buildUrl(String baseUrl, String path, String query, String marker) {
        return buildUrlWithParams(baseUrl, path, query, marker, null);
    }

    /**
     * Builds a full URL by appending the encoded path onto the base URL, followed by the encoded query, marker and
     * fragment when they are present.
     *
     * @param baseUrl  String path for the base of the URL. Cannot be <code>null</code>.
     * @param path     String path to append onto the base URL.
     * @param query    Optional query, skipped when <code>null</code> or empty.
     * @param marker   Optional marker, skipped when <code>null</code> or empty.
     * @param fragment Optional URL fragment, skipped when <code>null</code> or empty.
     * @return The full URL.
     * @throws IllegalArgumentException If baseUrl is <code>null</code>
     */
    public static String buildUrlWithParams(String baseUrl, String path, String query, String marker, String fragment) {
        if (baseUrl == null) {
            throw new IllegalArgumentException(strings[6]);
        }

        path = com.quarelia.util.UrlUtil.encode(path);
        String result = appendEncodedSegment(baseUrl, strings[5] + path);

        if (!com.quarelia.util.StringUtil.isNullOrEmpty(query)) {
            query = com.quarelia.util.UrlUtil.encode(query);
            result = appendEncodedSegment(result, strings[0] + query);
        }
        if (!com.quarelia.util.StringUtil.isNullOrEmpty(marker)) {
            marker = com.quarelia.util.UrlUtil.encode(marker);
            result = appendEncodedSegment(result, strings[4] + marker);
        }

        result = appendFragment(result, fragment);
        return result;
    }

    /**
     * Same as {@link #appendQueryParameters(String, String, String, String)} without a fragment.
     *
     * @param baseUrl The base URL
     * @param path    The parameter name
     * @param query   The optional parameter value
     * @return The full URL
     */
    public static String buildUrlFromParts(String baseUrl, String path, String query) {
        return appendQueryParameters(baseUrl, path, query, null);
    }

    /**
     * Appends a query parameter and an optional fragment to the supplied URL.
     *
     * @param baseUrl  String path for the base of the URL.
     * @param key      String field to append onto the base URL. Cannot be <code>null</code> or empty.
     * @param value    Optional String value for the field. Can be <code>null</code>.
     * @param fragment Optional URL fragment. Can be <code>null</code>.
     * @return The full URL.
     * @throws IllegalArgumentException If key is <code>null</code> or empty
     */
    public static String appendQueryParameters(String baseUrl, String key, String value, String fragment) {
        if (com.quarelia.util.StringUtil.isNullOrEmpty(key)) {
            throw new IllegalArgumentException(strings[2]);
        }

        String paramName = com.quarelia.util.UrlUtil.encode(key);
        String result = appendEncodedSegment(baseUrl, strings[7] + paramName);

        if (!com.quarelia.util.StringUtil.isNullOrEmpty(value)) {
            String paramValue = com.quarelia.util.UrlUtil.encode(value);
            result = appendEncodedSegment(result, strings[3] + paramValue);
        }

        result = appendFragment(result, fragment);
        return result;
    }

    private static String appendFragment(String result, String fragment) {
        if (com.quarelia.util.StringUtil.isNullOrEmpty(fragment)) {
            return result;
        }

        fragment = com.quarelia.util.UrlUtil.encode(fragment);
        result = appendEncodedSegment(result, strings[1] + fragment);
        return result;
    }

    private static String appendEncodedSegment(String baseUrl, String suffix) {
        int[] flags = FlowState.get();
        StringBuilder urlBuilder = new StringBuilder(baseUrl);

        // Inserts a separator between the URL and the suffix where needed.
        if (!baseUrl.contains("")) {
            urlBuilder.append("");
        } else if (!baseUrl.endsWith("") && !baseUrl.endsWith("")) {
            urlBuilder.append("");
            if (flags == null) {
                urlBuilder.append("");
            }
        }

        urlBuilder.append(suffix);
        return urlBuilder.toString();
    }

}
