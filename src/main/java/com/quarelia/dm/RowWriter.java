/*
 * Writes one output row per document and matched topic node, reading documents chunk by chunk from
 * a provider. exportRows writes the header from buildColumns, then for each chunk runs BatchRunner
 * to get per-document node statistics and hands them to writeRows. writeRows appends seven result
 * values, plus per-level background values when preciseBackgroundCount is set, to each document's
 * own values. The caller-supplied valueCache keeps, per node, the highest lower value seen and
 * that document's joined column text. rowsRead counts matched documents, and column labels come
 * from a string table filled once at class load.
 */
package com.quarelia.dm;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.FieldExtMeta;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.Pair3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;
import com.quarelia.datamodel.DataSourceProvider;
import com.quarelia.datamodel.FormattedColumn;
import com.quarelia.datamodel.Output2;
import com.quarelia.datamodel.SourceRecord;
import com.quarelia.datamodel.ValueStats;
import com.quarelia.datamodel.BatchRunner;
import com.quarelia.datamodel.SequenceUtils;
import com.quarelia.datamodel.TermWeightIndex;
import com.quarelia.datamodel.DocumentTopicMode;
import com.quarelia.datamodel.HierarchicalTopicModellingOptions;
import com.quarelia.datamodel.TableExporter;
import com.quarelia.datamodel.TermDocument;
import com.quarelia.datamodel.TopicMerger;

public class RowWriter {

    public static void exportRows(List<FieldMeta> existingMeta, DataSourceProvider provider, TopicMerger plan, SourceRecord recordInfo, HierarchicalTopicModellingOptions spec, boolean preciseBackgroundCount, AtomicLong rowsRead, Map<TermNode, Pair3<Double, String>> valueCache, Output2 output, boolean verbose) throws Exception {
        rowsRead.set(0);
        // Any association mode other than ONE falls back to the KNEEDLE search.
        SearchType search = spec.documentTopicAssociationMode == DocumentTopicMode.ONE ? SearchType.ONE : SearchType.KNEEDLE;
        // The same depth sets how many background columns buildColumns declares and how many
        // writeRows pads or fills, so header and row widths stay equal.
        int depth = plan.root.getDepth() - 1;
        List<FieldMeta> columnOrdering = buildColumns(depth, preciseBackgroundCount, existingMeta);
        SequenceUtils.checkUniqueNames(columnOrdering);

        output.writeHeader(columnOrdering);

        // A null iterator ends the loop, and close is called after each chunk before the next one
        // is requested.
        TermWeightIndex subsource = provider.getSourceIterator();
        while (subsource != null) {
            // The outer list is indexed like the chunk's documents, and writeRows relies on
            // nodeStats.get(i) belonging to docs.get(i).
            List<List<ValueStats>> nodeStats = BatchRunner.runBatches(subsource, plan, search, verbose);
            List<FormattedColumn> columns = subsource.getColumns();
            writeRows(subsource.getDocs(), nodeStats, columns, valueCache, rowsRead, spec.includeUnclassifiedDocuments, depth, recordInfo, preciseBackgroundCount, output);
            provider.close();
            subsource = provider.getSourceIterator();
        }

        output.close();
    }

    private static void writeRows(List<TermDocument> docs, List<List<ValueStats>> nodeStats, List<FormattedColumn> columns, Map<TermNode, Pair3<Double, String>> valueCache, AtomicLong rowsRead, boolean includeUnmatched, int countBackgroundFields, SourceRecord extractedInfo, boolean preciseBackgroundCount, Output2 output) throws Exception {
        for (int i = 0; i < docs.size(); i++) {
            List<ValueStats> line = nodeStats.get(i);
            // An empty match list marks an unclassified document, which is dropped unless
            // unclassified documents are requested. When kept, it is padded with nulls so its
            // width matches the header, e.g. depth 3 with precise counts gives 7 + 3 = 10 nulls.
            if (line.size() == 0) {
                if (!includeUnmatched) {
                    continue;
                }
                // Unmatched document: its own values followed by empty result columns
                List<Object> emptyRow = new ArrayList<>();
                emptyRow.addAll(docs.get(i).values);
                emptyRow.addAll(Collections.nCopies(7 + (preciseBackgroundCount ? countBackgroundFields : 0), null));
                output.writeRow(emptyRow);
                continue;
            }

            // Counted once per matched document, however many nodes it matched. Padded unmatched
            // rows are not counted.
            rowsRead.incrementAndGet();

            TermDocument doc = docs.get(i);

            for (ValueStats stats : line) {
                // On the first sighting the entry is stored, so the strict comparison below is
                // then equal and does not store it again. For example, a cached 0.4 is replaced by
                // a new lower value of 0.6, but a second 0.6 keeps the first document's text.
                if (!valueCache.containsKey(stats.source)) {
                    putFormattedValue(valueCache, stats, columns, doc);
                }
                //A higher value replaces the cached one
                if (stats.lower > valueCache.get(stats.source).first) {
                    //Get the values
                    putFormattedValue(valueCache, stats, columns, doc);
                }

                // The order here must follow buildColumns: document values, node label, parent
                // label (null at the root), row-number description, weight, upper, lower and
                // primary term string.
                List<Object> rawRow = new ArrayList<>();
                rawRow.addAll(doc.values);

                rawRow.add(stats.source.getLabel());
                rawRow.add(stats.source.getParent() == null ? null : stats.source.getParent().getLabel());
                rawRow.add(TableExporter.describeRowNumber(stats.source));
                rawRow.add(stats.source.getWeight());
                rawRow.add(stats.upper);
                rawRow.add(stats.lower);
                rawRow.add(stats.source.getPrimaryTermString());
                
                if (preciseBackgroundCount) {
                    rawRow.addAll(TableExporter.collectColumnValues(countBackgroundFields, stats.source, extractedInfo));
                }

                output.writeRow(rawRow);
            }
        }
    }

    /**
     * Holds 17 entries, used as column names, column descriptions and the join separator.
     */
    private static final String[] strings;

    static {
        // Each run is a sequence of length-prefixed chunks. The first chunk length is the preset
        // char, and each later length is the char right after the previous chunk. position starts
        // at -1 so that the increment skips that length char.
        String[] decoded = new String[17];
        int count = 0;
        // First run of length-prefixed encoded chunks
        String data = "";
        int length = data.length();
        char chunkLength = '\u009d';
        int position = -1;
        if (data.length() > 0) while (true) {
            position++;
            decoded[count++] = decode(data.substring(position, position + chunkLength), 14);
            if ((position += chunkLength) >= length) {
                break;
            }
            chunkLength = data.charAt(position);
        }
        // Second run, with another key
        data = "";
        length = data.length();
        chunkLength = 'q';
        position = -1;
        if (data.length() > 0) while (true) {
            position++;
            decoded[count++] = decode(data.substring(position, position + chunkLength), 91);
            if ((position += chunkLength) >= length) {
                break;
            }
            chunkLength = data.charAt(position);
        }
        strings = decoded;
    }

    /**
     * Each char is XORed with the key combined with a mask picked by its index modulo 7, and the
     * result is interned.
     */
    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 51;
                    break;
                case 1:
                    mask = 24;
                    break;
                case 2:
                    mask = 63;
                    break;
                case 3:
                    mask = 120;
                    break;
                case 4:
                    mask = 33;
                    break;
                case 5:
                    mask = 127;
                    break;
                default:
                    mask = 81;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Joins the document's values at each column's index with strings[13] as the separator. Each
     * value is cast to String, so a non-String value there throws ClassCastException. The lower
     * value is stored next to the text for later comparisons.
     */
    private static void putFormattedValue(Map<TermNode, Pair3<Double, String>> userCallSet, ValueStats stats, List<FormattedColumn> columns, TermDocument doc) {
        String str = columns.stream().map(x -> x.columnIndex).map(x -> (String) doc.values.get(x)).collect(Collectors.joining(strings[13]));
        userCallSet.put(stats.source, new Pair3<>(stats.lower, str));
    }

    /**
     * Returns the caller's columns followed by the seven result columns in the order writeRows
     * fills them. When preciseBackgroundCount is set, depth background columns follow, with
     * 1-based suffixes: depth 2 adds names ending in 1 and 2.
     */
    public static List<FieldMeta> buildColumns(int depth, boolean preciseBackgroundCount, List<FieldMeta> columns) {
        List<FieldMeta> finalColumns = new ArrayList<>();
        finalColumns.addAll(columns);

        finalColumns.add(new FieldMeta(strings[1], DataType2.STRING, resolveColumn(strings[3])));
        finalColumns.add(new FieldMeta(strings[9], DataType2.STRING, resolveColumn(strings[5])));
        finalColumns.add(new FieldMeta(strings[6], DataType2.STRING, resolveColumn(strings[15])));
        finalColumns.add(new FieldMeta(strings[10], DataType2.DOUBLE, resolveColumn(strings[14])));
        finalColumns.add(new FieldMeta(strings[7], DataType2.DOUBLE, resolveColumn(strings[0])));
        finalColumns.add(new FieldMeta(strings[11], DataType2.DOUBLE, resolveColumn(strings[2])));
        finalColumns.add(new FieldMeta(strings[4], DataType2.STRING, resolveColumn(strings[8])));

        if (preciseBackgroundCount) {
            for (int b = 0; b < depth; b++) {
                finalColumns.add(new FieldMeta(strings[12] + (b + 1), DataType2.STRING, resolveColumn(strings[16])));
            }
        }

        return finalColumns;
    }

    /**
     * Wraps a description string into the extended metadata attached to each added column.
     */
    private static FieldExtMeta resolveColumn(String string) {
        return ExtendedMetaUtils.ofDescription(string);
    }
}
