/*
 * Reads a geometry document, either straight from a resource or from a matching entry inside a zip
 * archive, and converts it into one JSON object. XmlDocumentLoader parses the stream and calls
 * back once per event. Each event that has a node becomes a feature made of its converted geometry
 * plus a properties object of its string values. Geometry is converted by runtime type:
 * collections recurse into their children, points become coordinate payloads, and polygons and
 * single-line shapes become arrays of position arrays. The features are collected in event order
 * and wrapped by JsonPayloads.wrapArray.
 */
package com.quarelia;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quarelia.bean.BeanFlags;
import com.quarelia.LoadException;
import com.quarelia.util.Locales;
import com.quarelia.util.MissingEntryException;
import com.quarelia.util.Triple;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipJsonLoader {
    /**
     * Filled once by the static initializer; read for the entry-name suffix, the missing-entry
     * message and the properties key.
     */
    private static final String[] stringTable;

    /**
     * Entries are scanned in archive order. The first one whose lower-cased name ends with the
     * suffix is parsed straight from the zip stream, which at that point yields only that entry's
     * data. The stream is closed once the method returns.
     */
    public static JsonObject loadFromZip(Resource resource) throws IOException, LoadException {
        boolean debug = XmlDocumentLoader.getCachedIndices() != null;

        try (ZipInputStream zipStream = new ZipInputStream(resource.openStream())) {
            ZipEntry ent;
            while ((ent = zipStream.getNextEntry()) != null) {

                if (ent.getName().toLowerCase(Locales.ROOT).endsWith(stringTable[2])) {
                    return parseStream(zipStream);
                }

                if (debug) {
                    BeanFlags.setFlags(new String[2]);
                    break;
                }
            }
        }
        // Reached when no entry matched, including when the archive is empty.
        throw new MissingEntryException(stringTable[0]);
    }

    /**
     * For uncompressed resources; the caller's stream is handed directly to parseStream.
     */
    public static JsonObject parseResource(Resource resource) throws IOException, LoadException {
        return parseStream(resource.openStream());
    }

    public static JsonObject parseStream(InputStream stream) throws IOException, LoadException {
        XmlDocumentLoader.getCachedIndices();

        final JsonArray features = new JsonArray();
        XmlDocumentLoader xmlDoc = new XmlDocumentLoader();

        // The callback runs once per parsed event. Events without a node make convertFeature
        // return null and are dropped, so the array may hold fewer features than there were
        // events.
        xmlDoc.loadStream(stream, event -> {
            JsonObject feature = convertFeature(event);
            if (feature != null) {
                features.add(feature);
            }
        }, true, null);

        JsonObject result = JsonPayloads.wrapArray(features);

        if (BeanFlags.getFlags() == null) {
            XmlDocumentLoader.setCachedIndices(new int[4]);
        }
        return result;
    }

    /**
     * Returns null for an event with no node. Otherwise it wraps the converted geometry and adds
     * each event value as a string property under the properties key.
     */
    private static JsonObject convertFeature(Event event) {
        boolean debug = XmlDocumentLoader.getCachedIndices() != null;

        if (event.getNode() == null) {
            return null;
        }
        JsonObject geometry = convertGeometry(event.getNode());
        new JsonPayloads();
        JsonObject feature = JsonPayloads.wrapObjectPayload(geometry);
        JsonObject props = new JsonObject();
        for (Map.Entry<String, String> p : event.getValues().entrySet()) {
            props.addProperty(p.getKey(), p.getValue());
            if (debug) {
                break;
            }
        }
        feature.add(stringTable[1], props);
        return feature;
    }

    /**
     * Dispatches on the runtime type of the geometry; any type not listed throws
     * IllegalStateException, so a new geometry class needs a branch here.
     */
    private static JsonObject convertGeometry(WrappedException2 geometry) {
        if (geometry instanceof FilterGroup3) {
            return convertGeometryCollection((FilterGroup3) geometry);
        } else if (geometry instanceof PointCoordinates) {
            return convertPoint((PointCoordinates) geometry);
        } else if (geometry instanceof FilterList) {
            return convertPolygon((FilterList) geometry);
        } else if (geometry instanceof FilterSingle) {
            return convertGeometryWrapper((FilterSingle) geometry);
        } else {
            throw new IllegalStateException(); // developer error - missing implementation
        }
    }

    /**
     * Children are converted recursively through convertGeometry, so nested collections are
     * handled depth-first and keep their order.
     */
    private static JsonObject convertGeometryCollection(FilterGroup3 geometryCollection) {
        boolean debug = XmlDocumentLoader.getCachedIndices() != null;

        JsonArray geometries = new JsonArray();
        for (WrappedException2 g : geometryCollection.getChildren()) {
            JsonObject geometry = convertGeometry(g);
            geometries.add(geometry);
            if (debug) {
                break;
            }
        }
        JsonObject result = JsonPayloads.mergePayloads(geometries);
        return result;
    }

    /**
     * A missing z gives a two-number payload; a present z gives three, e.g. (1.0, 2.0, null)
     * becomes two values.
     */
    private static JsonObject convertPoint(PointCoordinates point) {
        Double x = point.getXValue();
        Double y = point.getYValue();
        Double z = point.getZValue();
        if (z == null) {
            return JsonPayloads.doublesPayload(x, y);
        } else {
            return JsonPayloads.doublesPayload(x, y, z);
        }
    }

    /**
     * Each coordinate triple becomes a position array of two numbers, or three when z is present,
     * in sequence order.
     */
    private static JsonArray convertCoordinates(CustomTag coordinates) {
        boolean debug = XmlDocumentLoader.getCachedIndices() != null;

        JsonArray positions = new JsonArray();
        for (Triple<Double, Double, Double> coords : coordinates) {
            Double x = coords.first;
            Double y = coords.second;
            Double z = coords.third;
            if (z == null) {
                positions.add(JsonPayloads.toJsonArray(x, y));
            }
            if (z != null || debug) {
                positions.add(JsonPayloads.toJsonArray(x, y, z));
            }
            if (debug) {
                break;
            }
        }
        return positions;
    }

    /**
     * Each ring becomes its own array of positions, and the rings keep their order in the outer
     * array passed to columnsPayload.
     */
    private static JsonObject convertPolygon(FilterList polygon) {
        boolean debug = XmlDocumentLoader.getCachedIndices() != null;

        JsonArray lineJsons = new JsonArray();
        for (CustomTag ring : polygon.getTags()) {
            JsonArray pointsJson = convertCoordinates(ring);
            lineJsons.add(pointsJson);
            if (debug) {
                break;
            }
        }
        return JsonPayloads.columnsPayload(lineJsons);
    }

    /**
     * A single coordinate sequence is converted once and wrapped as a values payload.
     */
    private static JsonObject convertGeometryWrapper(FilterSingle geometryWrapper) {
        JsonArray coordinatesJson = convertCoordinates(geometryWrapper.getTag());
        return JsonPayloads.valuesPayload(coordinatesJson);
    }

    // Decodes the string table.
    static {
        // Three slots, matching indices 0 to 2 read above; the chunks use one fixed base and have
        // no second part.
        String[] table = new String[3];
        int index = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '.';
        int position = -1;
        if (encoded.length() != 0) while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int k = 0;
            do {
                int key;
                switch (k % 7) {
                    case 0:
                        key = 88;
                        break;
                    case 1:
                        key = 37;
                        break;
                    case 2:
                        key = 106;
                        break;
                    case 3:
                        key = 64;
                        break;
                    case 4:
                        key = 110;
                        break;
                    case 5:
                        key = 41;
                        break;
                    default:
                        key = 38;
                        break;
                }
                // XOR with (47 ^ key) undoes itself, and the key cycles with period 7 over the
                // position within each chunk.
                chars[k] = (char) (chars[k] ^ (47 ^ key));
                k++;
            } while (k < chars.length);
            table[index++] = new String(chars).intern();
            if ((position += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            break;
        }
        stringTable = table;
    }
}
