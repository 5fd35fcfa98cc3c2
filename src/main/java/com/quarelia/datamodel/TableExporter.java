package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.dm.TermNode;
import com.quarelia.queryapi.FieldExtMeta;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.Pair3;
import com.quarelia.util.Streams2;
import com.quarelia.util.Throttle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class TableExporter {
    private static final String[] constants;
    private static String[] strings;

    public static void exportTable(NodeTree<TermNode, CollatedRecords> table, SourceRecord columns, boolean writeToCsv, Map<TermNode, Pair3<Double, String>> measures, Output2 writer) throws Exception {

        final int numNaturalColumns = table.root.getDepth()-1;
        final List<FieldMeta> columnsDescriptors = buildColumnDefs(numNaturalColumns, writeToCsv);
        writer.setRecords(columnsDescriptors);
        final String[] sharedStrings = getStrings();

        final Throttle throttle = new Throttle();
        for (TermNode slicedPath : table.getNodes()) {
            if (slicedPath.isRoot) continue;
            throttle.tick();
            List row = new ArrayList();
            row.add(slicedPath.getLabel());
            row.add((slicedPath.getParent() != null ? slicedPath.getParent().getLabel() : null));
            row.add(describeRowNumber(slicedPath));
            row.add(slicedPath.getWeight());
            row.add(slicedPath.getAccessCount());
            row.add(slicedPath.getPrimaryTermString());
            row.add(slicedPath.getSecondaryTermString());
            row.add(getTextValue(measures, slicedPath));
            row.add(getNumericValue(measures, slicedPath));

            if (writeToCsv) {
                row.addAll(collectColumnValues(numNaturalColumns, slicedPath, columns));
            }

            writer.addRow(row);
            if (sharedStrings == null) break;
        }
        writer.close();
    }

    private static Double getNumericValue(Map<TermNode, Pair3<Double, String>> values, TermNode slicedPath) {
        return values.get(slicedPath) != null ? values.get(slicedPath).first : (Double) null;
    }

    private static String getTextValue(Map<TermNode, Pair3<Double, String>> values, TermNode slicedPath) {
        return values.get(slicedPath) != null ? values.get(slicedPath).second : (String) null;
    }

    public static String describeRowNumber(TermNode slicedPath) {
        if (slicedPath.getChildren().size() == 0) {
            return constants[12];
        } else {
            final int naturalRow = slicedPath.getRoot().getDepth() - slicedPath.getDepth();
            return constants[11] + naturalRow;
        }
    }

    public static List<String> collectColumnValues(int numNaturalColumns, TermNode slicedPath, SourceRecord columns) {
        final String[] sharedStrings = getStrings();
        if (numNaturalColumns < 1) {
            return new ArrayList<>();
        } else {
            final String[] naturalColumns = new String[numNaturalColumns];
            TermNode currentCol = slicedPath.getParent();
            if (currentCol == null) {
                return Arrays.stream(naturalColumns).collect(Collectors.toCollection(ArrayList::new));
            } else {
                while (!currentCol.isRoot) {
                    naturalColumns[currentCol.getDepth() - 1] = currentCol.getLabel();
                    currentCol = currentCol.getParent();
                    if (sharedStrings == null) break;
                }
                return Streams2.reversed(Arrays.stream(naturalColumns)).collect(Collectors.toCollection(ArrayList::new));
            }
        }
    }

    public static List<FieldMeta> buildColumnDefs(int numNaturalColumns, boolean writeToCsv) {
        final List<FieldMeta> columnsDescriptors = new ArrayList<>();
        final String[] sharedStrings = getStrings();
        columnsDescriptors.add(new FieldMeta(constants[9], DataType2.STRING, parseColumnType(constants[13])));
        columnsDescriptors.add(new FieldMeta(constants[4], DataType2.STRING, parseColumnType(constants[15])));
        columnsDescriptors.add(new FieldMeta(constants[6], DataType2.STRING, parseColumnType(constants[10])));
        columnsDescriptors.add(new FieldMeta(constants[1], DataType2.DOUBLE, parseColumnType(constants[8])));
        columnsDescriptors.add(new FieldMeta(constants[7], DataType2.LONG, parseColumnType(constants[2])));
        columnsDescriptors.add(new FieldMeta(constants[20], DataType2.STRING, parseColumnType(constants[18])));
        columnsDescriptors.add(new FieldMeta(constants[5], DataType2.STRING, parseColumnType(constants[19])));
        columnsDescriptors.add(new FieldMeta(constants[21], DataType2.STRING, parseColumnType(constants[16])));
        columnsDescriptors.add(new FieldMeta(constants[3], DataType2.DOUBLE, parseColumnType(constants[17])));
        if (writeToCsv) {
            for (int i = 0; i < numNaturalColumns; i++) {
                columnsDescriptors.add(new FieldMeta(constants[0] + (i + 1), DataType2.STRING, parseColumnType(constants[14])));
                if (sharedStrings == null) break;
            }
        }
        return columnsDescriptors;
    }

    private static FieldExtMeta parseColumnType(String columnType) {
        return ExtendedMetaUtils.ofDescription(columnType);
    }

    public static void setStrings(String[] strings) {
        TableExporter.strings = strings;
    }

    public static String[] getStrings() {
        return strings;
    }

    // Decodes the string table: two encoded parts, each split into length-prefixed segments
    static {
        final String[] decoded = new String[22];
        int count = 0;
        setStrings(new String[3]);
        final int[] mask = {38, 99, 21, 59, 76, 16, 105};
        String encoded = "";
        int encodedLength = "".length();
        char segmentLength = '\u0005';
        int position = -1;
        int key = 26;
        boolean firstPart = true;
        if (encoded.length() > 0) while (true) {
            position++;
            final char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
            // a segment of at most one character is decoded before the length check
            int index = 0;
            boolean decodeNext = chars.length <= 1;
            while (true) {
                if (decodeNext) {
                    chars[index] = (char) (chars[index] ^ (key ^ mask[index % 7]));
                    index++;
                }
                if (chars.length <= index) {
                    break;
                }
                decodeNext = true;
            }
            decoded[count++] = new String(chars).intern();
            if ((position += segmentLength) < encodedLength) {
                segmentLength = encoded.charAt(position);
                continue;
            }
            if (!firstPart) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            segmentLength = '\t';
            position = -1;
            key = 64;
            firstPart = false;
        }
        constants = decoded;
    }
}
