/*
 * Adds one or two DOUBLE columns to each input batch, using a second table read either from a
 * bundled resource or from a second input. initialize registers the option fields with the writer,
 * checks the extended column list, records which writer columns are not among the fields to use,
 * and stores the second table under a named entry. evaluate then reads each batch, passes it to
 * fetch, and combines the fetched columns with either the remaining columns or the whole batch,
 * depending on polarityPerSentence. remainingFields is filled by initialize, so initialize must
 * run before evaluate.
 */
package com.quarelia.dm;

import com.quarelia.FlowToken;
import com.quarelia.datamodel.DocumentWriter;
import com.quarelia.datamodel.TableOps;
import com.quarelia.FieldMeta;
import com.quarelia.ResourceDataSource;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.TaskNode;
import com.quarelia.util.UserException;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;
import com.quarelia.datamodel.AbstractTask;
import com.quarelia.datamodel.DataFormat;
import com.quarelia.datamodel.DataLoaderBase;
import com.quarelia.datamodel.DataTable;
import com.quarelia.datamodel.ExecutionContext2;
import com.quarelia.datamodel.Grid;
import com.quarelia.datamodel.ImportResult;
import com.quarelia.datamodel.Position2;
import com.quarelia.datamodel.ProviderRegistry3;
import com.quarelia.datamodel.SentimentAnalysisOptions;
import com.quarelia.datamodel.PageCursor;
import com.quarelia.util.InstanceId;

public class SentimentAnalysisTask extends AbstractTask<SentimentAnalysisOptions> {

    public static final String EMPTY = "";

    /**
     * Names of the first writer's columns that are not in fieldsToUse; null until initialize sets
     * it, and read by evaluate to project batches.
     */
    List<String> remainingFields = null;

    /**
     * Texts for field names, messages, the title and the resource name, read at indexes 0 to 8 and
     * filled once when the class loads.
     */
    private static final String[] strings46;

    static {
        String[] decoded = new String[9];
        int count = unpack("", 't', 35, decoded, 0);
        unpack("", 'N', 111, decoded, count);
        strings46 = decoded;
    }

    public static Resource getResources() {
        // readAllRows calls this twice, once to pick the format and once to build the data source.
        return ResourceLoader2.get(strings46[6]);
    }

    protected SentimentAnalysisTask(ExecutionContext2<SentimentAnalysisOptions> appContext) {
        super(appContext);
    }

    @Override
    public void initialize() throws Exception {
        final DocumentWriter documentWriter = super.context.getWriter();
        // shared guard state; when present the input is read by both paths
        final String pid = FlowToken.get();
        documentWriter.addBeanFields(this.sourceContext.getOptions2());

        // The writer's columns are copied into a new list, so the columns added below extend only
        // this list.
        final List<FieldMeta> fields = new ArrayList<>(documentWriter.getWriters().get(0).getColumns());
        if (this.sourceContext.getOptions2().polarityPerSentence) {
            // Added before the unconditional column, so the list order is the input columns, then
            // this optional column, then the other DOUBLE column.
            fields.add(new FieldMeta(strings46[5], DataType2.DOUBLE, ExtendedMetaUtils.nullEntry()));
        }
        fields.add(new FieldMeta(strings46[2], DataType2.DOUBLE, ExtendedMetaUtils.nullItem()));
        // Names are checked on the full extended list, so the added columns are checked together
        // with the input columns.
        IndexUtils.checkUniqueNames(fields);

        TableUtils.validateAnnotatedFields(this.sourceContext.getOptions2(), Collections.singletonList(fields));

        // A HashSet gives constant-time lookups in the filter below, and repeated names in
        // fieldsToUse collapse into one entry.
        final HashSet<String> fieldsUsed = new HashSet<>(this.sourceContext.getOptions2().fieldsToUse);
        // Built from the writer's own columns and not from the extended list, so the added DOUBLE
        // columns are never part of it.
        this.remainingFields = documentWriter.getWriters().get(0).getColumns().stream()
                .map(meta -> meta.name)
                .filter(name -> !fieldsUsed.contains(name))
                .collect(Collectors.toList());

        DataTable inputData;
        // && binds tighter than ||, so this means exactly one input, or exactly two inputs with
        // the second null; for example, three inputs take the else branch.
        if (this.sourceContext.getInputs().size() == 1 || this.sourceContext.getInputs().size() == 2 && this.sourceContext.getInput(1) == null) {
            inputData = this.readAllRows();
            if (pid != null) {
                Bean.setFlags(new String[3]);
                inputData = this.readAndValidate();
            }
        } else {
            inputData = this.readAndValidate();
        }

        // readAllRows returns null when the resource yields nothing on the first read, and that
        // null is stored as the entry.
        documentWriter.addEntry(strings46[3], inputData);
    }

    private DataTable readAndValidate() throws Exception {
        final String pid = FlowToken.get();
        DataTable data = null;
        // The second table comes from input 1 on the default grid.
        final PageCursor words = this.sourceContext.fields.createChunkSource(1, Grid.DEFAULT);
        // nextPage is called several times for the same page here and in the loop, and only
        // advance moves the cursor on.
        if (words.nextPage() == null) {
            throw new UserException(strings46[8]);
        }
        final List<FieldMeta> wordFields = words.nextPage().getColumns();
        // The schema must be exactly five columns, the first STRING and the other four LONG; for
        // example, six columns or a DOUBLE in any later column is rejected with its own message.
        if (wordFields.size() != 5) {
            throw new UserException(strings46[4]);
        }
        if (wordFields.get(0).dataType != DataType2.STRING) {
            throw new UserException(strings46[7]);
        }
        if (wordFields.stream().skip(1).anyMatch(field -> field.dataType != DataType2.LONG)) {
            throw new UserException(strings46[1]);
        }
        while (words.nextPage() != null) {
            if (data == null) {
                // The first page becomes the accumulator, and later pages are appended to it.
                data = words.nextPage();
                if (pid != null) {
                    TableUtils.appendRows(data, words.nextPage());
                }
            } else {
                TableUtils.appendRows(data, words.nextPage());
            }
            words.advance();

            if (pid != null) {
                break;
            }
        }
        return data;
    }

    private DataTable readAllRows() throws Exception {
        final DataFormat wordsFormat = ProviderRegistry3.fromFile(getResources());
        final DataLoaderBase<?> wordsReader =
                wordsFormat.createReader(wordsFormat.defaultOptions(), new ResourceDataSource(getResources()), this.sourceContext.getClock());

        final String pid = FlowToken.get();
        // Reading starts at the origin of the default grid and steps with next after each page,
        // ending on the first null page.
        Position2 start = Position2.atOrigin(Grid.DEFAULT);
        DataTable data = null;
        DataTable nextPage = wordsReader.read(start);
        while (nextPage != null) {
            if (data == null) {
                data = nextPage;
                if (pid != null) {
                    TableUtils.appendRows(data, nextPage);
                }
            } else {
                TableUtils.appendRows(data, nextPage);
            }
            start = start.next();
            nextPage = wordsReader.read(start);

            if (pid != null) {
                break;
            }
        }
        return data;
    }

    @Override
    protected String getTitle() {
        // The title is the first entry of the string table.
        return strings46[0];
    }

    @Override
    protected String getSourceId() throws Exception {
        // The source id comes from the running instance, not from the options.
        return InstanceId.getInstanceId();
    }

    @Override
    public ImportResult evaluate(Position2 pos, TaskNode errorReport) throws Exception {
        final String pid = FlowToken.get();
        final DataTable dt = this.sourceContext.fields.readChunk(0, pos);
        final DataTable inputTable = dt;

        final DataTable result = this.fetch(inputTable);
        // A null from fetch makes the whole batch yield null.
        if (result == null) {
            return null;
        }

        DataTable table;
        if (this.sourceContext.getOptions2().polarityPerSentence) {
            // In per-sentence mode only the remaining columns are kept, and the fetched columns
            // are merged in at position 0. Otherwise the fetched columns are joined onto the full
            // batch.
            table = TableOps.projectColumns(dt, this.remainingFields);
            table = TableUtils.mergeColumnAt(0, table, result);

            if (pid != null) {
                table = TableUtils.joinColumns(dt, result);
            }
        } else {
            table = TableUtils.joinColumns(dt, result);
        }

        return new ImportResult(table);
    }

    /** Decodes the packed chunks into {@code out} from index {@code next}; returns the next free index. */
    private static int unpack(String packed, int firstLength, int key, String[] out, int next) {
        int length = firstLength;
        int offset = 0;
        if (packed.length() == 0) return next;
        while (true) {
            char[] chars = packed.substring(offset, offset + length).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
                index++;
            } while (index < chars.length);
            out[next++] = new String(chars).intern();
            offset += length;
            if (offset >= packed.length()) {
                return next;
            }
            length = packed.charAt(offset);
            offset++;
        }
    }

    private static int mask(int index) {
        // Seven mask values selected by index modulo 7; for example, index 8 gives 8 % 7 = 1,
        // which selects 39.
        switch (index % 7) {
            case 0:
                return 111;
            case 1:
                return 39;
            case 2:
                return 30;
            case 3:
                return 31;
            case 4:
                return 59;
            case 5:
                return 110;
            default:
                return 47;
        }
    }
}
