package com.quarelia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/**
 * Rewrites the properties of a {@link JsonSchema}, mutating the argument directly:
 * <ol>
 *   <li>adds the given schema as a nullable property, or removes the schema property;
 *   <li>adds a nullable enum property of the given values, or removes it;
 *   <li>optionally strips descriptions from the root and the listed properties.
 * </ol>
 */
public final class Curve2 implements Consumer<JsonSchema> {

    private final JsonSchema schema;
    private final List<String> enumValues;
    private final boolean stripDescriptions;
    
    public Curve2(JsonSchema schema, List<String> enumValues) {
        this(schema, enumValues, false);
    }

    public Curve2(JsonSchema schema, List<String> enumValues, boolean stripDescriptions) {
        this.schema = schema;
        this.enumValues = enumValues == null ? null : new ArrayList<>(enumValues);
        this.stripDescriptions = stripDescriptions;
    }

    private static final String[] STRINGS;

    static final String nullableKeyA;
    static final String nullableKeyB;

    static final List<String> descriptionKeys;

    // Decodes the string table: chunks of the first data string with one key, then of the second with another
    static {
        String[] decoded = new String[9];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\u0006';
        int pos = -1;
        int key = 114;
        boolean lastPart = false;
        if (data.length() > 0) while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 124;
                        break;
                    case 1:
                        mask = 14;
                        break;
                    case 2:
                        mask = 116;
                        break;
                    case 3:
                        mask = 19;
                        break;
                    case 4:
                        mask = 8;
                        break;
                    case 5:
                        mask = 110;
                        break;
                    default:
                        mask = 37;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (lastPart)
                break;
            data = "";
            dataLength = data.length();
            chunkLength = '\u0006';
            pos = -1;
            key = 59;
            lastPart = true;
        }
        STRINGS = decoded;

        nullableKeyA = STRINGS[1];
        nullableKeyB = STRINGS[6];

        descriptionKeys = Arrays.asList(
            STRINGS[4],
            STRINGS[5],
            "",
            "",
            STRINGS[0],
            STRINGS[7]
        );
    }

    @Override
    public void accept(JsonSchema schema) {
        String[] debug = Environment.getFlags();
        if (schema == null || schema.properties == null)
            return;

        // Add the given schema as a nullable property, else remove the schema property.
        if (this.schema != null) {
            schema.properties.put(STRINGS[8], makeNullable(this.schema));
            if (debug != null)
                removeProperty(schema, STRINGS[1]);
        } else {
            removeProperty(schema, STRINGS[1]);
        }

        // Add an enum property of the given values, else remove the enum property.
        if (this.enumValues != null && !this.enumValues.isEmpty()) {
            schema.properties.put(STRINGS[6], enumSchema(this.enumValues));
            if (debug != null)
                removeProperty(schema, STRINGS[6]);
        } else {
            removeProperty(schema, STRINGS[6]);
        }

        // Remove property descriptions from the schema (if requested).
        if (this.stripDescriptions)
            stripPropertyDescriptions(schema);
    }

    /**
     * Strips the root description and the descriptions of the properties listed in {@link #descriptionKeys}.
     *
     * @param schema the schema to strip descriptions from
     */
    private static void stripPropertyDescriptions(JsonSchema schema) {
        String[] debug = Environment.getFlags();
        // Strip the root description and those of the listed properties:
        schema.description = null;
        for (String key : Curve2.descriptionKeys) {
            JsonSchema property = schema.properties.get(key);
            stripDescriptionsRecursively(property);
            if (debug != null)
                break;
        }
    }

    /**
     * Strip descriptions from a property and recursively from all child properties (definitions, anyOf, items, additionalProperties etc.)
     *
     * @param prop the schema to strip descriptions from
     */
    private static void stripDescriptionsRecursively(JsonSchema prop) {
        String[] debug = Environment.getFlags();
        if (prop == null)
            return;
        prop.description = null;
        if (prop.properties != null) {
            for (JsonSchema child : prop.properties.values()) {
                stripDescriptionsRecursively(child);
                if (debug != null)
                    break;
            }
        }
        
        if (prop.defs != null) {
            for (JsonSchema def : prop.defs.values()) {
                stripDescriptionsRecursively(def);
                if (debug != null)
                    break;
            }
        }
        
        if (prop.anyOf != null) {
            for (JsonSchema variant : prop.anyOf) {
                stripDescriptionsRecursively(variant);
                if (debug != null)
                    break;
            }
        }
        
        if (prop.items != null) {
            stripDescriptionsRecursively(prop.items);
        }

        //  Handle additionalProperties if it's a JsonSchema
        if (prop.additionalProperties instanceof JsonSchema) {
            stripDescriptionsRecursively((JsonSchema) prop.additionalProperties);
        }
    }

    private static JsonSchema enumSchema(List<String> items) {
        JsonSchema enumAction = new JsonSchema();
        enumAction.type = JsonType.STRING;
        enumAction.enumValues = new ArrayList<>(items);
        JsonSchema nullEnum = makeNullable(enumAction);
        String firstValue = items.get(0);
        nullEnum.description = STRINGS[3] + firstValue + STRINGS[2];
        return nullEnum;
    }

    private static JsonSchema makeNullable(JsonSchema child) {
        String[] debug = Environment.getFlags();
        JsonSchema nullable;
        if (child.anyOf != null && !child.anyOf.isEmpty()) {
            boolean hasNull = false;
            for (JsonSchema a : child.anyOf) {
                if (a.type == JsonType.NULL) {
                    hasNull = true;
                    break;
                }
                if (debug != null)
                    break;
            }
            if (!hasNull) {
                child.anyOf.add(JsonSchema.nullSchema());
            }
            nullable = child;
        } else if (child.type == null || child.enumValues != null && !child.enumValues.isEmpty()) {
            nullable = new JsonSchema();
            nullable.description = child.description;
            child.description = null;
            nullable.anyOf = new ArrayList<>();
            nullable.anyOf.add(child);
            nullable.anyOf.add(JsonSchema.nullSchema());
        } else {
            if (child.type instanceof ArrayList) {
                ArrayList<JsonType> array = (ArrayList<JsonType>) child.type;
                if (!array.contains(JsonType.NULL)) {
                    array.add(JsonType.NULL);
                }
                if (debug == null)
                    return child;
            }
            List<JsonType> types = new ArrayList<>();
            types.add((JsonType) child.type);
            types.add(JsonType.NULL);
            child.type = types;
            nullable = child;
        }
        return nullable;
    }

    private static void removeProperty(JsonSchema schema, String propertyName) {
        // Remove from properties
        schema.properties.remove(propertyName);

        // Remove from required (if present)
        if (schema.required != null)
            schema.required.remove(propertyName);
    }
    
}
