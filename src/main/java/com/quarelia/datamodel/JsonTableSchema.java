/*
 * Describes one table read from a JSON schema and turns JSON row objects into value lists in that
 * table's column order. The constructor filters the schema's column entries into a lowercase-keyed
 * map. It then either builds a source text from all kept columns or checks a given source text
 * against a pattern and takes columns in the order that text lists them. The column list is fixed
 * once in the constructor and drives both getColumnDescriptors and parseRow, which match row
 * fields to columns by lowercase name.
 */
package com.quarelia.datamodel;

import com.fasterxml.jackson.databind.JsonNode;
import com.quarelia.ColumnDescriptor;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.DataException;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;

import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class JsonTableSchema {

    private final List<JsonColumn> columns;
    private final String sourceText;
    static final DateTimeFormatter dateTimeFormatter;
    /**
     * Compiled in the static block with flags 34, which is Pattern.CASE_INSENSITIVE (2) plus
     * Pattern.DOTALL (32), so the source text may span lines.
     */
    private static final Pattern pattern;
    private static final String[] strings;

    static {
        // Two packed tables; each chunk is XOR-decoded with a position-dependent key and a length char follows each chunk
        final String[] decoded = new String[23];
        int index = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first chunk has this fixed length; each later chunk's length is the char right after
        // the previous chunk.
        int chunkSize = 10;
        int offset = -1;
        int keyCode = 97;
        boolean secondTable = false;
        if (packed.length() > 0) while (true) {
            offset++;
            final char[] chars = packed.substring(offset, offset + chunkSize).toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                // The key char cycles every 7 positions and is XORed with the current table's key
                // code, so positions 0 and 7 of a chunk use the same key.
                final int keyChar = pos % 7 == 0 ? 105 : pos % 7 == 1 ? 109 : pos % 7 == 2 ? 89 : pos % 7 == 3 ? 122 : pos % 7 == 4 ? 21 : pos % 7 == 5 ? 59 : 86;
                chars[pos] = (char) (chars[pos] ^ (keyCode ^ keyChar));
            }
            decoded[index++] = new String(chars).intern();
            offset += chunkSize;
            // offset now points at the next chunk's length char, and the offset++ at the top of
            // the loop then steps past it.
            if (offset < packedLength) {
                chunkSize = packed.charAt(offset);
                continue;
            }
            if (secondTable) {
                break;
            }
            // After the first table, decoding switches to the second with its own start length and
            // key code, appending to the same array so its strings follow the first table's.
            secondTable = true;
            packed = "";
            packedLength = packed.length();
            chunkSize = 4;
            offset = -1;
            keyCode = 111;
        }
        strings = decoded;
        pattern = Pattern.compile(strings[3], 34);
        // Built with the fixed default locale so formatting does not depend on the JVM's locale.
        dateTimeFormatter = new DateTimeFormatterBuilder().append(DateTimeFormatter.ISO_LOCAL_DATE_TIME).appendOffset(strings[22], "").toFormatter(Locales.DEFAULT_LOCALE);
    }

    private static DataException createInvalidDataException() {
        return new DataException(Messages.get(strings[15]));
    }

    private static DataException createInvalidSyntaxException() {
        return new DataException(Messages.get(strings[12]));
    }

    /**
     * Throws DataException when the table or any column name fails the name check, the schema
     * lacks the required array or flag, the source text does not fit, or no column remains.
     */
    public JsonTableSchema(final String tableName, final JsonNode tableSchema, final String sourceText) throws DataException {
        IntBuffers.checkName(tableName);
        if (!tableSchema.path(strings[7]).isArray() || !tableSchema.path(strings[10]).asBoolean()) {
            throw new DataException(Messages.get(strings[4]));
        }
        final Map<String, JsonColumn> columnsMap = new LinkedHashMap<String, JsonColumn>();
        // Names that differ only by case share one map key, so a later entry replaces the earlier
        // one but keeps its position, since LinkedHashMap keeps insertion order on re-put.
        for (final JsonNode column : tableSchema.path(strings[1])) {
            if (column.path(strings[14]).asBoolean()) {
                continue;
            }
            final String columnName = column.path(strings[18]).asText();
            final String columnType = column.path(strings[21]).asText();
            // The name check runs before the type filter, so a column of an excluded type still
            // fails the whole schema if its name is invalid.
            IntBuffers.checkName(columnName);
            if (columnType.equals(strings[6])) {
                continue;
            }
            if (columnType.equals(strings[8])) {
                continue;
            }
            if (columnType.equals(strings[19])) {
                continue;
            }
            columnsMap.put(columnName.toLowerCase(Locales.DEFAULT_LOCALE), new JsonColumn(columnName, columnType));
        }
        this.columns = new ArrayList<JsonColumn>();
        // Without source text, every kept column is used in schema order and a source text is
        // generated from their names and the table name.
        if (sourceText == null) {
            this.columns.addAll(columnsMap.values());
            final List<String> columnNames = new ArrayList<String>();
            for (final JsonColumn column2 : this.columns) {
                columnNames.add(column2.name);
            }
            final String columnNamesText = String.join(strings[13], columnNames);
            this.sourceText = strings[20] + columnNamesText + strings[17] + tableName;
        }
        else {
            // The whole text must match; group 2 must be this table's name in any case, group 3
            // must not hit the rejected pattern after rewriting, and group 1 lists the columns.
            final Matcher parser = JsonTableSchema.pattern.matcher(sourceText);
            if (!parser.matches()) {
                throw createInvalidSyntaxException();
            }
            if (!tableName.equalsIgnoreCase(parser.group(2))) {
                throw createInvalidSyntaxException();
            }
            final String selectClauseColumnList = parser.group(3).replaceAll(strings[2], strings[11]);
            if (Pattern.compile(strings[9], 2).matcher(selectClauseColumnList).find()) {
                throw createInvalidSyntaxException();
            }
            final Set<String> knownColumnNamesLowerCase = new HashSet<String>();
            String[] split;
            // Each entry is trimmed and lowercased before lookup, so entries " Id" and "id"
            // resolve to the same column and the second is rejected as a repeat.
            for (int length = (split = parser.group(1).split("", -1)).length, i = 0; i < length; ++i) {
                final String columnName2 = split[i].trim().toLowerCase(Locales.DEFAULT_LOCALE);
                final JsonColumn column3 = columnsMap.get(columnName2);
                // Unknown or repeated columns are rejected
                if (column3 == null || !knownColumnNamesLowerCase.add(columnName2)) {
                    throw createInvalidSyntaxException();
                }
                this.columns.add(column3);
            }
            this.sourceText = sourceText;
        }
        // Reached on both branches, for example when every schema column was skipped.
        if (this.columns.isEmpty()) {
            throw new DataException(Messages.get(strings[5]));
        }
    }

    public String getSourceText() {
        return this.sourceText;
    }

    public List<ColumnDescriptor> getColumnDescriptors() {
        final List<ColumnDescriptor> cols = new ArrayList<ColumnDescriptor>();
        for (final JsonColumn col : this.columns) {
            final ColumnDescriptor descriptor = new ColumnDescriptor();
            descriptor.name = col.name;
            descriptor.dataType = col.dataType;
            // Every descriptor gets the same source tag and no description; name and type come
            // straight from the column.
            descriptor.extendedMeta = ExtendedMetaUtils.ofSourceAndDescription(strings[0], null);
            cols.add(descriptor);
        }
        return cols;
    }

    /**
     * Field names match case-insensitively and one fixed key is ignored; values come back in
     * column order, not the row's field order.
     */
    public List<Object> parseRow(final JsonNode row) throws DataException {
        if (!row.isObject()) {
            throw createInvalidDataException();
        }
        final Map<String, JsonNode> fields = new LinkedHashMap<String, JsonNode>();
        final Iterator<Map.Entry<String, JsonNode>> it = row.fields();
        while (it.hasNext()) {
            final Map.Entry<String, JsonNode> item = it.next();
            if (item.getKey().equals(strings[16])) {
                continue;
            }
            fields.put(item.getKey().toLowerCase(Locales.DEFAULT_LOCALE), item.getValue());
        }
        // Keys differing only by case collapse into one map entry and make the count fall short.
        // Example: with three columns, a row with four kept fields fails here, while three fields
        // where one names no column pass here but fail the lookup below.
        if (fields.size() != this.columns.size()) {
            throw createInvalidDataException();
        }
        final List<Object> out = new ArrayList<Object>(this.columns.size());
        for (final JsonColumn col : this.columns) {
            final JsonNode colField = fields.get(col.name.toLowerCase(Locales.DEFAULT_LOCALE));
            if (colField == null) {
                throw createInvalidDataException();
            }
            out.add(col.parseValue(colField));
        }
        return out;
    }
}
