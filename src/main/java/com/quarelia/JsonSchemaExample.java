package com.quarelia;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * Walks a parsed JSON Schema and produces a JsonElement containing example instance
 * values.
 */
public final class JsonSchemaExample {

  /** Hard ceiling on JSON nest traversal — guards against pathological deep schemas. */
  private static final int MAX_DEPTH = 12;
  /** Element count for the outermost array when no sample values are given. */
  static final int DEFAULT_ARRAY_SIZE = 3;

  private final JsonSchema rootSchema;

  /**
   * Optional pool of sample values.  For the outermost array, the i-th sample
   * is passed down as the sample of the i-th array element, so several samples
   * become several array entries.
   */
  private final java.util.List<String> sampleValues;

  /** Set true the first time we recurse into any array — gates the
   *  samples-as-array-elements behaviour so only the outermost array gets it
   *  (an inner array inside an outer array element can't meaningfully use
   *   per-outer-array samples; just falls back to the count/placeholder path). */
  private boolean arrayVisited = false;

  private JsonSchemaExample(JsonSchema rootSchema, java.util.List<String> sampleValues) {
    this.rootSchema = rootSchema;
    this.sampleValues = (sampleValues == null) ? java.util.Collections.emptyList() : sampleValues;
  }

  public static JsonElement generate(JsonSchema schema, java.util.List<String> sampleValues) {
    return new JsonSchemaExample(schema, sampleValues).generateValue(schema, strings[11], null, 0);
  }

  private JsonElement generateValue(JsonSchema schema, String fieldName, String sample, int depth) {
    schema = resolveRef(schema);
    if (schema == null) {
      return JsonNull.INSTANCE;
    }
    if (schema.constValue != null) {
      return toJsonElement(schema.constValue);
    }
    if (schema.enumValues != null && !schema.enumValues.isEmpty()) {
      return new JsonPrimitive(schema.enumValues.get(0));
    }
    if (schema.anyOf != null && !schema.anyOf.isEmpty()) {
      // Take the first alternative that isn't null-only.
      for (JsonSchema sub : schema.anyOf) {
        JsonSchema target = resolveRef(sub);
        if (target != null && !isNullOnly(target)) {
          return generateValue(target, fieldName, sample, depth + 1);
        }
      }
      return JsonNull.INSTANCE;
    }
    JsonType type = firstNonNullType(schema);
    if (type == null) {
      // No non-null type: null for a null-only schema, otherwise a string placeholder.
      return isNullOnly(schema) ? JsonNull.INSTANCE : new JsonPrimitive(generateString(schema, fieldName, sample));
    }
    if (depth > MAX_DEPTH && schema.types().contains(JsonType.NULL)) {
      return JsonNull.INSTANCE;
    }
    switch (type) {
      case STRING:
        return new JsonPrimitive(generateString(schema, fieldName, sample));
      case INTEGER:
        return new JsonPrimitive(generateNumber(schema).longValue());
      case NUMBER:
        return new JsonPrimitive(generateNumber(schema));
      case BOOLEAN:
        return new JsonPrimitive(true);
      case OBJECT:
        return generateObject(schema, sample, depth);
      case ARRAY:
        return generateArray(schema, fieldName, sample, depth);
    }
    return JsonNull.INSTANCE;
  }

  private JsonObject generateObject(JsonSchema schema, String sample, int depth) {
    JsonObject obj = new JsonObject();
    if (schema.properties == null || depth > MAX_DEPTH) {
      return obj;
    }

    for (Map.Entry<String, JsonSchema> entry : schema.properties.entrySet()) {
      JsonElement value = generateValue(entry.getValue(), entry.getKey(), sample, depth + 1);
      obj.add(entry.getKey(), value);
    }

    return obj;
  }

  private JsonArray generateArray(JsonSchema schema, String fieldName, String sample, int depth) {
    // First time into any array (i.e. arrayVisited was false before this call),
    // and only if sample values were supplied — treat this as the OUTERMOST
    // array: produce one element per sample value (still clamped by
    // minItems/maxItems below).  Nested arrays skip this branch and fall
    // through to the count + placeholder logic.
    boolean isOutermostArray = !arrayVisited;
    arrayVisited = true;
    boolean hasSamples = isOutermostArray && !sampleValues.isEmpty();

    int count;
    if (depth > MAX_DEPTH) {
      count = 0;
    } else if (hasSamples) {
      count = sampleValues.size();
    } else if (isOutermostArray) {
      // Top-level array with no samples: use the default count.
      count = DEFAULT_ARRAY_SIZE;
    } else {
      // Inner arrays: a single element.
      count = 1;
    }

    if (schema.minItems != null) {
      count = Math.max(count, schema.minItems.intValue());
    }
    if (schema.maxItems != null) {
      count = Math.min(count, schema.maxItems.intValue());
    }

    JsonArray arr = new JsonArray();
    for (int i = 0; i < count; ++i) {
      // When using samples as top-level array elements, use samples.get(i)
      // as the sample for THIS element's nested generation.  Otherwise pass
      // through whatever sample the parent context gave us.
      String elementSample = (hasSamples && i < sampleValues.size()) ? sampleValues.get(i) : sample;
      JsonElement item = (schema.items == null)
          ? new JsonPrimitive(fieldName + " " + (i+1))
          : generateValue(schema.items, fieldName + " " + (i+1), elementSample, depth + 1);
      arr.add(item);
    }
    return arr;
  }

  private static final String[] strings;
  static {
     String[] data = new String[13];
     int index = 0;

     String rawData = "";
     int lastChar = "".length();
     int charDelta = '\t';
     int startChar = -1;
     int seed = 89;
     boolean lastTable = false;

     // Each entry is a length character followed by that many encoded characters.
     if (rawData.length() != 0) while (true) {
        startChar++;
        String str = rawData.substring(startChar, startChar + charDelta);
        char[] charArray = str.toCharArray();
        int i = 0;
        do {
           int charCode = charArray[i];
           switch (i % 7) {
           case 0: charCode ^= seed ^ 114; break;
           case 1: charCode ^= seed ^ 28; break;
           case 2: charCode ^= seed ^ 24; break;
           case 3: charCode ^= seed ^ 67; break;
           case 4: charCode ^= seed ^ 55; break;
           case 5: charCode ^= seed ^ 47; break;
           default: charCode ^= seed ^ 78; break;
           }
           charArray[i] = (char)charCode;
           i++;
        } while (i < charArray.length);
        str = new String(charArray).intern();

        data[index++] = str;
        startChar += charDelta;

        if (startChar < lastChar) {
           charDelta = rawData.charAt(startChar);
           continue;
        }
        if (lastTable) {
           break;
        }

        // The remaining entries come from a second table with its own seed.
        rawData = "";
        lastChar = "".length();
        charDelta = '\u0005';
        startChar = -1;
        seed = 94;
        lastTable = true;
     }

     strings = data;
  }

  /** Fixed examples for known formats; otherwise a placeholder built from the field name. */
  private static String generateString(JsonSchema schema, String fieldName, String sample) {
    if (schema.format != null) {
      switch (schema.format) {
        case DATE:      return strings[9];
        case DATE_TIME: return strings[3];
        case TIME:      return strings[6];
        case EMAIL:     return strings[5];
        case URI:       return strings[4];
        case UUID:      return strings[8];
        case IPV4:     return strings[0];
        case IPV6:     return strings[12];
        case REGEX:     return strings[2];
      }
    }
    String base = (sample == null ? "" : sample + strings[10]) + strings[7] + fieldName;
    if (schema.maxLength != null && base.length() > schema.maxLength.intValue()) {
      base = base.substring(0, schema.maxLength.intValue());
    }
    return base;
  }

  private static Number generateNumber(JsonSchema schema) {
    double value = 1;
    if (schema.minimum != null) {
      value = Math.max(value, schema.minimum.doubleValue());
    }
    double exclusiveMin = (schema.exclusiveMinimum != null) ? schema.exclusiveMinimum.doubleValue() : Double.NaN;
    if (value <= exclusiveMin) {
      value = exclusiveMin + 1;
    }
    if (schema.maximum != null) {
      value = Math.min(value, schema.maximum.doubleValue());
    }
    double exclusiveMax = (schema.exclusiveMaximum != null) ? schema.exclusiveMaximum.doubleValue() : Double.NaN;
    if (value >= exclusiveMax) {
      value = exclusiveMax - 1;
    }
    return value;
  }

  private static JsonElement toJsonElement(Object value) {
    if (value instanceof Number) {
      return new JsonPrimitive((Number)value);
    }
    if (value instanceof Boolean) {
      return new JsonPrimitive((Boolean)value);
    }
    return new JsonPrimitive(String.valueOf(value));
  }

  private static JsonType firstNonNullType(JsonSchema schema) {
    for (JsonType t : schema.types()) {
      if (t != JsonType.NULL) {
        return t;
      }
    }
    return null;
  }

  private static boolean isNullOnly(JsonSchema schema) {
    java.util.List<JsonType> types = schema.types();
    return !types.isEmpty() && types.stream().allMatch(t -> t == JsonType.NULL);
  }

  /** Follow $ref chains so we end up on the concrete schema. Returns null if unresolvable. */
  private JsonSchema resolveRef(JsonSchema schema) {
    int guard = 0;
    while (schema != null && schema.ref != null && guard++ < 8) {
      if ("".equals(schema.ref)) {
        schema = rootSchema;
        continue;
      }
      if (schema.ref.startsWith(strings[1]) && rootSchema.defs != null) {
        schema = rootSchema.defs.get(schema.ref.substring(8));
        continue;
      }
      return null;
    }
    return schema;
  }
}
