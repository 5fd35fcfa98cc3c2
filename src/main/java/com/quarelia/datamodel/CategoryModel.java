/*
 * Trains a forest model on input rows to predict a target field, then summarizes rows with it.
 * createModel reads the column descriptions, takes fieldsToUse without the target as attributes,
 * and pages the data through buildModelData, which trains the builder and fills a temporary result
 * source. A page of that source is then summarized into a result table, an optional ROC builder
 * and a resolved value, all kept in the ModelResult. Later reads use that ModelResult: fetchPage
 * summarizes a supplied page through the stored source column map, and fetchByName serves ROC bins
 * or slices of the result table.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.dm.TableUtils;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.AppException;
import com.quarelia.util.NameGenerator;
import com.quarelia.util.TaskNode;
import com.quarelia.util.Throttle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class CategoryModel extends AbstractModelSource<PredictionOptions, ModelResult, ValueStash> {

    /**
     * Passed to the ListResultSource in createModel; as a constant, it gives that source the same
     * seed on every run.
     */
    private static final long SEED = 987654321L;


    public static final String EMPTY_PREFIX = "";
    public static final String EMPTY_SUFFIX = "";

    /**
     * Eleven slots filled by the static block below; the code reads them by index as exception
     * messages and column names.
     */
    private static final String[] STRINGS;

    // Decodes the packed message strings
    static {
        String[] decoded = new String[11];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The length of the first part is fixed here; each later part's length is read from the
        // character that follows the previous part.
        char partLength = '\n';
        int index = -1;
        int key = 54;
        boolean secondPart = false;
        if (packed.length() > 0) while (true) {
            index++;
            char[] chars = packed.substring(index, index + partLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                // Each character is XORed with the current key combined with one of seven masks,
                // picked by the character's position and repeating every seven characters.
                switch (pos % 7) {
                    case 0:
                        mask = 97;
                        break;
                    case 1:
                        mask = 48;
                        break;
                    case 2:
                        mask = 121;
                        break;
                    case 3:
                        mask = 113;
                        break;
                    case 4:
                        mask = 50;
                        break;
                    case 5:
                        mask = 76;
                        break;
                    default:
                        mask = 41;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            // The index moves past the decoded part; if text remains, the character there gives
            // the next part's length.
            if ((index += partLength) < packedLength) {
                partLength = packed.charAt(index);
                continue;
            }
            // When the first packed text runs out, the loop switches once to a second text with
            // its own key and first length; running out of the second one ends the loop.
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            partLength = '\u0019';
            index = -1;
            key = 90;
            secondPart = true;
        }
        STRINGS = decoded;
    }

    protected CategoryModel(ExecutionContext2<PredictionOptions> context) {
        super(context);
        PredictionOptions options = this.context.getOptions2();
        // This changes the shared options object, so the target is already out of the attribute
        // list when createModel runs. Remove drops only one occurrence and does nothing if the
        // target is absent; createModel filters the target out again.
        options.fieldsToUse.remove(options.targetField);
    }

    /**
     * Pages through the reader's data within limits. Each page is reordered by the column map and
     * passed through vanillaTemp.filterPages, and the builder is trained on the result when it has
     * any columns. After the last page, the builder gets one more training pass on vanillaTemp's
     * leading fraction and is returned. Null comes back when the reader yields no page or
     * vanillaTemp ends up empty.
     */
    private AbstractForest buildModelData(Reader2 reader, ColumnSubset ordering, Grid limits, List<FormattedColumn> attributes, FormattedColumn targetAttribute, int targetCardinality, ListResultSource vanillaTemp, FormatSettings format) throws Exception {
        PredictionOptions options = this.context.getOptions2();
        ForestModel builder = new ForestModel(attributes, targetAttribute, targetCardinality, options.maximumNumberOfCategories, options.maximumNumberOfTargetClasses, options.useSyntheticFields, format);
        SelectedPageSource rowIterator = new SelectedPageSource(reader.open(limits).getSource(), Columns.INDEX.getParameter(), Columns.NAMES.getNames(), Collections.singletonList(options.targetField));
        SelectedRowsTable chunk = rowIterator.nextPage();
        if(chunk != null) {
            do {
                DataTable block = vanillaTemp.filterPages(ordering.subset(chunk));
                if (block.getColumnCount() > 0) builder.train(block.getColumnData());
                rowIterator.advance();
            } while ((chunk = rowIterator.nextPage()) != null);
            if(vanillaTemp.totalCount() != 0) {
                builder.train(vanillaTemp.takeLeadingFraction());
                return builder;
            }
        }
        return null;
    }

    /**
     * Builds the result columns in this order: the column from the forest's createQuery, a double
     * score column, then, if summaries are requested, one double column per forest summary. Each
     * name goes into presentColumns as soon as it is made, so later names are made unique against
     * it too. The caller's list is modified.
     */
    private List<FieldMeta> createColumns(ModelResult model, List<String> presentColumns, boolean generateSummaries) {
        List<FieldMeta> attributes = new ArrayList<>();

        FieldMeta countAttribute = lookupColumn(model, presentColumns, STRINGS[0]);
        presentColumns.add(countAttribute.name);
        attributes.add(countAttribute);

        FieldMeta scoreAttribute = createDoubleColumn(presentColumns, STRINGS[7]);
        presentColumns.add(scoreAttribute.name);
        attributes.add(scoreAttribute);

        if (generateSummaries) {
            for (Object summaryName : model.forest.getSummaries()) {
                FieldMeta summaryAttribute = createDoubleColumn(presentColumns, summaryName + STRINGS[10]);
                presentColumns.add(summaryAttribute.name);
                attributes.add(summaryAttribute);
            }
        }

        return attributes;
    }

    /**
     * The name is made unique against presentColumns, and every column built here has type DOUBLE
     * with a null extended item.
     */
    private static FieldMeta createDoubleColumn(List<String> presentColumns, String preferredName) {
        FieldMeta attribute = new FieldMeta(
                NameGenerator.uniqueName(preferredName, presentColumns, true),
                DataType2.DOUBLE, ExtendedMetaUtils.nullItem());
        return attribute;
    }

    private FieldMeta lookupColumn(ModelResult model, List<String> presentColumns, String preferredName) {
        return model.forest.createQuery(presentColumns, STRINGS[8]);
    }

    /**
     * Reorders the block by the column map, summarizes each reordered row into the new attribute
     * columns, and joins those columns onto the original, unreordered block.
     */
    private DataTable buildResult(ModelResult model, DataTable sourceBlock, ColumnSubset ordering, List<FieldMeta> attributes, boolean generateSummaries) throws AppException {
        DataTable subset = ordering.subset(sourceBlock);
        DataTable resultBlock = new DataTable(attributes, mapRows(model, subset.getColumnData(), generateSummaries));
        return TableUtils.joinColumns(sourceBlock, resultBlock);
    }

    /**
     * Calls summarize once per row, in row order, ticking the throttle before each call, so the
     * result holds exactly one entry per input row.
     */
    private List<? extends List> mapRows(ModelResult model, List<? extends List> rawData, boolean generateSummaries) {
        Throttle throttle = new Throttle();
        return rawData.stream()
                .map(v -> {
                    throttle.tick();
                    return model.forest.summarize(v, generateSummaries);
                }).collect(Collectors.toList());
    }

    @Override
    public DisplayValue firstNonNull(DisplayValue a, DisplayValue b) {
        for (DisplayValue v : Arrays.asList(a, b)) {
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    @Override
    protected void onReset() {
    }

    @Override
    public Map<String, Integer> getColumnIndexes() {
        // Only the COUNT path is served through fetchPage, with input plane 1; every other path
        // goes to fetchByName.
        return singleMap(Columns.COUNT.name, 1);
    }

    @Override
    public ModelResult createModel(Reader2 reader, Grid limits, TaskNode task) throws Exception {
        if (task != null) task.start();

        ModelResult model = new ModelResult();

        // Both inputs must be connected before any data is read; a missing input 0 is reported
        // first.
        if(this.context.getInput(0) == null) {
            throw new AppException(STRINGS[5]);
        }

        BlockInput targetPin = this.context.getInput(1);
        if (targetPin == null) {
            throw new AppException(STRINGS[9]);
        }

        PredictionOptions options = this.context.getOptions2();
        // This read at the origin with Grid.zero() supplies the column descriptions used below; if
        // it returns null, no model is built and the method returns null.
        DataTable header = reader.read(Position2.atOrigin(Grid.zero()));
        if(header != null) {
            List<String> attributeNames = this.context.getOptions2().fieldsToUse.stream()
                    .filter(v -> !v.equals(this.context.getOptions2().targetField))
                    .collect(Collectors.toList());
            // The target is added as the last entry, so columnMap, which is used for training,
            // covers the attributes plus the target, while model.sourceMap covers the attributes
            // only.
            List<String> partialAttributeNames = new ArrayList<>(attributeNames);
            partialAttributeNames.add(options.targetField);

            List<FieldMeta> sourceColumns = header.selectRows(attributeNames, new DataType2[0]).stream()
                    .map(FormattedColumn::getSpec).collect(Collectors.toList());
            List<FieldMeta> newColumns = header.selectRows(partialAttributeNames, new DataType2[0]).stream()
                    .map(FormattedColumn::getSpec).collect(Collectors.toList());

            model.sourceMap = new ColumnSubset(sourceColumns, Columns.SOURCE.descriptor());
            ColumnSubset columnMap = new ColumnSubset(newColumns, Columns.INDEX.descriptor());

            List<FormattedColumn> attributes = columnMap.subset(header).getRows().stream()
                    .filter(v -> !v.getName().equals(options.targetField))
                    .collect(Collectors.toList());
            FormattedColumn targetAttribute = header.findRow(options.targetField, true);
            // The target gets the index that follows the attributes in columnMap order; with three
            // attributes its index is 3.
            FormattedColumn indexAttribute = new FormattedColumn(attributes.size(), targetAttribute.getSpec());

            attributeNames.add(options.targetField);
            // Starts at the number of attribute columns, and an empty attribute list is rejected.
            int targetCardinality = attributes.size();

            if (targetCardinality == 0) {
                throw new AppException(STRINGS[4]);
            }

            long tempNumerical = attributes.stream().filter(v -> v.getDataType() != DataType2.STRING).count();
            // Each non-string attribute adds half a slot, rounded, once there are at least two: 4
            // attributes of which 3 are non-string give 4 + round(1.5) = 6.
            if(options.useSyntheticFields && tempNumerical > 1) targetCardinality += (int)Math.round(tempNumerical * .5);

            Position2 page = Position2.atOrigin(limits);
            ListResultSource vanillaTemp = new ListResultSource(columnMap.getResultColumns(), SEED, page.grid.getCapacity(), 20.0);
            model.forest = buildModelData(reader, columnMap, limits, attributes, indexAttribute, targetCardinality, vanillaTemp, this.context.getClock());
            if (model.forest != null) {
                // The result table is built from the first page of the temporary source, not from
                // the reader.
                header = vanillaTemp.fetchPage(page);
                if (header != null) {
                    List<String> presentColumns = header.getRows().stream().map(FormattedColumn::getName).collect(Collectors.toList());
                    List<FieldMeta> vanillaAttributes = new ArrayList<>(header.getColumns());
                    // presentColumns starts with the page's own column names, so the result
                    // columns get names that do not clash with them.
                    List<FieldMeta> resultColumns = createColumns(model, presentColumns, options.provideLikelihoods);
                    List<String> summaries = model.forest.getSummaries();
                    model.table = TableUtils.joinColumns(header, new DataTable(resultColumns, mapRows(model, header.getColumnData(), options.provideLikelihoods)));
                    // The offset counts the source columns plus the two result columns made before
                    // any summaries, so 5 source columns give 5 + 2 = 7. No ROC builder is made
                    // when likelihoods are off.
                    model.roc = options.provideLikelihoods ? new RocCurveBuilder(model.table, vanillaAttributes.size() + 2, indexAttribute.columnIndex, summaries, this.context.getClock()) : null;
                    ValueStash state = new ValueStash(targetAttribute.getSpec(), resultColumns);
                    model.resolved = new ResolvedValue(this.context.getClock(), model.roc, state);
                    // Progress is set and the task finished only on this path, where a model is
                    // returned.
                    if (task != null) {
                        task.setProgress(1f);
                        task.finish();
                    }
                    return model;
                }
                else {
                    throw new AppException(STRINGS[6]);
                }
            }
        }

        // Reached when the column read or the training yields nothing, so the caller gets a null
        // model.
        return null;
    }

    @Override
    public ImportResult fetchByName(ModelResult model, String columnName, Position2 page, com.quarelia.util.TaskNode task) throws Exception {
        // The ROC block is null when createModel made no ROC builder; it is still wrapped with the
        // resolved value.
        if (columnName.equals(Columns.ROC.name)) {
            DataTable rocBlock = model.roc != null ? model.roc.lookupBin(page) : null;
            return ImportResult.wrapWithOptions(rocBlock, model.resolved);
        }
        else if (columnName.equals(Columns.CLASS.name)) {
            // Slices the result table built in createModel; any name other than ROC or CLASS
            // throws, with the name appended to the message.
            DataTable sourceBlock = model.table.sliceFrom(page);
            return ImportResult.wrapWithOptions(sourceBlock, model.resolved);
        }
        else {
            throw new IllegalArgumentException(STRINGS[1] + columnName);
        }
    }

    @Override
    public ImportResult fetchPage(ModelResult model, DataTable page, String columnName, Position2 location, com.quarelia.util.TaskNode task) throws Exception {
        // Both inputs are checked again on every call, each with its own message, before the page
        // is used.
        BlockInput targetPin = this.context.getInput(0);
        if (targetPin == null) {
            throw new AppException(STRINGS[2]);
        }

        targetPin = this.context.getInput(1);
        if (targetPin == null) {
            throw new AppException(STRINGS[3]);
        }

        PredictionOptions options = this.context.getOptions2();
        DataTable resultBlock = null;
        if(page != null) {
            List<String> presentColumns = page.getRows().stream().map(FormattedColumn::getName).collect(Collectors.toList());
            List<FieldMeta> attributes = createColumns(model, presentColumns, options.provideLikelihoods);
            resultBlock = buildResult(model, page, model.sourceMap, attributes, options.provideLikelihoods);
            // A null block is wrapped without the resolved value, the same way as a missing page
            // below.
            if (resultBlock == null) {
                return ImportResult.wrap(resultBlock);
            }
            return ImportResult.wrapWithOptions(resultBlock, model.resolved);
        }
        return ImportResult.wrap(resultBlock);
    }

    @Override
    public ValueStash createEmptyResult() {
        return new ValueStash();
    }

}
