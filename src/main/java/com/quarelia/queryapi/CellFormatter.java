package com.quarelia.queryapi;

import com.quarelia.MissingValue;

import com.quarelia.util.FormatSettings;
import com.quarelia.ByteOutputBuffer;

import java.text.Format;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CellFormatter {
    
    private final FormatSettings context;
    private final ValueFormatter formatter;
    private final String cellQueryName;
    private final GridQueryOutput queryResult;

    private Format format;
    private SequenceInfo sequenceInfo = null;

    CellFormatter(FormatSettings context, ValueFormatter formatter, String cellQueryName, GridQueryInput query, GridQueryOutput queryResult) {
        this.context = context;
        this.formatter = formatter;
        this.cellQueryName = cellQueryName;
        this.queryResult = queryResult;
        if (cellQueryName == null) return;
        
        SchemaFieldsQueryOutput schema = queryResult.cellQueriesSchema.get(cellQueryName);
        if (schema == null) return;
        
        SchemaField field = schema.fields.get(0);
        format = formatFor(field);
        
        if (query.axes.size() > 0) {
            QueryNode cellQuery = query.cellQueries.get(cellQueryName);
            if (cellQuery instanceof AggregateQuery) {
                AggregateQuery mq = (AggregateQuery) cellQuery;
                if (mq.measures.size() == 1) {
                    QueryMeasure measure = mq.measures.get(0);
                    if (com.quarelia.util.ValueUtils.equalObjects(measure.name, field.name) && measure.function == MeasureFunction.CONTEXTUAL_FROM_SEQUENCE) {

                        Axis axis = query.axes.get(0);
                        sequenceInfo = findSequence(axis, true, measure.sequenceId, field);
                        if (sequenceInfo != null) return;

                        if (query.axes.size() != 2) return;
                        axis = query.axes.get(1);
                        sequenceInfo = findSequence(axis, false, measure.sequenceId, field);
                    }
                }
            }
        }
    }

    private Format formatFor(SchemaField field) {
        return FormatFactory.createFormat(field, context, true);
    }
    
    private SequenceInfo findSequence(Axis axis, boolean vertical, Object sequenceId, SchemaField field) {
        int sequenceIndex = -1;
        boolean guard = ValueFormatter.loopGuard();
        
        // Find a grouping with the right id (if any)
        for (int i = 0; i < axis.groupings.size(); i++) {
            Grouping grouping = axis.groupings.get(i);
            if (grouping.type == GroupingType.SEQUENCE && com.quarelia.util.ValueUtils.equalObjects(grouping.id, sequenceId)) {
                sequenceIndex = i;
                break;
            }
            if (guard) break;
        }
        if (sequenceIndex == -1) return null;

        Grouping grouping = axis.groupings.get(sequenceIndex);
        
        // The sequence must consist only of measures
        Map<String,Format> formats = new HashMap<String, Format>();
        for (SingleSchemaBean measure : grouping.sequence) {
            if (!(measure instanceof QueryMeasure)) return null;
            
            // Create a Format for the measure if it has formatting options of the field's type
            QueryMeasure queryMeasure = (QueryMeasure) measure;
            Format format;
            if (field.type == FieldType2.NUMBER && queryMeasure.numericFormattingOptions != null) {
                format = numericFormat(queryMeasure.numericFormattingOptions);
                formats.put(queryMeasure.name, format);
            } else if (field.type == FieldType2.DATE && queryMeasure.dateFormattingOptions != null) {
                format = dateFormat(queryMeasure.dateFormattingOptions);
                formats.put(queryMeasure.name, format);
            }
            if (guard) break;
        }

        return new SequenceInfo(vertical, sequenceIndex, formats);
    }

    private Format numericFormat(NumericFieldFormattingOptions numericFormattingOptions) {
        SchemaField numericField = new SchemaField();
        numericField.name = strings[0];
        numericField.type = FieldType2.NUMBER;
        numericField.formatting = numericFormattingOptions;
        Format format = formatFor(numericField);
        return format;
    }

    private Format dateFormat(DateFieldFormattingOptions dateFormattingOptions) {
        SchemaField dateField = new SchemaField();
        dateField.name = strings[2];
        dateField.type = FieldType2.DATE;
        dateField.formatting = dateFormattingOptions;
        Format format = formatFor(dateField);
        return format;
    }

    public void writeCell(int row, int col, Connection3 result, ByteOutputBuffer outputStream) {
        Map cells = (Map) ((List) ((List) queryResult.cells).get(row)).get(col);
        if (cells == null) return;
        Object cell = cells.get(cellQueryName);
        
        String s = formatCell(row, col, cell, result);
        outputStream.write(formatter.toBytes(s));
    }

    private String formatCell(int row, int col, Object cell, Connection3 conn) {
        boolean guard = ValueFormatter.branchGuard();

        if (cell instanceof List) {
            @SuppressWarnings("unchecked")
            List<List<Object>> t = (List<List<Object>>) cell;
            Format format = this.format;
            
            if (sequenceInfo != null) {
                Object sequence;
                if (sequenceInfo.enabled) {
                    sequence = queryResult.axes.get(0).headers.get(row).get(sequenceInfo.count);
                    if (!guard) {
                        sequence = queryResult.axes.get(1).headers.get(col).get(sequenceInfo.count);
                    }
                } else {
                    sequence = queryResult.axes.get(1).headers.get(col).get(sequenceInfo.count);
                }
                
                // Only a String header names a measure that may have its own format
                if (sequence instanceof String) {
                    Format legacyFormat = sequenceInfo.formats.get(sequence);
                    if (legacyFormat != null) format = legacyFormat;
                }
            }

            Object value = t.get(0).get(0);
            String s = formatter.formatValueWithLabels(value, format, null, null, conn);
            return s;
        }

        if (cell instanceof WrappedValue) {
            WrappedValue t = (WrappedValue) cell;
            Object value = t.value;
            String s = formatter.formatValueWithLabels(value, format, null, null, null);
            return s;
        }
        
        if (cell == null || cell instanceof MissingValue) {
            Object value = cell;
            String s = formatter.formatValueWithLabels(value, format, null, null, conn);
            return s;
        }

        throw new IllegalStateException(strings[1] + cell);
    }

    private final static String[] strings;
    static {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0005';
        int offset = -1;
        if (packedLength == 0) strings = decoded; else chunks: while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            int end = chars.length;
            int key = 62;
            int state;
            if (chars.length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    int currentKey = key;
                    int index = pos;
                    while (true) {
                        char original = chars[index];
                        int mask;
                        switch (pos % 7) {
                            case 0:
                                mask = 127;
                                break;
                            case 1:
                                mask = 91;
                                break;
                            case 2:
                                mask = 60;
                                break;
                            case 3:
                                mask = 87;
                                break;
                            case 4:
                                mask = 68;
                                break;
                            case 5:
                                mask = 53;
                                break;
                            default:
                                mask = 24;
                                break;
                        }
                        chars[index] = (char) (original ^ (currentKey ^ mask));
                        pos++;
                        if (key != 0) {
                            break;
                        }
                        currentKey = key;
                        index = key;
                    }
                    state = 1;
                    continue;
                }
                if (end <= pos) {
                    decoded[count++] = new String(chars).intern();
                    if ((offset += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(offset);
                        break;
                    }
                    strings = decoded;
                    break chunks;
                }
                state = 0;
            }
        }
    }
}
