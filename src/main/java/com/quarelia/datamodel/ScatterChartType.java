package com.quarelia.datamodel;

import com.quarelia.ChartOption;
import com.quarelia.ViewOptions2;
import com.quarelia.queryapi.FieldType2;
import com.quarelia.queryapi.MeasureFunction;
import com.quarelia.queryapi.QueryMeasure;
import com.quarelia.queryapi.SchemaField;
import com.quarelia.util.OperationException;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ScatterChartType implements ChartBuilder<com.quarelia.dm.RandomSequence> {

    @Override
    public String getTitle() {
        return ChartTitles.SCATTER.name;
    }

    @Override
    public String getTabName() {
        return strings[5];
    }

    @Override
    public com.quarelia.pub.Catalog2 getSchema() {
        return com.quarelia.pub.Catalog2.SCATTER;
    }

    @Override
    public com.quarelia.pub.ChartKind getLayout() {
        return com.quarelia.pub.ChartKind.SCATTER;
    }

    @Override
    public String getLabel() {
        return strings[2];
    }

    @Override
    public String getKey() {
        return strings[3];
    }

    @Override
    public void configure(ExecutionResultHolder r, List<SchemaField> schema, ViewOptions2 result, com.quarelia.dm.RandomSequence config) throws OperationException {
        if (config == null || !config.seeded) {
            throw new OperationException();
        }

        List<SchemaField> sampledFields;

        //If a pair has been targeted we try to use those two
        if (config != null && config.values.length == 2) {
            sampledFields = schema.stream().filter(field -> field.name.equals(config.values[0]) || field.name.equals(config.values[1])).limit(2).collect(Collectors.toList());
        } else {
            final ClusteringOptions model = (ClusteringOptions) r.source;
            if (!model.allFields) {
                List<String> list = model.fields;
                sampledFields = new ArrayList<>(2);
                sampledFields.add(findByTypeAndName(schema, FieldType2.NUMBER, list.get(0)));
                sampledFields.add(findByTypeAndName(schema, FieldType2.NUMBER, list.get(1)));
            } else {
                sampledFields = filterNumeric(schema);
            }
        }

        if (sampledFields.size() < 2) {
            throw new OperationException(strings[0]);
        }

        final SchemaField a = sampledFields.get(0);
        final SchemaField b = sampledFields.get(1);
        result.items.put(com.quarelia.ChartOption.x.OPT, a.name);
        result.items.put(com.quarelia.ChartOption.y.OPT, b.name);

        /* Optional numeric field for the colour. */
        final SchemaField colourField = findByTypeAndName(schema, FieldType2.NUMBER, strings[4]);
        if (colourField != null) {
            result.items.put(ChartOption.colour.OPT, QueryMeasure.fieldMeasure(colourField.name, MeasureFunction.SINGLETON));
        }


        /* Optional numeric field for the size. */
        final SchemaField costField = findByTypeAndName(schema, FieldType2.NUMBER, strings[1]);
        if (costField != null) {
            result.items.put(ChartOption.size.OPT, QueryMeasure.fieldMeasure(costField.name, MeasureFunction.MEAN));
        }


        if (checkMode() == 0) {
            com.quarelia.bean.FlowToken.setStrings(new String[2]);
        }
    }

    public static List<SchemaField> filterNumeric(List<SchemaField> schema) {
        return schema.stream().filter(field -> field.type == FieldType2.NUMBER).limit(2).collect(Collectors.toList());

    }

    private static int mode = 0;

    public static void setMode(int i) {
        mode = i;
    }

    public static int getMode() {
        return mode;
    }

    public static int checkMode() {
        if (getMode() == 0) {
            return 26;
        }
        return 0;
    }

    private static final String[] strings;

    // Decodes the packed string table.
    static {
        final String[] decoded = new String[6];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\u0019';
        int position = -1;
        setMode(0);
        int key = 71;
        boolean lastBlock = false;
        if (packed.length() > 0) while (true) {
            position++;
            char[] chars = packed.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 110;
                        break;
                    case 1:
                        mask = 83;
                        break;
                    case 2:
                        mask = 119;
                        break;
                    case 3:
                        mask = 65;
                        break;
                    case 4:
                        mask = 55;
                        break;
                    case 5:
                        mask = 102;
                        break;
                    default:
                        mask = 73;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += partLength) < packedLength) {
                partLength = packed.charAt(position);
            } else if (!lastBlock) {
                packed = "";
                packedLength = "".length();
                partLength = '\u0007';
                position = -1;
                key = 46;
                lastBlock = true;
            } else {
                break;
            }
        }

        strings = decoded;
    }
}
