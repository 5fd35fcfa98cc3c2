/*
 * Turns a JSON overlay object into records through the inherited saveValues. parse finds the
 * geometry type by its JSON name, reads one array of field specs, then walks the feature array.
 * For each feature it pulls the spec'd properties and passes the geometry to a reader for Point,
 * LineString, MultiLineString or MultiPoint. Each coordinate is saved with the feature index, an
 * optional part index and the properties. A static depth value is set when the class loads and
 * again to the geometry type's level after parsing, and getGuardOffset derives 0 or 125 from it.
 */
package com.quarelia.dm._legacy;

import com.quarelia.CoordinateSystem;
import com.quarelia.OverlayDefinition;
import com.quarelia.OverlayRecordBuilder;
import com.quarelia.util.AppException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a JSON overlay into records
 */
public class OverlayJsonParser extends OverlayRecordBuilder {

	OverlayJsonParser(FormatSettings settings, OverlayDefinition def) {
		super(settings, def);
	}

	/**
	 * Parse the whole JSON overlay
	 *
	 * @throws AppException if the geometry type is unknown
	 */
	void parse(JSONObject root) throws AppException, JSONException {
		// Work out the geometry type
		String geometry = JsonFields.optString(root, strings[3]);
		// findType returns null for an unrecognized name, which is reported through the message
		// pattern in strings[1] with the name as its argument.
		GeometryType geoType = findType(geometry);
		if (geoType == null) throw new AppException(Messages.format(strings[1], new Object[]{geometry}));

		// Field specs are read once, before any feature, so every feature is matched against the
		// same list.
		List<FieldSpec> fieldSpecs = this.readFeatures(root);
        JSONArray readFeatures = root.getJSONArray(strings[9]);
        this.readGeometries(geoType, fieldSpecs, readFeatures);
	}

    /**
     * Returns the default coordinate system
     */
    @Override
    protected CoordinateSystem getOptionalFields() {
        // Always supplies a new default coordinate system instead of reading one from the JSON.
        return CoordinateSystem.createDefault();
    }

    /**
     * Find the geometry type with the given name
     *
     * @return null if no matching geometry
     */
    private GeometryType findType(String geometry) {
        // Linear scan over every enum value; the first type whose JSON name equals the argument
        // wins.
        for (GeometryType gt : GeometryType.values()) {
            if (ValueUtils.equalObjects(gt.getJsonName(), geometry)) return gt;
        }
        return null;
    }

    /**
     * Read the field specs
     */
    private List<FieldSpec> readFeatures(JSONObject root) throws JSONException, AppException{
        // Specs keep the JSON array order, and a failure in FieldSpec.parse stops the whole read.
        // The list is returned as an unmodifiable view.
        List temp = new ArrayList();
        JSONArray fields = root.getJSONArray(strings[5]);
        for (int w = 0; w < fields.length(); w++) {
            JSONObject original = fields.getJSONObject(w);
            FieldSpec fieldSpec = FieldSpec.parse(original);
            temp.add(fieldSpec);
        }
        List metadata = Collections.unmodifiableList(temp);
        return metadata;
    }

    /**
     * Read geometries and their properties
     */
    private void readGeometries(GeometryType geoType, List<FieldSpec> fieldSpecs,
			JSONArray values) throws JSONException{
        // A feature without a geometry object is skipped but still uses up its position, so if
        // feature 1 is skipped, the next saved feature keeps index 2 and indices match the JSON
        // array.
        outer: for (int i = 0; i < values.length(); i++) {
            JSONObject current = values.getJSONObject(i);
            long index = i;
            JSONObject properties = JsonFields.optJSONObject(current, strings[2]);
            JSONObject geometry = JsonFields.optJSONObject(current, strings[8]);
            if (geometry == null) continue outer;

            // Read non-geometry fields
            LinkedHashMap<String, Object> extracteds = extractProperties(fieldSpecs, properties);

            // Read geometry, then save in record
            switch (geoType) {
                case Point: {
                    readPointValues(index, geometry, extracteds);
                    continue outer;
                }
                case LineString: {
                    readLinePoints(index, geometry, extracteds);
                    continue outer;
                }
                case MultiLineString: {
                    readNestedPointsAlt(index, geometry, extracteds);
                    continue outer;
                }
                case MultiPoint: {
                    readNestedPoints(index, geometry, extracteds);
                    continue outer;
                }
            }
            throw new IllegalArgumentException(strings[4] + geoType);
        }
        // The depth is set only after all features have been read, so an exception part-way leaves
        // the earlier value in place.
        setDepth(geoType.getLevel());
    }

    /**
     * Extract the properties described by the field specs
     *
     * @param fieldSpecs describes what to look for and what to name it
     */
    private LinkedHashMap<String, Object> extractProperties(List<FieldSpec> fieldSpecs, JSONObject props)
            throws JSONException {
        // A LinkedHashMap keeps the spec order. If two specs share a spacedName, the later value
        // replaces the earlier one but keeps the first position.
        LinkedHashMap extracteds = new LinkedHashMap();

        // Read non-geometry fields
        if (props == null) {
            // No properties to read
        } else{
            for (FieldSpec fieldSpec : fieldSpecs) {
                Object read = fieldSpec.getValue(props);
                // A spec whose value is null adds no key at all, not a null entry.
                if (read != null) extracteds.put(fieldSpec.spacedName, read);
            }
        }

        return extracteds;
    }

    /**
     * Nested coordinate arrays; the outer index is kept when there is more than one
     */
    private void readNestedPoints(long current, JSONObject feats, LinkedHashMap<String, Object> extracteds)
            throws JSONException{
        // Coordinates nest as parts, then points, then values. A single-part geometry saves a null
        // part index, like a line, while two parts save 0 and 1.
        JSONArray locs = feats.getJSONArray(strings[6]);
        outer: for (int outer = 0; outer < locs.length(); outer++) {
            JSONArray s = locs.getJSONArray(outer);
            middle: for (int middle = 0; middle < s.length(); middle++) {
                JSONArray point = s.getJSONArray(middle);
                double vertical = point.getDouble(0);
                double horizontal = point.getDouble(1);
                // The third value is optional depth; a two-value point passes null.
                Double depth = (point.length() > 2 ? point.getDouble(2) : null);
                Long polygonIx = (locs.length() > 1 ? Long.valueOf(outer) : null);
                saveValues(current, polygonIx, vertical, horizontal, depth, extracteds);
            }
        }
    }

    /**
     * Nested coordinate arrays; the outer index is kept when there is more than one
     */
    private void readNestedPointsAlt(long current, JSONObject feats, LinkedHashMap<String, Object> extracteds)
            throws JSONException{
        // Same walk as readNestedPoints, but it reads the coordinate array under strings[7]
        // instead of strings[6].
        JSONArray locs = feats.getJSONArray(strings[7]);
        outer: for (int outer = 0; outer < locs.length(); outer++) {
            JSONArray s = locs.getJSONArray(outer);
            middle: for (int middle = 0; middle < s.length(); middle++) {
                JSONArray point = s.getJSONArray(middle);
                double vertical = point.getDouble(0);
                double horizontal = point.getDouble(1);
                Double depth = (point.length() > 2 ? point.getDouble(2) : null);
                Long polygonIx = (locs.length() > 1 ? Long.valueOf(outer) : null);
                saveValues(current, polygonIx, vertical, horizontal, depth, extracteds);
            }
        }
    }

    /**
     * Line geometry
     */
    private void readLinePoints(long index, JSONObject feats, LinkedHashMap<String, Object> extracteds)
            throws JSONException{
        // Each line point passes only its first two values; any third value is ignored, and depth
        // and part index are null.
        JSONArray arr = feats.getJSONArray(strings[0]);
        outer: for (int z = 0; z < arr.length(); z++) {
            JSONArray pt = arr.getJSONArray(z);
            double sx = pt.getDouble(0);
            double sy = pt.getDouble(1);
            Long z2 = null;
            saveValues(index, z2, sx, sy, null, extracteds);
        }
    }

    /**
     * Point geometry
     */
    private void readPointValues(long index, JSONObject feats, LinkedHashMap<String, Object> extras) throws JSONException{
        // The three boxed values go straight to saveValues with a null part index.
        Double x = JsonFields.optDouble(feats, "");
        Double y = JsonFields.optDouble(feats, "");
        Double z = JsonFields.optDouble(feats, "");
        Long z2 = null;
        saveValues(index, z2, x, y, z, extras);
    }

    /**
     * Shared by every instance and every parse, so the last parse to finish decides the value.
     */
    private static int guard;

    private static final String[] strings;

    public static int getDepth() {
        return guard;
    }

    public static void setDepth(int _guard) {
        guard = _guard;
    }

    /**
     * Example: after class loading the depth is 73, which gives 0. Only a depth of 0 gives 125.
     */
    public static int getGuardOffset() {
        int offset;
        if(getDepth() != 0) {
            offset = 0;
        }
        else {
            offset = 125;
        }

        return offset;
    }

    static {
        // Fills ten lookup strings from two encoded tables. Each char is XORed with key ^ mask,
        // where the mask cycles through seven values and the key differs per table.
        String[] lookupStrings = new String[10];
        int index = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = 6;
        // Sets the depth to 73 before any parse, so getGuardOffset returns 0 from the start.
        setDepth(73);
        int pos = -1;
        int key = 100;
        boolean secondPart = false;

        if (encoded.length() > 0) while (true) {
            ++pos;
            String chunk = encoded.substring(pos, pos + chunkLength);
            char[] charArray = chunk.toCharArray();
            int count = 0;
            if (charArray.length > 0) do {
                int mask;
                switch (count % 7) {
                    case 0:
                        mask = 61;
                        break;
                    case 1:
                        mask = 82;
                        break;
                    case 2:
                        mask = 38;
                        break;
                    case 3:
                        mask = 118;
                        break;
                    case 4:
                        mask = 93;
                        break;
                    case 5:
                        mask = 95;
                        break;
                    default:
                        mask = 108;
                        break;
                }
                charArray[count] = (char) (charArray[count] ^ (key ^ mask));
                count++;
            } while (count < charArray.length);
            lookupStrings[index++] = new String(charArray).intern();

            // Once the first table is used up, decoding restarts on the second table with key 88
            // and a first chunk length of 8. secondPart ends the loop after that table.
            pos += chunkLength;
            if (pos < encodedLength) {
                chunkLength = encoded.charAt(pos);
            } else if (secondPart) {
                break;
            } else {
                // The remaining strings come from a second table with another key
                encoded = "";
                encodedLength = "".length();
                chunkLength = 8;
                pos = -1;
                key = 88;
                secondPart = true;
            }
        }
        strings = lookupStrings;
    }

}
