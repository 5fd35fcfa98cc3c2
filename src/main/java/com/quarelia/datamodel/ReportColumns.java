/*
 * Builds the output columns for entity recognition and starts the reader that supplies the
 * recognized values. The selected fields are checked to be string columns and sorted, then the
 * output list is the full original field list with, after each selected field, one new string
 * column per name the finder produces. The constructor does this in order: fields, columns, then
 * finder names and a reader started with progress reporting on the given task; close stops that
 * reader.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.NameUtils;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ReportColumns {
    /**
     * Output columns: the original fields with the new finder columns inserted.
     */
    final List<com.quarelia.FieldMeta> columns;

    final ReportDataSource reader;

    final List<String> columnNames;

    final List<FormattedColumn> sortedFields;

    /**
     * Message and separator pieces used below: entries 1 and 0 wrap a field name in the non-string
     * error, entry 2 joins a field name to a finder name.
     */
    private static final String[] strings;

    static {
        // Decode the packed string table.
        final String[] decoded = new String[3];
        int count = 0;
        final String packed = "";
        final int packedLength = packed.length();
        int chunkLength = 14;
        int pos = -1;
        if (packed.length() > 0) while (true) {
            pos++;
            final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                final int mask;
                switch (i % 7) {
                    case 0:
                        mask = 89;
                        break;
                    case 1:
                        mask = 42;
                        break;
                    case 2:
                        mask = 40;
                        break;
                    case 3:
                        mask = 73;
                        break;
                    case 4:
                        mask = 71;
                        break;
                    case 5:
                        mask = 88;
                        break;
                    default:
                        mask = 36;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (23 ^ mask));
                i++;
            } while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        strings = decoded;
    }

    ReportColumns(final EntityRecognitionOptions options, final List<FormattedColumn> allFields, final TaskNode task) throws Exception {
        {
            sortedFields = loadFields(options, allFields);
            columns = buildColumns(options, sortedFields, allFields);

            final ApacheOpenNlpEntityFinderOptions finderOptions = options.finderOptions;
            // A second finder is created here; buildColumns creates its own to read the same
            // names.
            final QueryProvider finder = options.finderOptions.createFinder();
            {
                columnNames = finder.fetchNames(finderOptions);
                reader = finder.execute(finderOptions);
                // The reader starts producing rows as soon as the object is built, so callers must
                // call close to stop it.
                reader.startWithProgress(task);
            }
        }
    }

    static List<FormattedColumn> loadFields(final EntityRecognitionOptions options,
                                            final List<FormattedColumn> allFields
    ) throws com.quarelia.ReportException {
        // Gather relevant fields:

        final List<FormattedColumn> fields = ColumnMatcher.sameColumns(allFields, options.fields);

        // Any selected field that is not a string aborts the whole build with a ReportException
        // naming that field.
        for (final FormattedColumn column : fields)
            if (column.getDataType() != DataType2.STRING) {String name = column.getName(); throw new com.quarelia.ReportException(strings[1] + name + strings[0]);}

        // Sort the gathered fields.
        Collections.sort(fields, new DescendingCountComparator());
        return fields;
    }

    static List<com.quarelia.FieldMeta> buildColumns(final EntityRecognitionOptions options,
                                                    final List<FormattedColumn> sortedFields,
                                                    final List<FormattedColumn> allFields
    ) throws com.quarelia.ReportException {

        final ApacheOpenNlpEntityFinderOptions finderOptions = options.finderOptions;

        // Names produced by the finder.
        final List<String> names = options.finderOptions.createFinder().fetchNames(finderOptions);

        // Get names of the selected fields.
        final List<String> currentNames = new ArrayList<String>();
        for (final FormattedColumn column : sortedFields) {
            currentNames.add(column.getName());
        }

        // Begin by copying old fields.
        final List<com.quarelia.FieldMeta> dynamicCols = new ArrayList<>(allFields.size() + sortedFields.size() * names.size());
        for(FormattedColumn f : allFields) {dynamicCols.add(f.getSpec());}

        // Insert new fields alongside old.
        for(FormattedColumn column : sortedFields) {
            // Each new name is made unique against the selected field names and all names
            // generated so far, so two finder names that collide get distinct columns.
            List<com.quarelia.FieldMeta> newCols = new ArrayList<>();

            for (String name : names) {
                String unique = NameUtils.uniqueName(column.getName() + strings[2] + name, currentNames);
                currentNames.add(unique);
                final com.quarelia.FieldMeta nCol = new com.quarelia.FieldMeta(unique, DataType2.STRING, ExtendedMetaUtils.nullEntry());
                // New columns are tokenised string columns with no metadata entry.
                nCol.formatOptions._tokenised = true;
                nCol.formatOptions._tokenSeparator = "";
                newCols.add(nCol);
            }

            // The insert position comes from the field's index in the original list, so it points
            // right after that field only while no earlier insertion lies before it; with fields
            // [f0, f1, f2], f1 selected and names [a, b], the result is [f0, f1, f1a, f1b, f2].
            dynamicCols.addAll(column.columnIndex + 1, newCols);
        }

        return dynamicCols;
    }

    public void close() {
        if (reader != null) {
            reader.stop();
        }
    }

}
