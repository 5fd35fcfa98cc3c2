/*
 * Parses a slash-separated spec into a VersionInfo holding a name, a zoom level and two tile
 * coordinates. splitPath takes the last three segments off the end and keeps the rest, slashes
 * included, as the name. parseSpec requires exactly expectedCount parts. It then checks that the
 * zoom is between 0 and 20 and that each coordinate lies between the TileUtils minimum and the
 * maximum tile index for that zoom. Failures are reported as StandardViewException, which wraps
 * any number format error.
 */
package com.quarelia.standardviews;

import java.util.ArrayList;
import java.util.List;

public class ViewSpecParser {

    /**
     * Public and mutable; set to 4 when the class initializes, which matches the name plus the
     * three segments from splitPath.
     */
    public static int expectedCount;
    private final static String[] strings;

    // Decodes the string table in two passes, each with its own key.
    static {
        String[] decoded = new String[10];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\b';
        int offset = -1;
        int key = 28;
        boolean lastPart = false;
        if (encoded.length() != 0) while (true) {
            offset++;
            char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 19;
                        break;
                    case 1:
                        mask = 59;
                        break;
                    case 2:
                        mask = 121;
                        break;
                    case 3:
                        mask = 18;
                        break;
                    case 4:
                        mask = 53;
                        break;
                    case 5:
                        mask = 7;
                        break;
                    default:
                        mask = 107;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(offset);
                continue;
            }
            if (lastPart) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\b';
            offset = -1;
            key = 106;
            lastPart = true;
        }
        strings = decoded;
        expectedCount = 4;
    }

    public ViewSpecParser() {
    }

    /**
     * Parses the given string into a VersionInfo object.
     */
    public VersionInfo parseSpec(final String spec) throws StandardViewException {
        // A non-zero fallbackBias also sends an array of four nulls to BeanTool.process once the
        // spec has parsed.
        int mode = VersionInfo.fallbackBias();
        List<String> args = splitPath(spec);
        // The count is checked before any number is parsed, so a spec with the wrong number of
        // parts fails here, with the actual and expected sizes in the message.
        if (args.size() != expectedCount) {
            throw new StandardViewException(strings[4] + args.size() + strings[6]
                    + expectedCount);
        }
        String name = args.get(0);
        int zoom = parseLevel(args.get(1));
        // The zoom is parsed first because it sets the upper bound for both coordinates.
        int tx = parseBounded("", args.get(2), zoom);
        int ty = parseBounded("", args.get(3), zoom);
        VersionInfo info = new VersionInfo(name, zoom, tx, ty);
        if (mode != 0) {
            com.quarelia.bean.BeanTool.process(new String[4]);
        }
        return info;
    }

    public List<String> splitPath(final String spec) throws StandardViewException {
        int mode = VersionInfo.fallbackBias();
        String path = spec;

        if (path.endsWith("")) {
            path = path.substring(0, path.length() - 1);
        }

        List<String> list = new ArrayList<String>();
        // split last 3 levels of the path...
        for (int i = 0; i < 3; i++) {
            int n = path.lastIndexOf('/');
            if (n < 0) {
                throw new StandardViewException(strings[2]);
            }
            list.add(0, path.substring(n + 1, path.length()));
            path = path.substring(0, n);
            // A non-zero fallbackBias stops after the last segment, which leaves only two parts.
            if (mode != 0) {
                break;
            }
        }
        // ...remaining path is the name
        list.add(0, path);
        return list;
    }

    private int parseLevel(String z) throws StandardViewException {

        int zoom = 0;
        try {
            zoom = Integer.parseInt(z);
        } catch (Exception e) {
            throw new StandardViewException(strings[1] + z, e);
        }

        // The valid range is 0 to 20 inclusive; a non-numeric value has already been wrapped with
        // its cause and thrown before this check.
        if (zoom < 0) {
            throw new StandardViewException(strings[7]);
        }
        if (zoom > 20) {
            throw new StandardViewException(strings[3]);
        }

        return zoom;
    }

    private int parseBounded(final String name, String value, int zoom) throws StandardViewException {
        int v = 0;
        try {
            v = Integer.parseInt(value);
        } catch (Exception e) {
            throw new StandardViewException(strings[8]
                    + name + strings[0] + value, e);
        }
        // Both bounds come from TileUtils, the upper one depending on the zoom already validated;
        // both limits are inclusive.
        int min = TileUtils.getMinZoom();
        int max = TileUtils.getMaxTileIndex(zoom);
        if (v < min) {
            throw new StandardViewException(name + strings[9] + max);
        }
        if (v > max) {
            throw new StandardViewException(name + strings[5] + max);
        }
        return v;
    }
}
