/*
 * Resolves items in one user's drive by path, reads their metadata and child lists as JSON, and
 * opens content streams, all through HttpApiClient. The constructor validates the config and
 * builds userRoot, the prefix every request URL in the class starts with. buildPath turns a path
 * into an item URL, which getItem and listChildren query directly. openContent goes further: it
 * runs getItem, then checkResponse, then getTextField to get the item id, and streams content by
 * that id. The static helpers validate and extract fields from a metadata node and signal bad
 * input by throwing LocalizedException2 with a localized message. Field names and URL pieces come
 * from the nested C table, which is filled once when that class is initialized.
 */
package com.quarelia;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.io.InputStream;
import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.util.List;

/**
 * Read-only access to a configured user's drive items through {@link HttpApiClient}.
 */
final class OneDriveClient {
    private final HttpApiClient client;
    private final String userRoot;

    /**
     * validate() runs before any config field is read, so the trimmed ids and principal name are
     * used only after the config passes; the secret is passed untrimmed.
     */
    OneDriveClient(OneDriveConnectionOptions config) {
        config.validate();
        this.client = new HttpApiClient(config.tenantId.trim(), config.clientId.trim(), config.clientSecret);
        String upnEnc = HttpApiClient.encode(config.userPrincipalName.trim());
        // The encoded principal name sits between two table entries, and the result is the prefix
        // reused by buildPath and openContent.
        this.userRoot = C.strings[17] + upnEnc + C.strings[16];
    }

    /** GET metadata for the drive item at path. */
    JsonNode getItem(ResourcePath2 path) throws IOException {
        // Metadata with a non-null value under the checked key is rejected rather than returned,
        // so openContent never continues with such an item.
        JsonNode info = client.getJson(buildPath(path));
        if (info.hasNonNull(C.strings[1])) {
            throw new com.quarelia.util.LocalizedException2(com.quarelia.util.Messages.get(C.strings[22]));
        }
        return info;
    }

    /** Lists the items under path, returned as JSON objects. */
    List<JsonNode> listChildren(ResourcePath2 path) throws IOException {
        String itemPath = buildPath(path);
        String suffix = path.isRoot() ? "" : "";
        // The listing request is the item URL from buildPath plus a fixed table suffix, and
        // getJsonList returns the entries as separate nodes.
        return client.getJsonList(itemPath + suffix + C.strings[5]);
    }

    /** Opens a stream on the content of the item at path. */
    InputStream openContent(ResourcePath2 path) throws IOException {
        // Content is addressed by the item's id rather than its path, so the path is resolved to
        // metadata first, and checkResponse must pass before any stream opens.
        JsonNode info = getItem(path);
        checkResponse(info);
        String id = HttpApiClient.encode(getTextField(info, C.strings[2]));
        // The stream comes from the value that openStream returns, and closing it is left to the
        // caller.
        return client.openStream(userRoot + C.strings[18] + id + C.strings[13]).getValue();
    }

    // Builds the item URL for path; every segment is checked and encoded.
    String buildPath(ResourcePath2 path) throws IOException {
        if (path.isRoot()) {
            // The root maps to its own fixed suffix and skips the segment checks.
            return userRoot + C.strings[4];
        }
        StringBuilder out = new StringBuilder(userRoot).append(C.strings[9]);
        for (String seg : path.components) {
            // Rejects empty segments, one reserved name from the table, and any slash or
            // backslash, so no segment can add path levels; for example, components a and b c give
            // userRoot, the prefix, then /a/ and the encoded form of b c.
            if (seg.isEmpty() || seg.equals("") || seg.equals(C.strings[12])
                    || seg.indexOf('/') >= 0 || seg.indexOf('\\') >= 0) {
                throw new com.quarelia.util.LocalizedException2(com.quarelia.util.Messages.get(C.strings[0]));
            }
            out.append('/').append(HttpApiClient.encode(seg));
        }
        return out.toString();
    }

    // Requires one field to be present and another to be absent.
    static void checkResponse(JsonNode info) throws IOException {
        // Only the first field present with the second absent passes; both present, both missing,
        // or only the second present all throw.
        if (info.hasNonNull(C.strings[21]) && !info.hasNonNull(C.strings[7])) {
            return;
        }
        throw new com.quarelia.util.LocalizedException2(com.quarelia.util.Messages.get(C.strings[19]));
    }

    // Read a required non-empty string field of an item.
    static String getTextField(JsonNode info, String key) throws IOException {
        JsonNode value = info.get(key);
        // Missing, non-text or empty values fail; a number such as 5 fails isTextual instead of
        // being converted.
        if (value == null || !value.isTextual() || value.asText().isEmpty()) {
            throw new com.quarelia.util.LocalizedException2(com.quarelia.util.Messages.get(C.strings[8]));
        }
        return value.asText();
    }

    // Read a required non-negative long field.
    static long getNonNegativeLong(JsonNode info) throws IOException {
        JsonNode value = info.get(C.strings[10]);
        // Only numeric nodes whose value fits in a long pass, so 0 is accepted and -1 is rejected.
        if (value == null || !value.canConvertToLong() || value.asLong() < 0) {
            throw new com.quarelia.util.LocalizedException2(com.quarelia.util.Messages.get(C.strings[3]));
        }
        return value.asLong();
    }

    // ISO-8601 timestamp to epoch millis; null when not present; unparsable to error.
    static Long getTimestamp(JsonNode info) throws IOException {
        // A missing or JSON-null field yields null rather than an error.
        if (!info.hasNonNull(C.strings[15])) {
            return null;
        }
        try {
            // Text that Instant.parse does not accept is reported as a localized error instead of
            // the raw parse exception.
            return Instant.parse(info.get(C.strings[6]).asText()).toEpochMilli();
        } catch (DateTimeParseException e) {
            throw new com.quarelia.util.LocalizedException2(com.quarelia.util.Messages.get(C.strings[14]));
        }
    }

    // Joins two required text fields for display.
    static String getDisplayName(JsonNode info) throws IOException {
        // Applies the same field precondition as openContent, then joins the two parts with
        // nothing between them.
        checkResponse(info);
        return getTextField(info, C.strings[20]) + "" + getTextField(info, C.strings[11]);
    }

    /**
     * Holds the strings indexed throughout the class and is built once in the static initializer.
     */
    private static final class C {
        static final String[] strings;
        static {
            String[] decoded = new String[23];
            int index = 0;
            String blob = "";
            int key = 23;
            int segmentLength = 28;
            int pos = -1;
            // Each segment's characters are XORed with key XOR a mask picked by position mod 7,
            // then interned and stored at the next index.
            if (blob.length() > 0) while (true) {
                pos++;
                char[] characters = blob.substring(pos, pos + segmentLength).toCharArray();
                int j = 0;
                do {
                    int mask;
                    switch (j % 7) {
                        case 0:
                            mask = 67;
                            break;
                        case 1:
                            mask = 109;
                            break;
                        case 2:
                            mask = 106;
                            break;
                        case 3:
                            mask = 117;
                            break;
                        case 4:
                            mask = 2;
                            break;
                        case 5:
                            mask = 106;
                            break;
                        default:
                            mask = 2;
                            break;
                    }
                    characters[j] = (char) (characters[j] ^ (key ^ mask));
                } while (++j < characters.length);
                decoded[index++] = new String(characters).intern();
                pos += segmentLength;
                // After a segment, the next character gives the following segment's length; the
                // pos++ at the top of the loop steps past it.
                if (pos < blob.length()) {
                    // each following segment is prefixed by its length
                    segmentLength = blob.charAt(pos);
                } else if (key == 23) {
                    // second blob, decoded with another key
                    blob = "";
                    // Once the first blob is used up, a second blob is read with its own key and
                    // starting length, and the loop ends after it.
                    key = 80;
                    segmentLength = 4;
                    pos = -1;
                } else {
                    break;
                }
            }
            strings = decoded;
        }
    }
}
