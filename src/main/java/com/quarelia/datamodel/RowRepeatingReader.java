/*
 * Produces synthetic rows that follow the statistics of the first input. On the first read it
 * builds a FeatureRowBuilder: it takes output columns from a reference chunk and steps a
 * RowProcessor through the input. For each text column it gathers token dictionaries, word-length,
 * vowel and character-frequency statistics. Across chunks it keeps a Bounds2 model and a variable
 * scope in step. These feed one RangeLabelSource per text column and the builder, which turns a
 * row number into a row. Later reads only slice row numbers up to the configured count and ask the
 * builder for each row.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ContextException;
import com.quarelia.util.Errors;
import com.quarelia.util.TaskNode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.LongStream;

public class RowRepeatingReader extends AbstractReader<TestDataBlockOptions> {

    /**
     * rowCount caps how many rows reads can return; seed is handed to every generator built here.
     */
    private final long rowCount, seed;
    /**
     * Both are filled on the first read and reused; columns becomes the column list of every
     * returned table.
     */
    FeatureRowBuilder featureBuilder = null;
    List<FieldMeta> columns = null;
    private final boolean missingValues;
    private final double missingValueProportion;

    protected RowRepeatingReader(final ExecutionContext2<TestDataBlockOptions> context) {
        super(context);
        // routineOptions must be CorrelatedTestDataOptions, otherwise construction fails with a
        // ClassCastException.
        CorrelatedTestDataOptions options = (CorrelatedTestDataOptions) context.getOptions2().routineOptions;
        this.rowCount = options.rows;
        this.seed = options.seed;
        this.missingValues = options.missingValues;
        this.missingValueProportion = options.missingValueProportion;
    }

    @Override
    protected ImportResult read(String location, Position2 current, TaskNode node) throws Exception {
        if (featureBuilder == null) {
            featureBuilder = createRowRepeater(Grid.DEFAULT);
            // A null builder means the block has no inputs.
            if (featureBuilder == null) throw new ContextException(messages[0]);
        }

        long start = current.getStartOffset();
        // Worked example: rowCount 100 and offsets 90 to 119 give end min(100, 120) = 100, so rows
        // 90 to 99 are built and progress is 100/100.
        long end = Math.min(rowCount, current.getEndOffset() + 1);

        // A start at or past rowCount yields a wrapped null table rather than an empty one.
        if (start >= rowCount) return ImportResult.wrap((DataTable) null);

        DataTable table = new DataTable(columns, LongStream.range(start, end)
                .boxed().map(row -> featureBuilder.getValue(row))
                .collect(Collectors.toList()));
        return new ImportResult(table, Errors.safeDivide(end, rowCount), null);
    }

    private FeatureRowBuilder createRowRepeater(Grid precision) throws Exception, ContextException {
        // Read once per build; when true, only the first column of the first chunk feeds text
        // statistics and the chunk loop stops after one step.
        boolean singlePass = RangeLabelSource.checkEnabled();
        if (context.getInputs().size() == 0) return null;
        // The first chunk of input 0 supplies the output column metadata and the ordered names
        // passed to the RowProcessor.
        DataTable referanceTable = context.fields.readChunk(0, Position2.defaultOrigin());
        if (referanceTable == null) {
            throw new ContextException(messages[3]);
        }
        columns = referanceTable.getColumns();
        List<String> orderedColumns = referanceTable.getRows().stream().map(FormattedColumn::getName).collect(Collectors.toList());
        RowProcessor inputIterator = new RowProcessor(ProcessingDefaults.MODE, ProcessingDefaults.SCORER.getDefault(),
                context.fields.getChunkProviderForInput(0), precision, orderedColumns, MissingValueBehaviour.REMOVE);
        // This ColumnSet2 shadows the columns field, which was set above; the loop below runs
        // while it is non-null.
        ColumnSet2 columns = inputIterator.getColumns();
        DataTable table = inputIterator.getTable();
        // Only columns whose bean data type is STRING get text statistics.
        List<FormattedColumn> stringColumns = table.getRows().stream().filter(column -> column.getBean().dataType == DataType2.STRING)
                .collect(Collectors.toList());

        ReportSettings reportSettings = new ReportSettings(context.getClock().locale,
                Collections.singletonList(2), 0, null, null, null,
                true, false, true);

        // Each map is keyed by column name; Collectors.toMap throws IllegalStateException if two
        // text columns share a name.
        Map<String, Tokeniser> tokenisers = stringColumns.stream().collect(Collectors.toMap(
                column -> column.getName(), column -> new Tokeniser(reportSettings, new NodeRegistry())));

        Map<String, CharFrequencyCounter> charFrequencyCounters = stringColumns.stream().collect(Collectors.toMap(
                column -> column.getName(), column -> new CharFrequencyCounter()));

        Map<String, RunningStatistics> wordLengthCounts = stringColumns.stream().collect(Collectors.toMap(
                column -> column.getName(), column -> new RunningStatistics()));

        Map<String, RunningStatistics> vowelCounts = stringColumns.stream().collect(Collectors.toMap(
                column -> column.getName(), column -> new RunningStatistics()));


        Bounds2 bounds = null;
        List scope = null;
        while (columns != null) {
            // Chunks with nothing selected add nothing but are still advanced past below.
            if (columns.getSelectedCount() > 0) {
                Range range = columns.buildResult();

                for(int i = 0; i < table.getColumnCount(); ++i) {
                    List value = table.getColumnValues(i);
                    stringColumns.stream().forEach(column -> {
                        // For each index i, getColumnValues(i) is read at each text column's
                        // columnIndex.
                        String stringValue = (String) value.get(column.columnIndex);
                        String fieldName = column.getName();
                        // Null text values add nothing to any statistic.
                        if (stringValue == null) return;

                        // Lengths are gathered into a set, so repeats count once: tokens "ab",
                        // "cd" and "efg" give {2, 3} and add 5.0.
                        Set<Integer> wordLengths = tokenisers.get(fieldName).tokenise(stringValue).stream().flatMap(List::stream)
                                .map(token -> token.length).collect(Collectors.toSet());
                        wordLengthCounts.get(fieldName).add(wordLengths.stream().mapToDouble(x -> x).sum());

                        vowelCounts.get(fieldName).add(tokenisers.get(fieldName).countVowels(stringValue));

                        charFrequencyCounters.get(fieldName).count(stringValue);
                    });
                    if(singlePass)
                        break;
                }
                // The first range only initialises the bounds, unless a single pass is made.
                boolean firstRange = bounds == null;
                if (firstRange) {
                    bounds = new Bounds2(range);
                    scope = range.getVariables();
                }
                // After the first range, or on the first range in single-pass mode, bounds and
                // scope are kept in step with each new range.
                if (!firstRange || singlePass) {
                    // Changed indices are removed from the highest down so earlier removals do not
                    // shift later ones, e.g. [1, 3] removes 3 then 1, and the scope is then
                    // reindexed.
                    int[] missingInVars = VariableList.findChanged(range.getVariables(), scope);
                    if (missingInVars.length > 0) {
                        bounds.setValues(missingInVars);
                        ArrayList<Integer> vars = Arrays.stream(missingInVars).boxed().collect(Collectors.toCollection(ArrayList::new));
                        vars.sort(Comparator.reverseOrder());
                        vars.stream().mapToInt((i) -> i).forEach(scope::remove);
                        scope = VariableList.reindex(scope);
                    }

                    // Variables in the range but not in the scope grow the bounds by their count
                    // and are appended to the scope.
                    int[] missingInBounds = VariableList.findChanged(scope, range.getVariables());
                    if (missingInBounds.length > 0) {
                        bounds.setSize(missingInBounds.length);
                        scope.addAll(range.getVariables(missingInBounds));
                    }
                    bounds.setInput(range);
                }
                // Any non-finite residual aborts the build instead of producing rows from a broken
                // model.
                if (Arrays.stream(bounds.getResiduals().toFlatArray()).anyMatch(i -> !Double.isFinite(i))) {
                    throw new ContextException(messages[2]);
                }
            }
            inputIterator.advance();
            columns = inputIterator.getColumns();
            table = inputIterator.getTable();
            if(singlePass)
                break;
        }

        // Bounds stay null when no chunk had a selected row.
        if (bounds == null) throw new ContextException(messages[1]);

        // Each RangeLabelSource takes its own value from this shared counter, and the builder
        // takes one more after them, so each generator gets a distinct value alongside the common
        // seed.
        LongCounter counter = new LongCounter(0L);

        // First maps each column name to its tokeniser's dictionary, then joins that with the same
        // column's word-length, vowel and character-distribution statistics.
        Map<String, RangeLabelSource> labelGenerators = tokenisers.entrySet().stream()
                .collect(Collectors.toMap(entry -> entry.getKey(), entry -> entry.getValue().getDictionary()))
                .entrySet().stream().collect(Collectors.toMap(entry -> entry.getKey(),
                        entry -> new RangeLabelSource(
                counter.increment(), seed,
                entry.getValue(),
                wordLengthCounts.get(entry.getKey()),
                vowelCounts.get(entry.getKey()),
                charFrequencyCounters.get(entry.getKey()).toDistribution())));
        // Count and secondary values are taken from the processor after the loop has consumed it.
        return new FeatureRowBuilder(counter.increment(), seed, inputIterator.getCount(), inputIterator.getSecondary(), bounds,
                labelGenerators, this.missingValues, missingValueProportion);
    }


    @Override
    protected void close() {
    }

    /**
     * Indices 0 to 3 are used for the exception messages above.
     */
    private static final String[] messages;

    // Decodes the length-prefixed, XOR-encoded string table in two passes.
    static {
        String[] decoded = new String[4];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // Same layout as the other table: a literal first length, then each chunk followed by the
        // next length.
        int chunkLength = '\u001e';
        int position = -1;
        if (data.length() > 0) while (true) {
            position++;
            decoded[count++] = decode(data.substring(position, position + chunkLength), 29);
            position += chunkLength;
            if (position >= dataLength) {
                break;
            }
            chunkLength = data.charAt(position);
        }
        data = "";
        dataLength = data.length();
        chunkLength = 'x';
        position = -1;
        if (data.length() > 0) while (true) {
            position++;
            decoded[count++] = decode(data.substring(position, position + chunkLength), 106);
            position += chunkLength;
            if (position >= dataLength) {
                break;
            }
            chunkLength = data.charAt(position);
        }
        messages = decoded;
    }

    /**
     * Same scheme as elsewhere: seed XOR one of seven keys chosen by index mod 7, with at least
     * one character required.
     */
    private static String decode(String chunk, int seed) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 127;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 48;
                    break;
                case 4:
                    key = 45;
                    break;
                case 5:
                    key = 102;
                    break;
                default:
                    key = 115;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ key));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
