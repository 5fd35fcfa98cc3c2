package com.quarelia;

import com.quarelia.bean.BeanEntry;
import com.quarelia.bean.BeanUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class SchemaWriter {

    private static final String keywordItems;
    private static final String keywordTypeName;
    private static final String keywordNull;
    private static final String keywordArray;
    private static final String keywordObject;
    private static final String keywordMinItems;
    private static final String keywordEnum;
    static final String keywordProperties;
    private static final int RESERVED = 30;
    private final LinkedHashMap<JsonSchema, String> nameCache = new LinkedHashMap<>();
    private final Map<String, String> definitionNames = new HashMap<>();
    private final CodeWriter writer;
    private final String[] ignoredKeys;
    static final boolean assertionsDisabled;
    private static boolean debugMode;
    private static final String[] strings;

    // Decodes the string table.
    static {
        setDebugMode(true);
        String[] decoded = new String[99];
        int count = 0;
        String data = "";
        int length = "".length();
        char chunkLength = '\u0005';
        int index = -1;
        if (length != 0) outer:
        while (true) {
            int key = 67;
            index++;
            String chunk = data.substring(index, index + chunkLength);
            int state = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int j = 0;
                do {
                    int mask;
                    switch (j % 7) {
                        case 0:
                            mask = 83;
                            break;
                        case 1:
                            mask = 93;
                            break;
                        case 2:
                            mask = 37;
                            break;
                        case 3:
                            mask = 55;
                            break;
                        case 4:
                            mask = 44;
                            break;
                        case 5:
                            mask = 78;
                            break;
                        default:
                            mask = 55;
                            break;
                    }
                    chars[j] = (char) (chars[j] ^ (key ^ mask));
                    j++;
                } while (j < chars.length);
                String value = new String(chars).intern();
                switch (state) {
                    case 0:
                        decoded[count++] = value;
                        if ((index += chunkLength) < length) {
                            chunkLength = data.charAt(index);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((index += chunkLength) < length) {
                            chunkLength = data.charAt(index);
                            continue outer;
                        }
                        data = "";
                        length = "".length();
                        chunkLength = '\n';
                        index = -1;
                        break;
                }
                key = 33;
                index++;
                chunk = data.substring(index, index + chunkLength);
                state = 0;
            }
        }
        strings = decoded;
        keywordObject = strings[8];
        keywordEnum = strings[61];
        keywordMinItems = strings[6];
        keywordItems = strings[83];
        keywordTypeName = strings[59];
        keywordProperties = strings[85];
        keywordNull = strings[53];
        keywordArray = strings[9];
        assertionsDisabled = !SchemaWriter.class.desiredAssertionStatus();
    }

    SchemaWriter(CodeWriter writer) {
        this.ignoredKeys = new String[] { strings[16], strings[79], strings[1], strings[91], strings[97], strings[95],
                strings[96], strings[22], strings[14], strings[12], strings[63], strings[10], strings[81] };
        this.writer = writer;
        this.writer.newLine();
        this.writer.declareName(strings[85], CodeWriter.escapeLiteral(""),
                CodeWriter.formatArgumentList(strings[21], strings[49] + CodeWriter.escapeLiteral("") + strings[2]),
                CodeWriter.escapeLiteral(""));
        this.writer.declareName(strings[19], CodeWriter.escapeLiteral(""),
                CodeWriter.formatArgumentList(strings[21], strings[40] + CodeWriter.escapeLiteral("") + strings[18]),
                CodeWriter.escapeLiteral(""));
        this.writer.declareName(strings[83], strings[21],
                CodeWriter.formatArgumentList(strings[6], strings[8], strings[85], strings[61], strings[9], strings[53]),
                strings[21]);
        this.writer.declareName(strings[9], new String[] {
                CodeWriter.formatArgumentList(CodeWriter.escapeLiteral(strings[70]), CodeWriter.escapeLiteral(strings[0])) });
        this.writer.declareName(strings[53], new String[] { CodeWriter.escapeLiteral(strings[53]) });
        boolean release = isRelease();
        this.writer.declareName(strings[6], CodeWriter.escapeLiteral(""),
                CodeWriter.formatArgumentList(
                        strings[62] + CodeWriter.escapeJava("") + CodeWriter.escapeJava("") + strings[98],
                        CodeWriter.escapeLiteral("") + " " + CodeWriter.formatArgumentList(
                                CodeWriter.formatArgumentList(strings[5]), CodeWriter.escapeLiteral("") + strings[48])) + "",
                CodeWriter.escapeLiteral(""));
        this.writer.declareName(strings[8], CodeWriter.escapeLiteral("") + "",
                CodeWriter.formatArgumentList(CodeWriter.escapeLiteral(""), strings[52]), "", CodeWriter.escapeLiteral(""),
                strings[20], strings[38], "", CodeWriter.formatArgumentList(strings[7]),
                CodeWriter.formatArgumentList(strings[36]) + "", strings[92], strings[29]);
        this.writer.declareName(strings[59], CodeWriter.escapeLiteral("") + "",
                CodeWriter.formatArgumentList(CodeWriter.escapeLiteral(""), strings[55]), "",
                CodeWriter.formatArgumentList(strings[42]), CodeWriter.formatArgumentList("") + "", strings[92], strings[29]);
        if (release) {
            BeanEntry.run(new String[3]);
        }
    }

    private String resolveName(JsonSchema schema, String proposedName) {
        String cached = this.nameCache.get(schema);
        if (cached != null) {
            return cached;
        }
        String name = buildSchema(schema, proposedName);
        this.nameCache.put(schema, name);
        return name;
    }

    private String buildSchema(JsonSchema schema, String proposedName) {
        boolean release = isRelease();
        if (schema.constValue != null) {
            assertOnlyFields(schema, strings[10]);
            String constValue = (String) schema.constValue;
            return strings[37] + CodeWriter.escapeLiteral(quote(constValue)) + strings[46];
        }
        if (schema.ref != null) {
            assertOnlyFields(schema, strings[47]);
            String name = this.definitionNames.get(schema.ref);
            if (name == null) {
                throw new ProcessingException(schema.ref);
            }
            return name;
        }
        if (schema.anyOf != null) {
            assertOnlyFields(schema, strings[86]);
            String uniqueName = this.writer.makeUniqueName(proposedName);
            if (!assertionsDisabled && schema.anyOf.isEmpty()) {
                throw new AssertionError();
            }
            String[] members = new String[schema.anyOf.size()];
            int i = 0;
            while (i < schema.anyOf.size()) {
                members[i] = resolveName(schema.anyOf.get(i), uniqueName + "" + i);
                i++;
                if (release) {
                    break;
                }
            }
            this.writer.writeDeclaration(uniqueName, new String[] { CodeWriter.formatArgumentList(members) });
            return uniqueName;
        }
        if (schema.type == null) {
            throw new IllegalArgumentException(strings[68] + schema);
        }
        if (schema.type instanceof JsonType) {
            JsonType schemaType = (JsonType) schema.type;
            if (schemaType == JsonType.OBJECT) {
                return objectSchema(schema, proposedName);
            }
            if (schemaType == JsonType.ARRAY) {
                return arraySchema(schema, proposedName);
            }
            String typeName = typeName(schema);
            return strings[39] + typeName + strings[39];
        }
        if (schema.type instanceof ArrayList) {
            String uniqueName = this.writer.makeUniqueName(proposedName);
            ArrayList types = (ArrayList) schema.type;
            if (!assertionsDisabled && types.isEmpty()) {
                throw new AssertionError();
            }
            String[] members = new String[types.size()];
            int i = 0;
            while (i < types.size()) {
                members[i] = resolveName(withType(schema, (JsonType) types.get(i)), uniqueName + "" + i);
                i++;
                if (release) {
                    break;
                }
            }
            this.writer.writeDeclaration(uniqueName, new String[] { CodeWriter.formatArgumentList(members) });
            return uniqueName;
        }
        throw new IllegalArgumentException(strings[17] + schema);
    }

    private String arraySchema(JsonSchema schema, String proposedName) {
        boolean debug = isDebugMode();
        assertOnlyFields(schema, strings[16], strings[95], strings[96], strings[22]);
        String uniqueName = this.writer.makeUniqueName(proposedName);
        String itemName;
        if (schema.items != null) {
            itemName = resolveName(schema.items, uniqueName + strings[51]);
            if (!debug) {
                itemName = strings[67];
            }
        } else {
            itemName = strings[67];
        }
        int minItems = 0;
        if (schema.minItems != null) {
            minItems = schema.minItems;
        }
        if (minItems < 0) {
            throw new IllegalArgumentException(strings[50] + schema);
        }
        if (schema.maxItems != null && schema.maxItems.intValue() < minItems) {
            throw new IllegalArgumentException(strings[75] + schema);
        }
        if (schema.maxItems != null && schema.maxItems.intValue() == 0) {
            this.writer.writeDeclaration(uniqueName, strings[21], CodeWriter.escapeLiteral(""), strings[21],
                    CodeWriter.escapeLiteral(""), strings[21]);
            if (debug) {
                return uniqueName;
            }
        }
        if (minItems == 0 && schema.maxItems != null && schema.maxItems.intValue() == 1) {
            this.writer.writeDeclaration(uniqueName, strings[21], CodeWriter.escapeLiteral(""),
                    CodeWriter.formatArgumentList(strings[21], itemName), CodeWriter.escapeLiteral(""), strings[21]);
            if (debug) {
                return uniqueName;
            }
        }
        if (minItems == 1 && schema.maxItems != null && schema.maxItems.intValue() == 1) {
            this.writer.writeDeclaration(uniqueName, strings[21], CodeWriter.escapeLiteral(""), itemName,
                    CodeWriter.escapeLiteral(""), strings[21]);
            if (debug) {
                return uniqueName;
            }
        }
        if (minItems == 0 && schema.maxItems == null) {
            this.writer.writeDeclaration(uniqueName, strings[21], CodeWriter.escapeLiteral(""),
                    CodeWriter.formatArgumentList(strings[21],
                            itemName + strings[26] + CodeWriter.escapeLiteral("") + " " + itemName + strings[72]),
                    CodeWriter.escapeLiteral(""), strings[21]);
            if (debug) {
                return uniqueName;
            }
        }
        if (minItems == 0 && schema.maxItems != null) {
            this.writer.writeDeclaration(uniqueName, strings[21], CodeWriter.escapeLiteral(""),
                    CodeWriter.formatArgumentList(strings[21],
                            itemName + strings[26] + CodeWriter.escapeLiteral("") + " " + itemName + strings[64]
                                    + (schema.maxItems.intValue() - 1) + ""),
                    CodeWriter.escapeLiteral(""), strings[21]);
            if (debug) {
                return uniqueName;
            }
        }
        this.writer.writeDeclaration(uniqueName, strings[21], CodeWriter.escapeLiteral(""),
                itemName + strings[26] + CodeWriter.escapeLiteral("") + " " + itemName + strings[4] + (minItems - 1) + ""
                        + (schema.maxItems == null ? "" : schema.maxItems.intValue() - 1) + "",
                CodeWriter.escapeLiteral(""), strings[21]);
        return uniqueName;
    }

    String objectSchema(JsonSchema schema, String proposedName) {
        boolean debug = isDebugMode();
        assertOnlyFields(schema, strings[16], strings[79], strings[14], strings[12]);
        if (Boolean.TRUE.equals(schema.additionalProperties)) {
            schema.additionalProperties = null;
        }
        if (schema.properties == null && schema.additionalProperties == null && schema.required == null) {
            return strings[90];
        }
        if (schema.properties != null && Boolean.FALSE.equals(schema.additionalProperties)) {
            if (schema.required != null
                    && schema.required.stream().anyMatch(key -> !schema.properties.containsKey(key))) {
                throw new IllegalArgumentException(strings[88] + schema);
            }
            String uniqueName = this.writer.makeUniqueName(proposedName);
            StringBuilder builder = new StringBuilder();
            body:
            {
                builder.append(CodeWriter.escapeLiteral("")).append(" ");
                if (schema.properties.isEmpty()) {
                    builder.append(strings[71]);
                    if (debug) {
                        break body;
                    }
                }
                int size = schema.properties.size();
                ArrayList entries = new ArrayList<>(size);
                ArrayList requiredFlags = new ArrayList<>(size);
                for (String key : schema.properties.keySet()) {
                    String quotedKey = CodeWriter.escapeLiteral(quote(key));
                    String valueName = resolveName(schema.properties.get(key), uniqueName + "" + key);
                    String entry = strings[25] + quotedKey + strings[54] + valueName;
                    entries.add(entry);
                    requiredFlags.add(Boolean.valueOf(schema.required != null && schema.required.contains(key)));
                    if (!debug) {
                        break;
                    }
                }
                builder.append(this.writer.joinEntries(uniqueName, entries, requiredFlags));
            }
            builder.append(" ").append(CodeWriter.escapeLiteral(""));
            this.writer.writeDeclaration(uniqueName, strings[21], builder.toString(), strings[21]);
            return uniqueName;
        }
        if (!(schema.additionalProperties instanceof JsonSchema)) {
            throw new IllegalArgumentException(strings[69] + schema);
        }
        assertOnlyFields(schema, strings[16], strings[14]);
        if (Boolean.FALSE.equals(schema.additionalProperties)) {
            throw new IllegalArgumentException(strings[34] + schema);
        }
        String uniqueName = this.writer.makeUniqueName(proposedName);
        JsonSchema additionalProperties = (JsonSchema) schema.additionalProperties;
        String valueName = resolveName(additionalProperties, uniqueName + strings[28]);
        this.writer.writeDeclaration(uniqueName, strings[21], CodeWriter.escapeLiteral(""),
                CodeWriter.formatArgumentList(strings[21], strings[43] + valueName + strings[13]
                        + CodeWriter.escapeLiteral("") + strings[87] + valueName + strings[76]),
                CodeWriter.escapeLiteral(""), strings[21]);
        return uniqueName;
    }

    private String quote(String str) {
        StringBuilder builder = new StringBuilder();
        boolean release = isRelease();
        builder.append('"');
        int i = 0;
        while (i < str.length()) {
            char ch = str.charAt(i);
            escape:
            {
                if (ch == '"') {
                    builder.append(strings[30]);
                    if (!release) {
                        break escape;
                    }
                }
                if (ch == '\\') {
                    builder.append(strings[41]);
                    if (!release) {
                        break escape;
                    }
                }
                if (ch == '\b') {
                    builder.append(strings[58]);
                    if (!release) {
                        break escape;
                    }
                }
                if (ch == '\f') {
                    builder.append(strings[56]);
                    if (!release) {
                        break escape;
                    }
                }
                if (ch == '\n') {
                    builder.append(strings[77]);
                    if (!release) {
                        break escape;
                    }
                }
                if (ch == '\r') {
                    builder.append(strings[57]);
                    if (!release) {
                        break escape;
                    }
                }
                if (ch == '\t') {
                    builder.append(strings[3]);
                    if (!release) {
                        break escape;
                    }
                }
                if ((ch >= ' ' && ch < '\u007f') || ch > '\u009f') {
                    builder.append(ch);
                    if (!release) {
                        break escape;
                    }
                }
                // control characters become unicode escapes
                builder.append(strings[74]);
                builder.append(com.quarelia.util.StringUtils.padLeft(Integer.toHexString(ch), '0', 4));
            }
            i++;
            if (release) {
                break;
            }
        }
        builder.append('"');
        return builder.toString();
    }

    private JsonSchema withType(JsonSchema schema, JsonType type) {
        JsonSchema copy = BeanUtils.copyOf(schema);
        copy.type = type;
        switch (JsonTypeOrdinals.ordinalMap[type.ordinal()]) {
            case 1:
                return clearFieldsExcept(copy, strings[27]);
            case 2:
            case 3:
            case 4:
            case 5:
                return clearFieldsExcept(copy, strings[16], strings[66], strings[45]);
            case 6:
                return clearFieldsExcept(copy, strings[16], strings[93], strings[82], strings[11]);
            case 7:
                return clearFieldsExcept(copy, strings[16], strings[60], strings[33], strings[65]);
            default:
                throw new IllegalStateException();
        }
    }

    private JsonSchema clearFieldsExcept(JsonSchema schema, String... fieldNames) {
        boolean release = isRelease();
        Set kept = new HashSet<>(fieldNames.length);
        int i = 0;
        while (i < fieldNames.length) {
            kept.add(BeanUtils.getField(JsonSchema.class, fieldNames[i]));
            i++;
            if (release) {
                break;
            }
        }
        for (Field field : BeanUtils.getFields(JsonSchema.class)) {
            if (!kept.contains(field)) {
                schema.setField(field, (Object) null);
            }
            if (release) {
                break;
            }
        }
        return schema;
    }

    private String typeName(JsonSchema schema) {
        boolean release = isRelease();
        JsonType schemaType = (JsonType) schema.type;
        switch (JsonTypeOrdinals.ordinalMap[schemaType.ordinal()]) {
            case 1:
                assertOnlyFields(schema, strings[16]);
                return strings[23];
            case 2:
                assertOnlyFields(schema, strings[16]);
                return strings[35];
            case 3:
                assertOnlyFields(schema, strings[16]);
                return strings[80];
            case 4:
                assertOnlyFields(schema, strings[16], strings[97]);
                if (schema.enumValues != null) {
                    String[] values = new String[schema.enumValues.size()];
                    int i = 0;
                    while (i < schema.enumValues.size()) {
                        String value = schema.enumValues.get(i);
                        values[i] = value == null ? strings[53] : CodeWriter.escapeLiteral(quote(value));
                        i++;
                        if (release) {
                            break;
                        }
                    }
                    return CodeWriter.formatArgumentList(values);
                }
                return strings[24];
            case 5:
                assertOnlyFields(schema, strings[16]);
                return strings[31];
            default:
                throw new IllegalArgumentException();
        }
    }

    private void normalize(JsonSchema schema) {
        schema.description = null;
        schema.pattern = null;
        schema.format = null;
        assertOnlyFields(schema, this.ignoredKeys);
        if (schema.constValue == null) {
            return;
        }
        if (schema.type != null && schema.type != JsonType.STRING) {
            throw new IllegalArgumentException(strings[32] + schema.type);
        }
        schema.type = null;
        if (!(schema.constValue instanceof String)) {
            throw new IllegalArgumentException(strings[73] + schema.constValue);
        }
    }

    private void assertOnlyFields(JsonSchema schema, String... fieldNames) {
        Set allowed = Stream.of(fieldNames).map(name -> BeanUtils.getField(JsonSchema.class, name))
                .collect(Collectors.toSet());
        boolean debug = isDebugMode();
        Iterator iterator = schema.getFields().iterator();
        while (iterator.hasNext()) {
            Field field = (Field) iterator.next();
            Object fieldValue = schema.getFieldValue(field);
            if (fieldValue != null && !allowed.contains(field)) {
                throw new IllegalArgumentException(strings[94] + field);
            }
            if (!debug) {
                break;
            }
        }
    }

    void writeLine(String name) {
        this.writer.declareName(name, strings[21], strings[15], strings[21]);
    }

    void writeSchema(String name, JsonSchema schema) {
        boolean release = isRelease();
        JsonSchema copy = BeanUtils.copyOf(schema);
        copy.forEachNode((Consumer<JsonSchema>) this::normalize);
        if (copy.defs != null) {
            boolean stalled = false;
            // definitions may refer to each other, so retry until a pass makes no progress
            while (this.definitionNames.size() < copy.defs.size()) {
                boolean progress = false;
                for (String key : copy.defs.keySet()) {
                    String refName = strings[78] + key;
                    if (this.definitionNames.containsKey(refName)) {
                        continue;
                    }
                    JsonSchema definition = copy.defs.get(key);
                    String definitionName;
                    try {
                        definitionName = resolveName(definition, key);
                    } catch (ProcessingException e) {
                        if (stalled) {
                            throw new IllegalArgumentException(strings[44], e);
                        }
                        this.writer.resetNames();
                        continue;
                    }
                    this.definitionNames.put(refName, definitionName);
                    progress = true;
                    if (release) {
                        break;
                    }
                }
                if (!progress) {
                    stalled = true;
                }
                if (release) {
                    break;
                }
            }
            copy.defs = null;
        }
        String rootName = resolveName(copy, "");
        this.writer.declareName(name, rootName);
    }

    public static String toSchemaString(JsonSchema schema) {
        CodeWriter writer = new CodeWriter();
        new SchemaWriter(writer).writeSchema(strings[84], schema);
        return writer.getText();
    }

    public static String defaultSchema() {
        CodeWriter writer = new CodeWriter();
        new SchemaWriter(writer).writeLine(strings[89]);
        return writer.getText();
    }

    public static void setDebugMode(boolean debugMode) {
        SchemaWriter.debugMode = debugMode;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static boolean isRelease() {
        return !isDebugMode();
    }
}
