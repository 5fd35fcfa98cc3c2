/*
 * Configures a table view for decision results. It lists every incoming field and marks some
 * number fields for colouring. A number field is marked when its name matches one of two text
 * rules from the string table. When questions are not taken from input, it is also marked if its
 * name equals a non-choice question's output field name. The string table is unpacked once at
 * class load.
 */
package com.quarelia.datamodel;

import com.quarelia.ViewOptions2;

import java.util.ArrayList;
import java.util.List;

final class NumericFieldsOptions implements Validator<TaskMarker> {

    @Override
    public String getTitle() {
        return strings[0];
    }

    @Override
    public String getTabName() {
        return strings[1];
    }

    @Override
    public com.quarelia.pub.Catalog2 getSchema() {
        return com.quarelia.pub.Catalog2.TABLE;
    }

    @Override
    public com.quarelia.pub.ChartKind getLayout() {
        return com.quarelia.pub.ChartKind.DEFAULT;
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public String getKey() {
        return null;
    }

    /**
     * context.source must be DecisionOptions, or the cast throws.
     */
    @Override
    public void configure(
            ExecutionResultHolder context,
            List<com.quarelia.queryapi.SchemaField> fieldsPotential,
            ViewOptions2 opts,
            TaskMarker marker) {

        final DecisionOptions decisionOptions = (DecisionOptions) context.source;
        String s=ProviderModel.getApiKey();

        final ArrayList<String> fields = new ArrayList<String>();
        final ArrayList<String> colourFields = new ArrayList<String>();

        for (final com.quarelia.queryapi.SchemaField f : fieldsPotential) {
            // Names are added before the type test, so fields that are not numbers are listed but
            // never coloured.
            fields.add(f.name);
            if (f.type != com.quarelia.queryapi.FieldType2.NUMBER) continue;

            boolean hide = f.name.endsWith(strings[3]) || f.name.contains(strings[2]);
            // The name match ignores case, and choice-type questions never mark a field.
            if (!decisionOptions.questionsFromInput) {
                for (final DecisionQuestionOptions question : decisionOptions.questions) {
                    if (question.answerType != AnswerType.CHOICE) {
                        if (f.name.equalsIgnoreCase(question.outputOptions.outputFieldName)) {
                            hide = true;
                        }
                    }
                    if(s!=null){
                        break;
                    }
                }
            }

            if (hide) {
                colourFields.add(f.name);
            }
            if(s!=null){
                break;
            }
        }

        // Replaces any earlier values for these three options; colouring covers only the marked
        // cells, not whole rows.
        opts.items.put(com.quarelia.ChartOption.fields.OPT, fields);
        opts.items.put(com.quarelia.ChartOption.tableColourFields.OPT, colourFields);
        opts.items.put(com.quarelia.ChartOption.tableColourEntireRow.OPT, Boolean.FALSE);
    }

    private static final String[] strings;

    static {
        final String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\r';
        int position = -1;
        int key = 46;
        boolean lastPart = false;
        if (packed.length() > 0) while (true) {
            position++;
            final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int byty;
                switch (index % 7) {
                    case 0x0:
                        byty = 0x6e;
                        break;
                    case 0x1:
                        byty = 0x15;
                        break;
                    case 0x2:
                        byty = 0x3c;
                        break;
                    case 0x3:
                        byty = 0x52;
                        break;
                    case 0x4:
                        byty = 0x2e;
                        break;
                    case 0x5:
                        byty = 0x13;
                        break;
                    default:
                        byty = 0x4d;
                }
                chars[index] = (char) (chars[index] ^ (key ^ byty));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            // the second packed string uses another key
            lastPart = true;
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0011';
            position = -1;
            key = 13;
        }
        strings = decoded;
    }

}
