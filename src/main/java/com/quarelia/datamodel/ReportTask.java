/*
 * Copies template tabs from a source report block into an output report block, one tab per
 * selection read from a parameter table. In that table each row is a parameter, resolved through a
 * ParamIndex built from the first chunk's columns, and each column holds one selection: a template
 * tab name, an optional generated tab name, and numbered groups of filter and tab-variable
 * settings. runInternal reads the selections and then, inside a project update, finds the source
 * block and creates or replaces the output block with a copy whose tab tree is emptied. Each
 * selection's tab is then cloned under a unique name, its filters are pushed into choice, range or
 * rules query devices, and its variables are type-checked and set. Both can be frozen by an
 * option.
 */
package com.quarelia.datamodel;

import com.quarelia.BooleanStrings;
import com.quarelia.ChoicesDeviceConfig;
import com.quarelia.ChoicesDeviceState;
import com.quarelia.ClassArrayCache;
import com.quarelia.TableData;
import com.quarelia.DeviceQuery;
import com.quarelia.DeviceRefType;
import com.quarelia.FieldMeta;
import com.quarelia.LoggingSetup;
import com.quarelia.Project;
import com.quarelia.ProjectModel3;
import com.quarelia.QueryDevice;
import com.quarelia.RangeDeviceConfig;
import com.quarelia.RangeDeviceState;
import com.quarelia.RangeType;
import com.quarelia.Rule;
import com.quarelia.RulesDeviceState;
import com.quarelia.TabNode;
import com.quarelia.TabQueries;
import com.quarelia.TabVariableConfig;
import com.quarelia.VariableDevice;
import com.quarelia.VariableDeviceConfig;
import com.quarelia.VariableDeviceState;
import com.quarelia.VariableType2;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.queryapi.FieldType2;
import com.quarelia.queryapi.Filter2;
import com.quarelia.queryapi.FilterOperator;
import com.quarelia.queryapi.FilterType;
import com.quarelia.queryapi.GroupingType;
import com.quarelia.queryapi.SchemaField;
import com.quarelia.queryapi.ValueType;
import com.quarelia.util.ContextException;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.Messages;
import com.quarelia.util.NameUtils;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValidationException;
import com.quarelia.util.ValueUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.logging.log4j.Logger;

/**
 * Query runner driven by ReportGeneratorOptions, which give the source and output report names and
 * the freezeFilters flag; the same instance keeps paramIndex across runs.
 */
public class ReportTask extends AbstractQueryRunner<ReportGeneratorOptions> {

    /**
     * Declared before logger because static fields initialise in textual order and the logger name
     * is read from this array.
     */
    private static final String[] STRINGS = decodeStrings();

    static final Logger logger = LoggingSetup.getLogger(STRINGS[3]);

    /**
     * Maps each parameter row to its FieldMeta and gives the filter and variable groups for a
     * field index; it is null until the first runInternal call builds it, then reused.
     */
    private ParamIndex paramIndex;

    public ReportTask(ExecutionContext2<ReportGeneratorOptions> settings) {
        super(settings);
    }

    /**
     * Chunk index used for both the parameter header read and the selection read.
     */
    static final int ZERO = 0;

    // Strings are stored XOR-encoded in two blocks of length-prefixed chunks
    private static String[] decodeStrings() {
        // The array size is fixed at 51, and indices up to 50 are read. The second block starts
        // writing at the index where the first one stopped.
        String[] strings = new String[51];
        int count = decodeBlock("", '.', 70, strings, 0);
        decodeBlock("", '\u001c', 19, strings, count);
        return strings;
    }

    /**
     * Splits packed into chunks and decodes each into out from index count. The first chunk's
     * length is firstLength; after each chunk, the next char of packed holds the length of the
     * following chunk. For example, with firstLength 3 and packed "abc" + (char) 2 + "de", it
     * decodes "abc", reads length 2 at position 3, decodes "de", reaches position 6 and returns
     * count + 2.
     */
    private static int decodeBlock(String packed, int firstLength, int key, String[] out, int count) {
        int length = firstLength;
        int pos = 0;
        if (packed.isEmpty()) return count;
        while (true) {
            out[count++] = decodeChunk(packed.substring(pos, pos + length), key);
            pos += length;
            if (pos >= packed.length())
                return count;
            length = packed.charAt(pos);
            pos++;
        }
    }

    /**
     * XORs each char with key ^ mask, where mask cycles through seven values by position. Applying
     * the same XOR a second time restores the input, and the result is interned.
     */
    private static String decodeChunk(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 103;
                    break;
                case 1:
                    mask = 8;
                    break;
                case 2:
                    mask = 52;
                    break;
                case 3:
                    mask = 68;
                    break;
                case 4:
                    mask = 118;
                    break;
                case 5:
                    mask = 52;
                    break;
                default:
                    mask = 41;
                    break;
            }
            // Position 8 reuses the mask of position 1 because 8 % 7 = 1.
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    @Override
    protected DisplayValue runInternal(Map<String, Output2> parts, Grid resolution, TaskNode node) throws Exception {
        // Read parameters
        if (paramIndex == null) {
            // The header chunk at the origin supplies the columns that describe each parameter
            // row; without it no row can be classified, so a null table stops the run.
            DataTable table = sourceContext.fields.readChunk(ZERO, Position2.atOrigin(resolution));
            if (table == null)
                throw new ValidationException(STRINGS[48]);
            paramIndex = new ParamIndex(table.getColumns());
        }

        // Each column of each selection chunk becomes one LookupTable. Columns with no usable
        // parameters still count, so only a table with no columns at all gives an empty list.
        List<LookupTable> selections = readSelections(resolution);
        if (selections.isEmpty())
            throw new ValidationException(STRINGS[49]);

        Project p = sourceContext.getPrimaryBase().getProject();
        ReportGeneratorOptions options = sourceContext.getOptions2();
        // All model edits are made through the model handed to this callback: finding blocks,
        // adding or replacing the output block and adding tabs.
        p.update(m -> {
            applyReports(selections, options, m);
        });

        // Show output
        String generated = DateFormatCache.forKey(sourceContext.getClock()).getShortDateTimeFormat().format(new Date());
        String title = Messages.format(STRINGS[13], "" + options.outputReportName + "", generated) + STRINGS[9];
        // The title combines the output report name with the formatted generation time.
        return new ExportTask2(this, title);
    }

    /**
     * Copies the template tab named by each report selection into the
     * output report, applying the selection's filters and variables.
     */
    private void applyReports(List<LookupTable> selections, ReportGeneratorOptions opt, ProjectModel3 m) throws ContextException {
        Block source = findSourceTab(opt, m);
        com.quarelia.Output2 sourceContent = (com.quarelia.Output2) source.getContent();
        com.quarelia.Output2 target = ensureOutputTab(opt, m, source);
        // Case-insensitive, so "Sales" and "sales" clash. It is shared by all selections, so every
        // generated tab name is unique within the output report.
        TreeSet<String> used = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        // Selection order sets the order of tabs under the output root, and earlier selections
        // keep their requested names.
        for (LookupTable t : selections) {
            copyTab(opt, sourceContent, target, used, t);
        }
    }

    /**
     * Looks the source report up by name in the model and throws ContextException naming it when
     * absent.
     */
    private Block findSourceTab(ReportGeneratorOptions opt, ProjectModel3 m) throws ContextException {
        // Find source report
        Block source = m.findBlock(opt.sourceReportName);
        if (source == null)
            throw new ContextException(STRINGS[50] + opt.sourceReportName + STRINGS[5]);
        return source;
    }

    /**
     * Makes sure an output block exists as a fresh copy of the source and returns its content with
     * an empty tab tree.
     */
    private com.quarelia.Output2 ensureOutputTab(ReportGeneratorOptions opt, ProjectModel3 m, Block source) throws ContextException {
        // Create or overwrite output report block
        Block output = m.findBlock(opt.outputReportName);
        if (output == null) {
            // Also check the workflow itself for a block of that name
            Block<?> nodeCheckAdded = BlockGraph.findBlockIn(m.workflow, opt.outputReportName);
            if (nodeCheckAdded != null)
                throw new ContextException(STRINGS[37] + opt.outputReportName + STRINGS[40]);
            // The new block is a copy of the source, offset so it does not sit on top of it: x
            // grows by 50 to 59 and y by 41 to 50. For example, up = 3 and down = 7 give x + 53
            // and y + 43.
            output = (Block) source.copy();
            output.name = opt.outputReportName;
            Random rd = new Random();
            int up = rd.nextInt(10);
            int down = rd.nextInt(10);
            output.x = output.x + 50.0 + up;
            output.y = output.y + 50.0 - down;
            m.workflow.blocks.add(output);
        } else {
            // Overwrite existing report
            Block tmp = (Block) source.copy();
            tmp.name = output.name;
            tmp.x = output.x;
            tmp.y = output.y;
            output = tmp;
            // Removes every block whose name matches case-insensitively before adding the
            // replacement, so only one output block remains.
            m.workflow.blocks.removeIf(b -> b.name.equalsIgnoreCase(opt.outputReportName));
            m.workflow.blocks.add(output);
        }

        com.quarelia.Output2 target = (com.quarelia.Output2) output.getContent();

        // Clean tabs
        target.rootTab = new TabNode();
        target.rootTab.children = new ArrayList<>();
        return target;
    }

    /**
     * Collects one selection per column across all chunks at the given resolution.
     */
    private List<LookupTable> readSelections(Grid resolution) throws ContextException {
        List<LookupTable> res = new ArrayList<>();
        for (DataTable table : sourceContext.fields.openChunk(ZERO, resolution))
            for (int ofs = 0; ofs < table.getColumnCount(); ofs++)
                res.add(readRow(table, ofs));
        return res;
    }

    /**
     * Walks every row of one column. A row is a parameter only if paramIndex knows it; unknown
     * rows are skipped.
     */
    private LookupTable readRow(DataTable table, int column) throws ContextException {
        LookupTable res = new LookupTable();
        for (int row = 0; row < table.getRowCount(); row++) {
            FieldMeta meta = paramIndex.getItem(row);
            if (meta == null)
                continue;

            // Parse params
            Object value = table.getCell(row, column);
            // value is the raw cell and label its formatted text. Tab names, filter fields, filter
            // tables and variable names use the label; filter and variable values use the raw
            // cell.
            String label = table.formatCell(row, column, false, sourceContext.getClock());
            String field = meta.name;
            if (field.equalsIgnoreCase(FieldNames.TEMPLATE_TAB_NAME.fieldName)) {
                res.primaryKey = label;
                continue;
            }
            if (field.equalsIgnoreCase(FieldNames.GENERATED_TAB_NAME.fieldName)) {
                res.secondaryKey = label;
                continue;
            }
            if (field.equalsIgnoreCase(FieldNames.NOTES.fieldName)) {
                // Just discard notes
                continue;
            }

            // Determine field kind and index
            FieldNames fn = FieldNames.fromName(field);
            // idx ties together the rows of one numbered filter or variable. putIfAbsent makes the
            // rows for the same index fill a single PendingValue or ValueHolder, whatever their
            // row order.
            int idx = FieldNames.indexOf(field);
            if (fn.isFilter()) {
                // Filter
                PendingValue pv = new PendingValue(paramIndex.getFilterGroup(idx));
                PendingValue ov = res.firstByIndex.putIfAbsent(idx, pv);
                if (ov != null)
                    pv = ov;
                switch (fn) {
                    case FILTER_FIELD:
                        pv.label = label;
                        break;
                    case FILTER_TABLE:
                        pv.name = label;
                        break;
                    case FILTER_VALUE:
                        pv.value = value;
                        break;
                    default:
                        // A filter-kind field other than field, table or value is not expected
                        // here.
                        throw new IllegalStateException();
                }
                continue;
            }

            if (fn.isVariable()) {
                // Tab variable
                ValueHolder vh = new ValueHolder(paramIndex.getVariableGroup(idx));
                ValueHolder ov = res.secondByIndex.putIfAbsent(idx, vh);
                if (ov != null)
                    vh = ov;
                switch (fn) {
                    case VARIABLE_NAME:
                        vh.message = label;
                        break;
                    case VARIABLE_VALUE:
                        vh.payload = value;
                        break;
                    default:
                        throw new IllegalStateException();
                }
                continue;
            }

            // Any field that is neither a tab name, notes, filter nor variable ends the read.
            throw new IllegalStateException();
        }

        // Discard missing pairs
        res.firstByIndex.values().removeIf(pv -> pv.isEmpty());
        res.secondByIndex.values().removeIf(vh -> vh.isEmpty());

        // Check pairs not empty
        for (PendingValue pv : res.firstByIndex.values()) {
            // A remaining filter must name its field. The message lists the filter-field parameter
            // and every parameter of that group.
            if (pv.label == null) {
                String label1 = pv.owner.values.get(FieldNames.FILTER_FIELD).name;
                String label2 = pv.owner.values.values().stream().map(FieldMeta::getName).collect(Collectors.joining(STRINGS[26]));
                throw new ContextException(STRINGS[18] + label1 + STRINGS[0] + label2 + STRINGS[4]);
            }
        }
        for (ValueHolder vh : res.secondByIndex.values()) {
            // A remaining variable must name its variable, checked the same way as filters.
            if (vh.message == null) {
                String label1 = vh.owner.values.get(FieldNames.VARIABLE_NAME).name;
                String label2 = vh.owner.values.values().stream().map(FieldMeta::getName).collect(Collectors.joining(STRINGS[20]));
                throw new ContextException(STRINGS[35] + label1 + STRINGS[28] + label2 + STRINGS[31]);
            }
        }

        return res;
    }

    /**
     * Clones the template tab named by primaryKey into target, then applies the selection's
     * filters and variables to the clone only.
     */
    private void copyTab(ReportGeneratorOptions opt, com.quarelia.Output2 source, com.quarelia.Output2 target, SortedSet<String> used, LookupTable lt) throws ContextException {
        // Find suitable tab
        if (lt.primaryKey == null)
            throw new ValidationException(STRINGS[1]);
        TabNode find = source.rootTab.findByName(lt.primaryKey);
        if (find == null)
            throw new ValidationException(STRINGS[19]);

        // Copy tab
        TabNode clone = find.copy();

        // Set name
        String name = lt.secondaryKey;
        if (name == null)
            name = clone.name;
        // makeUnique is given every name used so far, so the result never equals an earlier tab
        // name under case-insensitive order.
        String unique = NameUtils.makeUnique(name, used);
        used.add(unique);
        clone.name = unique;

        // Add cloned tab to root
        target.rootTab.children.add(clone);

        // Reapply each filter
        for (PendingValue pv : lt.firstByIndex.values()) {
            // Find the table or tables for this pair
            TableData match = findTable(target.tables, pv.name);
            List<TableData> list = (match == null) ? target.tables : Collections.singletonList(match);

            // Find or create query devices
            Map<Object, TabQueries> map = new HashMap<>();
            for (TabQueries tq : clone.content.queries)
                map.put(tq.table, tq);
            for (TableData model : list)
                if (map.get(model.ref) == null) {
                    TabQueries tq = new TabQueries();
                    tq.table = model.ref;
                    tq.def = DeviceQuery.create();
                    map.put(model.ref, tq);
                    clone.content.queries.add(tq);
                }

            // Update each query
            for (TableData table : list) {
                SchemaField sf = findField(pv, table);
                Object value = coerceFilterValue(pv, sf);
                QueryDevice qd = applyFilter(sf, value, map.get(table.ref));
                if (opt.freezeFilters)
                    qd.state.isFrozen = true;
            }
        }

        // Reapply each tab variable setting
        for (ValueHolder vh : lt.secondByIndex.values()) {
            TabVariableConfig cfg = applyVariable(vh, target, clone);
            if (opt.freezeFilters)
                cfg.state.isFrozen = true;
        }
    }

    /**
     * A number in range selects a table by 1-based position; otherwise the name is matched
     * case-insensitively against customTitle. For example, "2" with three tables returns the
     * second, while "5" with three tables falls through to a title match on "5".
     */
    private TableData findTable(ArrayList<TableData> list, String name) throws ContextException {
        if (name == null)
            return null;

        // Lookup by index (1-based)
        try {
            int index = Integer.parseInt(name);
            if (index > 0 && index <= list.size())
                return list.get(index - 1);
        } catch (NumberFormatException ex) {
        }

        // Lookup by name
        TableData res = list.stream().filter(tm -> tm.customTitle.equalsIgnoreCase(name)).findFirst().orElse(null);

        // Complain if not found
        if (res == null)
            throw new ContextException(STRINGS[2] + name + STRINGS[36]);

        return res;
    }

    /**
     * Matches the filter's field label against the table's schema fields case-insensitively; a
     * missing schema or field throws.
     */
    private SchemaField findField(PendingValue pv, TableData tm) throws ContextException {
        if (tm.schema == null)
            throw new ContextException(STRINGS[34]);
        SchemaField res = tm.schema.fields.stream().filter(sf -> sf.name.equalsIgnoreCase(pv.label)).findAny().orElse(null);
        if (res == null)
            throw new ContextException(STRINGS[35] + pv.label + STRINGS[25]);
        return res;
    }

    /**
     * A null value is accepted as is. TEXT needs a String, DATE needs a Long that becomes a Date
     * in epoch milliseconds (0 gives new Date(0)), and NUMBER takes a Long or Double. Any other
     * field type never sets ok and so always fails.
     */
    private Object coerceFilterValue(PendingValue pv, SchemaField sf) throws ContextException {
        // No value is OK
        Object value = pv.value;
        if (value == null)
            return value;

        // Check value matches field type
        boolean ok = false;
        switch (sf.type) {
            case TEXT:
                if (value instanceof String)
                    ok = true;
                break;
            case DATE:
                if (value instanceof Long) {
                    value = new Date((Long) value);
                    ok = true;
                }
                break;
            case NUMBER:
                if ((value instanceof Long) || (value instanceof Double))
                    ok = true;
                break;
        }
        if (!ok) {
            FieldMeta meta = pv.owner.values.get(FieldNames.FILTER_FIELD);
            String f1 = meta.name;
            String t1 = meta.dataType.title;
            String f2 = pv.label;
            String t2 = sf.type.getDisplayName();
            throw new ContextException(STRINGS[12] + f1 + STRINGS[16] + t1 + STRINGS[33] + f2 + STRINGS[21] + t2 + STRINGS[30]);
        }
        return value;
    }

    /**
     * Tries the devices in this order: choice, then range, then rules. The first kind that finds a
     * matching device takes the filter; the rules device is the fallback and is created if needed.
     */
    private QueryDevice applyFilter(SchemaField sf, Object value, TabQueries tq) {
        DeviceQuery def = tq.def;

        // Detect existing choice filter
        {
            QueryDevice dd = applyChoiceFilter(def, sf, value);
            if (dd != null)
                return dd;
        }

        // Detect existing range filter
        {
            QueryDevice dd = applyRangeFilter(def, sf, value);
            if (dd != null)
                return dd;
        }

        // Fall back to rules filter
        return applyRulesFilter(def, sf, value);
    }

    private QueryDevice applyChoiceFilter(DeviceQuery def, SchemaField sf, Object value) {
        QueryDevice dd = def.devices.stream()
                .filter(x -> {
                    // Check field name
                    if (x.ref.fields == null)
                        return false;
                    // allMatch is true for an empty field list, so a device with an empty list
                    // also passes this check.
                    boolean nameOk = x.ref.fields.stream().allMatch(y -> y.equalsIgnoreCase(sf.name));
                    if (!nameOk)
                        return false;

                    // Check field type
                    boolean typeOk = (x.ref.type == DeviceRefType.CHOICES) && (((ChoicesDeviceConfig) x.config).groupingType == GroupingType.UNIQUE_VALUES);
                    if (!typeOk)
                        return false;

                    return true;
                })
                .findFirst()
                .orElse(null);
        if (dd == null)
            return null;

        // Update null setting
        ChoicesDeviceConfig cfg = (ChoicesDeviceConfig) dd.config;
        // A null filter value switches null handling on in the config so the device can select it;
        // it never switches it off.
        if (!cfg.nulls) {
            if (value == null)
                cfg.nulls = true;
        }

        // Overwrite settings with new filter
        ChoicesDeviceState ds = new ChoicesDeviceState();
        ds.values.add(value);
        dd.state = ds;
        return dd;
    }

    private QueryDevice applyRangeFilter(DeviceQuery def, SchemaField sf, Object value) {
        QueryDevice dd = def.devices.stream()
                .filter(x -> {
                    // Check field name
                    if (x.ref.fields == null)
                        return false;
                    // Uses the same field-name rule as the choice lookup: all of a device's fields
                    // must equal the schema field name.
                    boolean nameOk = x.ref.fields.stream().allMatch(y -> y.equalsIgnoreCase(sf.name));
                    if (!nameOk)
                        return false;

                    // Check field type
                    boolean typeOr = (x.ref.type == DeviceRefType.RANGE) && (((RangeDeviceConfig) x.config).type == com.quarelia.DeviceType.RANGE);
                    if (!typeOr)
                        return false;

                    return true;
                })
                .findFirst()
                .orElse(null);
        if (dd == null)
            return null;

        // Update null setting
        RangeDeviceConfig cfg = (RangeDeviceConfig) dd.config;
        if (!cfg.nulls) {
            if (value == null)
                cfg.nulls = true;
        }

        // Overwrite settings with new filter
        RangeDeviceState ds = new RangeDeviceState();
        // Null selects only nulls. Any other value sets lower and upper to the same value, so the
        // range holds just that value.
        if (value == null) {
            ds.nulls = true;
            ds.nonNulls = false;
        } else {
            ds.nulls = false;
            ds.nonNulls = true;

            // Value
            if (sf.type == FieldType2.NUMBER) {
                // Only checked when assertions are enabled; coerceFilterValue has already matched
                // the value to the field type.
                assert (value instanceof Long) || (value instanceof Double);
            } else if (sf.type == FieldType2.DATE) {
                assert value instanceof Date;
            } else {
                throw new IllegalStateException(STRINGS[41]);
            }
            ds.upper = value;
            ds.lower = value;
        }

        dd.state = ds;
        return dd;
    }

    /**
     * Uses the first RULES device, or adds one with an empty state, and appends an
     * equals-ignoring-case rule on the field. Repeated filters on the same query accumulate rules.
     */
    private QueryDevice applyRulesFilter(DeviceQuery def, SchemaField sf, Object value) {
        // Find or create rules device
        QueryDevice dd = def.devices.stream()
                .filter(x -> (x.ref.type == DeviceRefType.RULES))
                .findFirst()
                .orElse(null);
        if (dd == null) {
            dd = new QueryDevice();
            dd.ref.type = DeviceRefType.RULES;
            dd.state = new RulesDeviceState();
            def.devices.add(dd);
        }
        RulesDeviceState ds = (RulesDeviceState) dd.state;
        if (ds == null) {
            ds = new RulesDeviceState();
            dd.state = ds;
        }

        // Update rule
        Rule rule = new Rule();
        rule.type = ClassArrayCache.ISOLATE;
        Filter2 ff = new Filter2();
        ff.type = FilterType.FIELD_VALUE;
        ff.inputField = sf.name;
        ff.operator = FilterOperator.EQUALS_IGNORE_CASE;
        ff.value = value;
        rule.filter = ff;
        ds.current.add(rule);
        ds.future.clear();

        return dd;
    }

    /**
     * Finds the project variable whose name matches vh.message case-insensitively, then finds or
     * creates the clone's tab-level config for it, rejects a global one, and stores the coerced
     * value.
     */
    private TabVariableConfig applyVariable(ValueHolder vh, com.quarelia.Output2 project, TabNode clone) throws ContextException {
        // Find suitable variable
        VariableDevice dd = project.variables.devices.stream()
                .filter(x -> {
                    if (x.ref.variable == null)
                        return false;
                    return x.ref.variable.equalsIgnoreCase(vh.message);
                })
                .findFirst()
                .orElse(null);
        if (dd == null) {
            throw new ContextException(STRINGS[17] + vh.message + STRINGS[6]);
        }

        // Find target
        TabVariableConfig tvc = clone.content.variables.stream()
                .filter(v -> dd.ref.equals(v.ref))
                .findFirst()
                .orElse(null);
        if (tvc == null) {
            tvc = new TabVariableConfig();
            // The tab config gets its own deep copy of the ref rather than sharing the project
            // device's object.
            tvc.ref = BeanUtils3.deepCopy(dd.ref);
            tvc.global = false;
            clone.content.variables.add(tvc);
        }
        // A global config is rejected: the value would not stay local to this tab.
        if (tvc.global)
            throw new ContextException(STRINGS[32] + vh.message + STRINGS[47]);

        // Find state
        if (tvc.state == null)
            tvc.state = new VariableDeviceState();

        // Update value
        Object val = coerceVariableValue(vh, dd.config);
        tvc.state.value = val;
        return tvc;
    }

    /**
     * Converts the raw cell to the variable's data type and then applies its choice list, range
     * and date pattern checks, throwing ContextException on the first failure.
     */
    private Object coerceVariableValue(ValueHolder vh, VariableDeviceConfig cfg) throws ContextException {
        Object value = vh.payload;
        FieldMeta fm = vh.owner.values.get(FieldNames.VARIABLE_NAME);

        Object result = null;

        // Allow blanks
        if (value == null) {
            // A blank cell is allowed only for a nullable variable, and it skips every later
            // check.
            if (cfg.nullable)
                return null;
            throw new ContextException(STRINGS[42] + fm.name + STRINGS[39] + vh.message + STRINGS[10]);
        }

        // Convert value to the variable's data type
        switch (cfg.dataType) {
            case STRING:
                if (value instanceof String)
                    result = value;
                break;
            case NUMBER:
                // NUMBER takes Long or Double, and the first branch stores a Long as its double
                // value.
                if ((value instanceof Long) && (((Long) value).doubleValue() == ((Long) value).longValue()))
                    result = ((Long) value).doubleValue();
                else if ((value instanceof Long) || (value instanceof Double))
                    result = value;
                break;
            case DATE:
                if (value instanceof Long)
                    result = new Date((Long) value);
                break;
            case BOOLEAN:
                // BOOLEAN accepts only strings found in the true or false word lists, compared
                // ignoring case. It returns at once, so the choice, range and pattern checks are
                // skipped; a non-string leaves result null and fails below.
                if (value instanceof String) {
                    String s = (String) value;
                    if (Stream.of(BooleanStrings.TRUE_VALUES).anyMatch(t -> t.equalsIgnoreCase(s)))
                        return Boolean.TRUE;
                    if (Stream.of(BooleanStrings.FALSE_VALUES).anyMatch(t -> t.equalsIgnoreCase(s)))
                        return Boolean.FALSE;
                    throw new ContextException(STRINGS[44] + fm.name + STRINGS[45] + vh.message + STRINGS[7] + cfg.dataType + STRINGS[27]);
                }
                break;
        }
        if (result == null)
            throw new ContextException(STRINGS[44] + fm.name + STRINGS[22] + fm.dataType.title + STRINGS[38] + vh.message + STRINGS[7] + cfg.dataType + STRINGS[27]);

        // Check value is on the list
        if (cfg.type == VariableType2.CHOICE && cfg.choices != null) {
            Object x = result;
            result = cfg.choices.stream().filter(choice -> ValueUtils.equalIgnoreCase(choice, x)).findFirst().orElse(null);
            if (result == null)
                throw new ContextException(STRINGS[44] + fm.name + STRINGS[22] + fm.dataType.title + STRINGS[23] + x + STRINGS[11] + vh.message + STRINGS[7] + cfg.dataType + STRINGS[27]);
        }

        // Check value inside range
        if (cfg.type == VariableType2.RANGE) {
            if (cfg.min != null) {
                boolean bad = false;
                if (cfg.dataType == ValueType.NUMBER)
                    if (((Number) result).doubleValue() < ((Number) cfg.min).doubleValue())
                        bad = true;
                if (cfg.dataType == ValueType.DATE)
                    if (((Date) result).getTime() < ((Date) cfg.min).getTime())
                        bad = true;
                if (bad)
                    throw new ContextException(STRINGS[44] + fm.name + STRINGS[22] + fm.dataType.title + STRINGS[14] + result + STRINGS[8] + vh.message + STRINGS[7] + cfg.dataType + STRINGS[27]);

            }
            if (cfg.max != null) {
                boolean bad = false;
                if (cfg.dataType == ValueType.NUMBER)
                    if (((Number) result).doubleValue() > ((Number) cfg.max).doubleValue())
                        bad = true;
                if (cfg.dataType == ValueType.DATE)
                    if (((Date) result).getTime() > ((Date) cfg.max).getTime())
                        bad = true;
                if (bad)
                    throw new ContextException(STRINGS[44] + fm.name + STRINGS[22] + fm.dataType.title + STRINGS[14] + result + STRINGS[46] + vh.message + STRINGS[24]);
            }
        }

        // Check parse-able date
        if (cfg.datePattern != null && cfg.dataType == ValueType.DATE) {
            try {
                DateFormat f1 = DateFormatCache.forKey(sourceContext.getClock()).getFormat(cfg.datePattern);
                Object result2 = f1.parse(f1.format(result));
                if (!result2.equals(result)) {
                    throw new ContextException(STRINGS[44] + fm.name + STRINGS[22] + fm.dataType.title + STRINGS[14] + result + STRINGS[15] + vh.message + STRINGS[24]);
                }
            } catch (IllegalArgumentException | ParseException ex) {
                // A pattern the format cannot handle, or text it cannot parse back, is reported
                // against the variable rather than the cell.
                throw new ContextException(STRINGS[43] + vh.message + STRINGS[29]);
            }
        }

        return result;
    }
}
