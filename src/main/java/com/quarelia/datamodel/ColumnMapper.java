/*
 * Turns one column descriptor from the Google Analytics API model into field metadata. The
 * constructor reads the column's attribute map through readAttribute, checks its kind and status,
 * and stores the results in final fields. createQuery then builds a FieldMeta from those fields,
 * and lookup parses raw values by the column's data type. Attribute keys and messages come from
 * the static strings table, which is filled once when the class is initialised.
 */
package com.quarelia.datamodel;

import com.google.api.services.analytics.model.Column;
import com.quarelia.FieldMeta;
import com.quarelia.queryapi.FieldExtMeta;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.ValueUtils;

public class ColumnMapper {

    private static String[] stringTable;

    private static final String[] strings;

    // Decodes the obfuscated string table, which is stored in two parts with different seeds.
    static {
        String[] decryptedTable = new String[20];
        int tableIndex = 0;
        String str = "";
        int strLength = "".length();
        char iterChar = 11;
        int iterIndex = -1;
        setStringTable(null);
        if (str.length() == 0) strings = decryptedTable; else outer:
        while (true) {
            int length = 67;
            iterIndex++;
            String iterString = str.substring(iterIndex, iterIndex + iterChar);
            int i = -1;
            while (true) {
                int j = i;
                char[] iterCharArray = iterString.toCharArray();
                int iterLength = iterCharArray.length;
                int count = 0;
                int charIndex = iterLength;
                boolean charArrayChecked = iterLength > 1;
                while (true) {
                    int index;
                    if (charArrayChecked ^ true) {
                        char c = iterCharArray[count];
                        char key;
                        switch (count % 7) {
                            case 0:
                                key = 80;
                                break;
                            case 1:
                                key = 9;
                                break;
                            case 2:
                                key = 25;
                                break;
                            case 3:
                                key = 81;
                                break;
                            case 4:
                                key = 19;
                                break;
                            case 5:
                                key = 44;
                                break;
                            default:
                                key = 115;
                                break;
                        }
                        iterCharArray[count] = (char) (c ^ (length ^ key));
                        count++;
                        charArrayChecked = true;
                        continue;
                    }
                    if (charIndex > count) {
                        charArrayChecked = false;
                        continue;
                    }
                    String decryptedString = new String(iterCharArray).intern();

                    switch (j) {
                        case 0: {
                            decryptedTable[tableIndex++] = decryptedString;
                            index = iterIndex + iterChar;
                            iterIndex = index;
                            if (index < strLength) {
                                iterChar = str.charAt(iterIndex);
                                break;
                            }
                            strings = decryptedTable;
                            break outer;
                        }
                        default: {
                            decryptedTable[tableIndex++] = decryptedString;
                            index = iterIndex + iterChar;
                            iterIndex = index;
                            if (index < strLength) {
                                iterChar = str.charAt(iterIndex);
                                continue outer;
                            }
                            str = "";
                            strLength = "".length();
                            iterChar = 23;
                            iterIndex = -1;
                        }
                    }
                    break;
                }
                length = 52;
                iterIndex++;
                iterString = str.substring(iterIndex, iterIndex + iterChar);
                i = 0;
            }
        }
    }

    /**
     * Once construction succeeds, name, expression and description are never null, because they
     * are read as required attributes. replacedBy and suffix are optional and may be null.
     */
    final String id;
    final String name;
    final ColumnKind kind;
    final ColumnDataType dataType;
    final String expression;
    final String description;
    final ColumnStatus status;
    final String replacedBy;
    final String suffix;

    /**
     * Attributes are read in a fixed order. The first missing required attribute, or an
     * unrecognised kind or status, aborts construction with IllegalArgumentException. When
     * spareSet is given, it is written in decimal into id and name wherever a table token occurs;
     * for example, spareSet 12 puts the text 12 in each such place.
     */
    ColumnMapper(Column column, Integer spareSet) {
        String id = column.getId();
        String name = readAttribute(column, strings[9], true);
        if (spareSet != null) {
            id = id.replace(strings[6], spareSet.toString());
            name = name.replace(strings[10], spareSet.toString());
        }
        this.id = id;
        this.name = name;

        String kindStr = readAttribute(column, strings[8], true);
        // Kind is matched against two table entries with case ignored. The first entry gives
        // DIMENSION and the second gives METRIC. Any other value throws, with the raw value
        // appended to the message.
        if (ValueUtils.equalIgnoreCase(kindStr, strings[14]))
            this.kind = ColumnKind.DIMENSION;
        else if (ValueUtils.equalIgnoreCase(kindStr, strings[15]))
            this.kind = ColumnKind.METRIC;
        else
            throw new IllegalArgumentException(strings[18] + kindStr);

        // The data type name is a required attribute and is resolved to a ColumnDataType only
        // once, here, so that lookup and createQuery can reuse it.
        this.dataType = ColumnDataType.forName(readAttribute(column, strings[7], true));
        this.expression = readAttribute(column, strings[0], true);
        this.description = readAttribute(column, strings[11], true);

        String statusStr = readAttribute(column, strings[13], true);

        // Status follows the same rule as kind: there are two accepted values, case is ignored,
        // and anything else throws IllegalArgumentException naming the bad value.
        if (ValueUtils.equalIgnoreCase(statusStr, strings[16]))
            this.status = ColumnStatus.PUBLIC;
        else if (ValueUtils.equalIgnoreCase(statusStr, strings[1]))
            this.status = ColumnStatus.DEPRECATED;
        else
            throw new IllegalArgumentException(strings[4] + statusStr);

        // The replacement column is read only for deprecated columns, and it may be absent; public
        // columns always get null.
        if (this.status == ColumnStatus.DEPRECATED)
            this.replacedBy = readAttribute(column, strings[17], false);
        else
            this.replacedBy = null;

        suffix = readAttribute(column, strings[2], false);
    }

    /**
     * Returns the attribute value when it is present. A missing optional attribute yields null,
     * while a missing required one throws IllegalArgumentException, with the property key placed
     * between two table entries. A key mapped to null counts as missing.
     */
    private String readAttribute(Column column, String property, boolean required) {
        String value = column.getAttributes().get(property);
        if (value != null) return value;
        if (!required) return value;

        throw new IllegalArgumentException(strings[5] + property + strings[19]);
    }

    /**
     * Builds the exposed field without changing the mapper. Deprecated columns get a table entry
     * appended to their display name. The suffix, if present, is appended to the expression, so
     * expression "x" with suffix "y" becomes "xy". The description and the adjusted expression go
     * into the extended metadata.
     */
    public FieldMeta createQuery() {
        String name = this.name;
        if (this.status == ColumnStatus.DEPRECATED)
            name += strings[12];

        String expression = this.expression;
        if (suffix != null)
            expression += suffix;

        FieldExtMeta meta = ExtendedMetaUtils.ofSourceDescriptionGroup(strings[3], expression, description);

        return new FieldMeta(name, dataType.type, meta);
    }

    /**
     * Conversion rules and failure behaviour belong entirely to the column's ColumnDataType.
     */
    public Object lookup(String value) {
        return dataType.parse(value);
    }

    public static void setStringTable(String[] stringTable) {
        ColumnMapper.stringTable = stringTable;
    }

    public static String[] getStringTable() {
        return stringTable;
    }

}
