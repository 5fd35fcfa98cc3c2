/*
 * Presents a wrapped DataTable2 through index mappings that subclasses supply. Column names,
 * labels, classes and field info are read from the wrapped table at toSourceRow(index), while the
 * typed setters map the row with toSourceRow and the column with toSourceColumn. Selection passes
 * both ways through the same mappings, and the remembered lastIndex is preferred when it still
 * points at the wrapped selection. Read-only state, dirtiness and the source model all come from
 * the wrapped table. createModel, which getView calls each time, pairs the wrapped table with
 * getter/setter adapters and two index mappings over this view.
 */
package com.quarelia;

import com.quarelia.util.ObjectDumper;
import java.awt.Component;
import java.text.ParseException;
import java.util.Map;

abstract class AbstractMappedView extends AbstractModelWrapper {
    
    /**
     * -1 means nothing is remembered; getSelectedIndex only trusts it while it is inside this
     * view's row count.
     */
    private int lastIndex = -1;

    /**
     * Entry 0 is the message for writes to a read-only view, and entry 1 is passed to
     * ObjectDumper.dump with each new label.
     */
    private static final String[] STRINGS;

    // Decodes the packed string table
    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u001b';
        int offset = -1;
        // The loop runs only when packed has characters; otherwise the two slots stay as
        // allocated.
        if (packed.length() == 0) STRINGS = decoded; else outer: while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int charCount = chars.length;
            int index = 0;
            int key = 15;
            int checkEnd;
            if (charCount <= 1) {
                checkEnd = 0;
            } else {
                checkEnd = 1;
            }
            while (true) {
                if (checkEnd == 0) {
                    int charIndex = index;
                    while (true) {
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 21;
                                break;
                            case 1:
                                mask = 93;
                                break;
                            case 2:
                                mask = 1;
                                break;
                            case 3:
                                mask = 82;
                                break;
                            case 4:
                                mask = 41;
                                break;
                            case 5:
                                mask = 46;
                                break;
                            default:
                                mask = 13;
                                break;
                        }
                        chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
                        index++;
                        if (key != 0) {
                            break;
                        }
                        charIndex = key;
                    }
                    checkEnd = 1;
                    continue;
                }
                if (charCount <= index) {
                    String value = new String(chars).intern();
                    decoded[count++] = value;
                    // Each chunk is followed by one char giving the next chunk's length, so offset
                    // always points just before the next chunk, and filling stops once offset
                    // reaches packedLength.
                    if ((offset += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(offset);
                        break;
                    }
                    STRINGS = decoded;
                    break outer;
                }
                checkEnd = 0;
            }
        }
    }

    protected AbstractMappedView(DataTable2 wrapped) {
        super(wrapped);
    }
    
    protected AbstractMappedView(DataTable2 wrapped, boolean synchronous) {
        super(wrapped, synchronous);
    }

    protected AbstractMappedView(DataTable2 wrapped, BindingSink sink) {
        super(wrapped, sink);
    }

    @Override
    protected final CheckedTableModel createModel() {
        SourceIndexMapper    colGetters = new SourceIndexMapper(this);
        FieldIndexAdapter    colSetters = new FieldIndexAdapter(this);
        PairedDataView       breakdown  = new PairedDataView(colGetters, colSetters);
        DataTable2             origin     = getWrapped();
        PointPair            mapping    = new PointPair(new SecondaryIndexMapping(this), new PrimaryIndexMapping(this));
        return new CheckedTableModel(origin, this, breakdown, mapping);
    }

    /** The view of this mapped table: the wrapped table's view, seen through this view's row mappings. */
    @Override
    public CheckedTableModel getView() {
        // Builds a fresh CheckedTableModel on each call, so two calls never return the same
        // instance.
        return createModel();
    }
    
    
    /**
     * Walks from this view down through the wrapped wrappers. The first one that is not attached
     * ends the walk with true, the first attached one that is not full ends it with false, and
     * reaching a plain table gives true. Because isAttached here is final and true, a view whose
     * own isFull() is false yields false immediately.
     */
    protected final boolean checkChainEnabled() {
        for (DataTable2 branch=this; branch instanceof AbstractModelWrapper; branch=((AbstractModelWrapper)branch).getWrapped()) {
            if (!((AbstractModelWrapper)branch).isAttached()) return true;
            if (!((AbstractModelWrapper)branch).isFull()) return false;
        }
        return true;
    }



    @Override
    protected AbstractNode validateEntry(AbstractNode row, int rowIndex) {
        if (row==null) return null;
        if (((DelegatingNode)row).getDelegate() != getWrapped().getNode(toSourceRow(rowIndex))) {
            row.disable();
            return null;
        }
        row = super.validateEntry(row, rowIndex);
        if (row==null) return null;
        ((DelegatingNode)row).reload();
        return row;
    }


    @Override
    public void setValue(int targetRowIndex, int targetColumnIndex, DataTable2 context2, Map env, Component errorPopup, FieldSpan span) {
        // A column index at or past this view's row count is not mapped. For example, with 5 rows
        // here, column 5 reaches the wrapped table as its own getRowCount().
        if (targetColumnIndex>=getRowCount()) {
            getWrapped().setValue(targetRowIndex, getWrapped().getRowCount(), context2, env, errorPopup, span);
            return;
        }
        getWrapped().setValue(targetRowIndex, toSourceColumn(targetColumnIndex), context2, env, errorPopup, span);
    }

    @Override
    public void setValue(int targetRowIndex, int targetColumnIndex, DataTable2 context2, Map env, Component errorPopup, int[] selectedRows) {
        // The caller's array is left unchanged: a mapped copy is forwarded, and a null array fails
        // in mapIndices on indices.length.
        selectedRows = mapIndices(selectedRows);
        if (targetColumnIndex>=getRowCount()) {
            getWrapped().setValue(targetRowIndex, getWrapped().getRowCount(), context2, env, errorPopup, selectedRows);
            return;
        }
        getWrapped().setValue(targetRowIndex, toSourceColumn(targetColumnIndex), context2, env, errorPopup, selectedRows);
    }

    @Override
    public final void updateRows(int[] targetRowIndices, DataTable2 context2, Component errorPopup) {
        targetRowIndices = mapIndices(targetRowIndices);
        getWrapped().updateRows(targetRowIndices, context2, errorPopup);
    }


    /**
     * Returns a new array of the same length. If toSourceColumn maps 0 to 2 and 1 to 4, then {1,
     * 0} becomes {4, 2}.
     */
    private int[] mapIndices(int[] indices) {
        int[] copy = new int[indices.length];
        for (int i=0; i<indices.length; i++) copy[i] = toSourceColumn(indices[i]);
        return copy;
    }


    /**
     * Maps the wrapped selection into this view, preferring lastIndex
     * while it still maps to the same source index.
     */
    @Override
    public final int getSelectedIndex() {
        int sourceIndex = getWrapped().getSelectedIndex();
        // A negative wrapped selection means nothing is selected, so -1 is returned without
        // consulting the mappings.
        if (sourceIndex<0) return -1;
        
        // Check if lastIndex is mapped to the same field as sourceIndex
        if (lastIndex>=0 && lastIndex<getRowCount()) {
            if (toSourceColumn(lastIndex)==sourceIndex) return lastIndex; // lastIndex may be still coming from this list, just return it
        }
        
        return countBefore(sourceIndex);
    }

    @Override
    public final void setSelectedIndex(int index) {
        // A negative index clears the wrapped selection with -1 rather than being passed through
        // toSourceColumn.
        if (index<0) {
            getWrapped().setSelectedIndex(-1);
            return;
        }
        getWrapped().setSelectedIndex(toSourceColumn(index));
    }


    // Field info comes from the wrapped model at the mapped index
    protected final AbstractVisualNode getFieldInfo(int columnIndex) {
        // Uses toSourceRow on the column index, as getColumnName, getColumnLabel and
        // getColumnClass do.
        return getWrapped().getValueGetter(toSourceRow(columnIndex));
    }
    
    @Override
    public final String getColumnName(int columnIndex) {
        return getWrapped().getColumnName(toSourceRow(columnIndex));
    }

    @Override
    public final String getColumnLabel(int columnIndex) {
        return getWrapped().getColumnLabel(toSourceRow(columnIndex));
    }

    @Override
    public final Class getColumnClass(int columnIndex) {
        return getWrapped().getColumnClass(toSourceRow(columnIndex));
    }
    
    @Override
    public final void setLongValue(int row, int column, long value, DataTable2 context2, Component errorPopup) {
        // Row and column are mapped separately before the wrapped table sees them; the double and
        // String setters below follow the same pattern.
        getWrapped().setLongValue(toSourceRow(row), toSourceColumn(column), value, context2, errorPopup);
    }

    @Override
    public final void setDoubleValue(int row, int column, double value, DataTable2 context2, Component errorPopup) {
        getWrapped().setDoubleValue(toSourceRow(row), toSourceColumn(column), value, context2, errorPopup);
    }

    @Override
    public final void setStringValue(int row, int column, String value, DataTable2 context2, Component errorPopup) {
        getWrapped().setStringValue(toSourceRow(row), toSourceColumn(column), value, context2, errorPopup);
    }
    
    
    @Override
    public ValueChange setValue(int row, int column, Object data) throws ParseException {
        // The read-only check runs before any mapping, so a rejected write never touches the
        // source model.
        if (isReadOnly()) {
            throw new UnsupportedOperationException(STRINGS[0]);
        }
        // Unlike the other setters, this one maps with mapRow/mapColumn and writes straight to the
        // bottom source model, skipping the wrapped table; the ValueChange it returns comes from
        // that model.
        row = mapRow(row);
        column = mapColumn(column);
        DataTable2 srcModel = getSourceModel();
        return srcModel.setValue(row, column, data);
    }


    @Override
    public DataTable2 getSourceModel() {
        // Each wrapper asks its own wrapped table, so the call resolves at the first table that
        // answers without delegating.
        return getWrapped().getSourceModel();
    }

    @Override
    public DataTable2 resolveTarget() {
        // When the view reports it is unchanged, callers are pointed at the wrapped table instead
        // of this one.
        if (isUnchanged()) return getWrapped();
        return this;
    }
    
    
    @Override
    public boolean isReadOnly() {
        return getWrapped().isReadOnly();
    }


    @Override
    public boolean isDirty() {
        return getWrapped().isDirty();
    }

    
    @Override
    public final boolean isAttached() {
        return true;
    }
    
    @Override
    public final TreeNode2 transform(TreeNode2 source) {
        return source;
    }

    @Override
    public void setLabel(String newLabel) {
        super.setLabel(newLabel);
        // The label is set before the dump, so the dump sees the state after the change, together
        // with the current lastIndex.
        ObjectDumper.dump(newLabel, STRINGS[1], Integer.valueOf(lastIndex));
    }

    /** Whether the view keeps the cells it makes for its columns; a derived table (its mapping computed once) does. */
    public boolean isCached() {
        return false;
    }

    /** Whether the view's mapping stays as it was made until the view prepares it again; a derived table's does. */
    public boolean isFixed() {
        return false;
    }
    
    

}
