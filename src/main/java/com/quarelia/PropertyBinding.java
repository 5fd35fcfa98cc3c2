/*
 * Adapts one Breakdown of a DataTable2 to the RenderContext interface, holding the table, the
 * breakdown, a WrapperKey and the BreakdownView that the breakdown returns from access. The view
 * is obtained once in the constructor. The value list is built lazily by getBounds, which runs the
 * view and, on its first call only, asks it to create values from the breakdown's field resolved
 * against the table. Callers must call getBounds before getSize or getItem, which throw
 * IllegalStateException while no values exist.
 */
package com.quarelia;

import java.util.BitSet;

public class PropertyBinding implements RenderContext {

    private final DataTable2 owner;
    private final Breakdown field;
    private final WrapperKey cache;
    private final BreakdownView session;

    /**
     * Stays null until getBounds first runs, which is the only place it gets a value.
     */
    private ValueHolder valueHolder;

    private static final String[] STRINGS;

    // Decodes the string table used by this class.
    static {
        final String encoded = "";
        final int[] key = {28, 73, 89, 71, 84, 73, 103};
        final String[] decoded = new String[2];
        int count = 0;
        int position = -1;
        int chunkLength = 10;
        if (encoded.length() > 0) while (true) {
            position++;
            final char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (122 ^ key[index % 7]));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position >= encoded.length()) {
                break;
            }
            chunkLength = encoded.charAt(position);
        }
        STRINGS = decoded;
    }

    public PropertyBinding(final DataTable2 context, final Breakdown field, final WrapperKey previousValue) {
        BaseDataItem.getLabel();
        this.valueHolder = null;

        this.owner = context;
        this.field = field;
        // Passes this before cache is assigned, so getPayload returns null if the view calls it
        // during access; the PositionInfo pairs the table with context.getPosition(true).
        this.session = field.access(new PositionInfo(context, context.getPosition(true)), context, this);
        // Reuses the caller's key when one is given, otherwise builds a fresh one for this
        // breakdown.
        this.cache = previousValue == null ? new WrapperKey(field) : previousValue;
        if (com.quarelia.bean.Bean.getRegistryInstance() == null) {
            BaseDataItem.setLabel("");
        }
    }

    @Override
    public Breakdown getOwner() {
        return this.field;
    }

    @Override
    public DataTable2 getTable() {
        return this.owner;
    }

    @Override
    public WrapperKey getPayload() {
        return this.cache;
    }

    @Override
    public BreakdownView getModel() {
        return this.session;
    }

    @Override
    public Layout getLayout() {
        // Fetched from the view's accessor on every call rather than stored here.
        return this.session.getAccessor();
    }

    @Override
    public int getSize() {
        if (this.valueHolder == null) {
            throw new IllegalStateException(STRINGS[0]);
        }
        return this.valueHolder.size();
    }

    @Override
    public IndexedItem getItem(final int n) {
        if (this.valueHolder == null) {
            throw new IllegalStateException(STRINGS[1]);
        }
        return this.valueHolder.get(n);
    }

    @Override
    public ChartType getSource() {
        return this.field.type;
    }

    @Override
    public PositionInfo getStyle() {
        return this.session.source;
    }

    public BreakdownView getFactory() {
        return this.session;
    }

    @Override
    public ValueHolder getBounds() {
        // execute runs on every call, even once values are cached, while createValues runs only
        // the first time.
        this.session.execute();
        if (this.valueHolder == null) {
            this.valueHolder = this.session.createValues(this.owner, this.field.field.resolve(this.owner));
        }
        return this.valueHolder;
    }

    @Override
    public boolean isEnabled() {
        // Fixed answers: this context never reports itself enabled and supplies no flag set.
        return false;
    }

    @Override
    public BitSet getFlags() {
        return null;
    }
}
