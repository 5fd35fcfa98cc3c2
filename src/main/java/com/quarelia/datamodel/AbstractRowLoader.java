/*
 * Base for loaders that turn input rows into output rows. A field-name lookup is built at
 * construction, and resolve and resolveAll use it to read formatted values from a row. Buffered
 * rows are written by addToAll with a shared group of values, or, while the buffer is empty,
 * addPadded writes a null-padded copy. getColumns declares the input columns followed by the
 * provider's output fields, and rowCount feeds reportRowCount.
 */
package com.quarelia.datamodel;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.ProcessingException;

public abstract class AbstractRowLoader<OPTIONS extends GeocodeReportOptions> implements ColumnLoader<OPTIONS> {
    protected final OPTIONS options;
    protected final ExecutionContext2 clockContext;
    private final Map<String, FormattedColumn> lookup;
    private final List<List<Object>> rows;
    protected int rowCount;
    /**
     * Texts for the duplicate-column error and the row-count notice, chosen by index and filled
     * once by the static block below.
     */
    private static final String[] messages;
    static {
        // each packed literal holds length-prefixed, XOR-encoded entries
        String[] decoded = new String[7];
        int count = 0;
        String packed = "";
        int seed = 72;
        int length = 2;
        int pos = 0;
        boolean secondPart = false;
        // Each pass takes the next length-sized chunk from pos. When the first literal is used up
        // the loop switches once to a second literal with its own seed and starting length, and it
        // stops when that one is used up too.
        if (packed.length() > 0) while (true) {
            char[] chars = packed.substring(pos, pos + length).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 98;
                        break;
                    case 1:
                        mask = 101;
                        break;
                    case 2:
                        mask = 42;
                        break;
                    case 3:
                        mask = 55;
                        break;
                    case 4:
                        mask = 12;
                        break;
                    case 5:
                        mask = 76;
                        break;
                    default:
                        mask = 54;
                        break;
                }
                // Each char is XORed with the seed combined with a mask that repeats every 7
                // positions, so position 7 uses the same mask as position 0.
                chars[i] = (char) (chars[i] ^ (seed ^ mask));
                i++;
            } while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += length;
            if (pos < packed.length()) {
                // The char after a chunk gives the length of the next chunk and is then skipped.
                length = packed.charAt(pos);
                pos++;
            } else if (!secondPart) {
                secondPart = true;
                packed = "";
                seed = 10;
                length = 26;
                pos = 0;
            } else {
                break;
            }
        }
        messages = decoded;
    }

    public AbstractRowLoader(OPTIONS options, ExecutionContext2<GeocodeOptions> clockContext) throws Exception {
        this.rows = new ArrayList<>();
        this.rowCount = 0;
        this.clockContext = clockContext;
        this.options = options;
        this.lookup = buildFieldMap();
        if (Bean.getRegistryInstance() == null) {
            ServiceDefinition.setTable(new int[1]);
        }
    }

    public abstract ServiceDefinition createProvider();

    /** Handles one input row and writes what it gives to the output (finished: the row needs no request). */
    public abstract void load(List input, boolean finished, Output2 output) throws Exception;

    /** Ends the run once every row has been handled. */
    public abstract void apply(Output2 output) throws Exception;

    /**
     * Returns the default mapping that the provider from createProvider gives for the supplied
     * options.
     */
    protected Map<String, String> loadLabels(OPTIONS options) {
        ServiceDefinition serviceDefinition = createProvider();
        return serviceDefinition.getDefaults(options);
    }

    @Override
    public final List<FieldMeta> getColumns() throws Exception {
        int[] table = ServiceDefinition.getTable();
        List<FieldMeta> inputFields = loadRows(getOffset(), this.clockContext.fields);
        List<FieldMeta> out = new ArrayList<>();
        out.addAll(inputFields);
        ServiceDefinition serviceDefinition = createProvider();
        out.addAll(serviceDefinition.getOutputFields(this.options));
        // The set ignores case, so "Name" and "name" count as one column, and the first repeat
        // aborts with a ProcessingException that names it.
        TreeSet<String> seen = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (FieldMeta c : out) {
            if (!seen.add(c.name)) {
                throw new ProcessingException(messages[2] + c.name + messages[0]);
            }
            if (table == null) {
                Bean.setEntries(new String[4]);
                break;
            }
        }
        return out;
    }

    /**
     * Collects the field spec of each column reported by the cursor opened at rowOffset; these
     * form the input part of the column list.
     */
    private static List<FieldMeta> loadRows(int rowOffset, ChunkSource source) throws Exception {
        int[] table = ServiceDefinition.getTable();
        List<FieldMeta> rowList = new ArrayList<>();
        PageCursor rowSource = source.createChunkSource(rowOffset, Grid.zero());
        if (rowSource.nextPage() != null) {
            for (FormattedColumn fc : rowSource.nextPage().getRows()) {
                rowList.add(fc.getSpec());
                if (table == null) {
                    break;
                }
            }
        }
        return rowList;
    }

    /**
     * Returns the formatted, trimmed value of the named field in currentRow. It returns null when
     * the name is not in the lookup, when the formatter gives null, or when the trimmed text is
     * empty; e.g. "  Paris " gives "Paris" and "   " gives null.
     */
    protected String resolve(String var, List<Object> currentRow) {
        String value;
        FormattedColumn fc = this.lookup.get(var);
        if (fc == null) {
            return null;
        }
        Object v = currentRow.get(fc.columnIndex);
        String converted = fc.formatValue(v, false, this.clockContext.getClock());
        if (converted != null) {
            String value2 = converted.trim();
            value = value2.length() == 0 ? null : value2;
        } else {
            value = converted;
        }
        return value;
    }

    /**
     * defaults maps each result key to a field name. A key appears in the result only when its
     * field is in the lookup and resolves to non-null text, so unknown or blank fields are left
     * out rather than mapped to null.
     */
    protected Map<String, String> resolveAll(List<Object> currentRow, Map<String, String> defaults) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        int[] table = ServiceDefinition.getTable();
        Map<String, String> returnMap = new HashMap<>();
        for (String k : defaults.keySet()) {
            if (this.lookup.containsKey(defaults.get(k))) {
                String value = resolve(defaults.get(k), currentRow);
                if (value != null) {
                    returnMap.put(k, value);
                }
            }
            if (table == null) {
                break;
            }
        }
        return returnMap;
    }

    /**
     * Shows a notice only when rowCount is above zero, with the singular text for exactly one row
     * and the plural text otherwise.
     */
    protected void reportRowCount() {
        if (this.rowCount > 0) {
            String rows = this.rowCount == 1 ? messages[6] : messages[1];
            MessageDialogs.showNotice(messages[3], messages[4] + this.rowCount + " " + rows + messages[5]);
        }
    }

    /**
     * Writes originalRow followed by paddingLength nulls, but only while no rows are buffered;
     * e.g. a 3-value row with padding 2 gives 5 values ending in two nulls. Within this class,
     * only this method increments rowCount.
     */
    protected void addPadded(List<Object> originalRow, int paddingLength, Output2 destination) throws Exception {
        if (this.rows.isEmpty()) {
            List<Object> outputRow = new ArrayList<>(originalRow.size() + paddingLength);
            outputRow.addAll(originalRow);
            outputRow.addAll(Collections.nCopies(paddingLength, null));
            destination.write(outputRow);
            this.rowCount++;
        }
    }

    /**
     * Writes one output row per buffered row, with the suffix values placed before that row's
     * values; nothing is written when the buffer is empty.
     */
    protected void addToAll(List<Object> suffix, Output2 destination) throws Exception {
        int[] table = ServiceDefinition.getTable();
        for (List<Object> originalRow : this.rows) {
            List<Object> outputRow = new ArrayList<>(suffix.size() + originalRow.size());
            outputRow.addAll(suffix);
            outputRow.addAll(originalRow);
            destination.write(outputRow);
            if (table == null) {
                break;
            }
        }
    }

    protected void clearRows() {
        this.rows.clear();
    }

    /**
     * The existing rows are cleared first, so rowsIn becomes the whole buffer.
     */
    protected void setRows(List<List<Object>> rowsIn) {
        clearRows();
        this.rows.addAll(rowsIn);
    }

    protected void addRow(List<Object> newRowIn) {
        this.rows.add(newRowIn);
    }

    /**
     * Row offset passed to loadRows when building the column list; subclasses may override the
     * default of 0.
     */
    protected int getOffset() {
        return 0;
    }
}
