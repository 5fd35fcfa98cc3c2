/*
 * Defines a pie chart that counts records for each unique value of one chosen field. The metadata
 * getters return fixed entries from a static string table, and the layout and schema come from the
 * pie constants. configure takes the field named by the context's first term, looks it up in the
 * schema ignoring case, and uses it for both the split and the colour grouping. Field lookups fail
 * with an IllegalArgumentException that names the field and lists the schema.
 */
package com.quarelia.datamodel;

import com.quarelia.ChartOption;
import com.quarelia.ViewOptions2;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.ChartKind;
import com.quarelia.queryapi.Grouping;
import com.quarelia.queryapi.GroupingType;
import com.quarelia.queryapi.QueryMeasure;
import com.quarelia.queryapi.SchemaField;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.OperationException;

import java.util.List;

public class ChartSplitProvider implements ChartBuilder<com.quarelia.dm.ColumnSpec> {

    /**
     * Filled once by the static block below; the getters and the error message index into it, so
     * indices 0 to 5 must stay within its six slots.
     */
    private static final String[] strings;
    static {
        String[] strs = new String[6];
        int n = 0;
        String string = "";

        int len = string.length();
        int i = -1;
        char c = 8;
        int key = 118;
        boolean lastBlock = false;

        // Reads chunks whose length comes from the character just before each chunk, then switches
        // once to a second input with its own key and length; lastBlock ends the loop after that
        // pass.
        if (string.length() > 0) while (true) {
            i++;
            String data = string.substring(i, i + c);
            char[] con = data.toCharArray();

            // unmask each character with the block key and a seven-step pattern
            int k = 0;
            do {
                int mask;
                switch (k % 7) {
                case 0:
                    mask = 83;
                    break;
                case 1:
                    mask = 68;
                    break;
                case 2:
                    mask = 26;
                    break;
                case 3:
                    mask = 10;
                    break;
                case 4:
                    mask = 47;
                    break;
                case 5:
                    mask = 109;
                    break;
                default:
                    mask = 45;
                    break;
                }
                con[k] = (char) (con[k] ^ (key ^ mask));
                k++;
            } while (k < con.length);

            // Each chunk becomes the next entry in order, so table positions follow chunk order.
            strs[n++] = new String(con).intern();

            if ((i += c) < len) {
                c = string.charAt(i);
                continue;
            }
            if (lastBlock)
                break;

            string = "";
            len = string.length();
            i = -1;
            c = 19;
            key = 52;
            lastBlock = true;
        }
        strings = strs;
    }

    @Override
    public String getTitle() {
        return ChartRegistry.pie.name;
    }

    @Override
    public String getKey() {
        return strings[0];
    }

    @Override
    public Catalog2 getSchema() {
        return Catalog2.PIE;
    }

    @Override
    public String getLabel() {
        return strings[4];
    }

    @Override
    public String getTabName() {
        return strings[1];
    }

    @Override
    public String describe(List<SchemaField> schema) {
        // Only the schema is used: the result is the schema's spelling of a fixed field name, and
        // a missing field throws.
        return requireField(schema, strings[2]).name;
    }

    @Override
    public ChartKind getLayout() {
        return ChartKind.PIE;
    }

    @Override
    public void configure(ExecutionResultHolder querier, List<SchemaField> schema, ViewOptions2 opts, com.quarelia.dm.ColumnSpec ctx) throws OperationException {
        // The context is rejected before any option is written, so opts stays unchanged when this
        // throws.
        if (ctx == null || !ctx.hasTerms)
            throw new OperationException();
        // Using the schema's field rather than ctx.first.name gives the schema's spelling, so a
        // term written in another case still resolves.
        final SchemaField dim = requireField(schema, ctx.first.name);
        // A plain record count, so each slice's size is the number of rows holding that value.
        opts.items.put(ChartOption.measures.OPT, QueryMeasure.recordCount());
        // Split and colour group on the same unique values of the same field, so slices and
        // colours follow one set of values.
        opts.items.put(ChartOption.split.OPT, new Grouping(dim.name, GroupingType.UNIQUE_VALUES, null));
        opts.items.put(ChartOption.colour.OPT, new Grouping(dim.name, GroupingType.UNIQUE_VALUES, null));
    }

    private SchemaField requireField(List<SchemaField> schema, String name) {
        final SchemaField field = findField(schema, name);
        if (field == null)
            throw new IllegalArgumentException(strings[5] + name + strings[3] + schema);
        return field;
    }

    /**
     * Returns the first match ignoring case, or null for an empty schema or no match; a null name
     * matches the first field in the schema.
     */
    private SchemaField findField(List<SchemaField> schema, String name) {
        return schema.stream()
            .filter(f -> name == null || ValueUtils.equalIgnoreCase(f.name, name))
            .findFirst().orElse(null);
    }
}
