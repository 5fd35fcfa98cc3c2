/*
 * Swing table model that previews a connector node's data. refresh picks which node to show and
 * caches its preview summary and preview rows, and the table methods read from that cache. Column
 * 0 is a synthetic row number, so every data column index is shifted by one. A cell comes from the
 * node's live dataset when that is available, otherwise from the cached preview rows, otherwise a
 * placeholder is shown while the model listens on the node's value source. When a value arrives a
 * refresh is queued on the event thread, and releaseSource removes the listener.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.util.ContextualException;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ResultListener;
import com.quarelia.util.TextUtils;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.Session2;

import javax.swing.table.AbstractTableModel;

class DataTableModel
        extends AbstractTableModel
        implements ResultListener<FingerprintRecord, BlockBlueprint> {

    final ConnectorNode owner;

    DataPreview getPreview() {
        return preview;
    }

    DataTable getColumns() {
        return columns;
    }

    DataTableModel(ConnectorNode owner) {
        this.owner = owner;
        // Fills the cache without firing events, since no listener can be attached before
        // construction ends.
        refresh(false);
    }

    /**
     * Derived state rebuilt together by refresh; columns is null whenever preview is null, and the
     * table methods rely on that.
     */
    private ModelNode selection;
    private DataPreview preview;
    private DataTable columns;

    void refresh(boolean tableStructureChanged) {
        final String mode = ConnectorNode.currentKey();

        // For a child-model block the first child is shown unless a mode key is active, in which
        // case the node itself is used; indexing child 0 needs such a node to have at least one
        // child.
        if (owner.node.getState() instanceof ChildModelBlock) {
            selection = owner.node.getChildren()[0];
            if (mode != null) {
                selection = owner.node;
            }
        } else {
            selection = owner.node;
        }

        if (selection != null) {
            // The picked node is resolved before its summary is read, so the preview describes the
            // resolved node.
            selection = selection.resolve();
        }

        preview = selection != null ? selection.getState().getDataSummary() : null;

        // A summary without an XML preview dataset counts as no preview, which leaves the table
        // with one blank column and zero rows.
        if (preview != null && preview.xmlPreviewDataset == null) {
            preview = null;
        }

        columns = preview == null ? null : preview.getPreviewRows(owner.node.getModelManager().getEnvironmentState());

        // Callers pass true when the column set may have changed; false only rebuilds the cache
        // and leaves firing events to the caller.
        if (tableStructureChanged) {
            fireTableStructureChanged();
        }
    }

    @Override
    public int getColumnCount() {
        // With no columns the table still reports the row-number column on its own.
        if (columns == null) {
            return 1;
        }

        return columns.getColumnCount() + 1; // +1 => row num
    }

    @Override
    public String getColumnName(int columnIndex) {
        if (columns == null) {
            return "";
        }

        if (columnIndex == 0) {
            return ""; // row num column
        }

        columnIndex--; // skip synthetic row num column
        if (columnIndex < 0 || columnIndex >= columns.getColumnCount()) {
            return "";
        }
        return columns.getColumnTitle(columnIndex);
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // An index above 0 is only requested when columns is set, because getColumnCount reports a
        // single column otherwise.
        if (columnIndex == 0) {
            return TypeTokens.INTEGER_TYPE; // row num column
        }

        return columns.getColumnType(columnIndex - 1);
    }

    @Override
    public int getRowCount() {
        // This is the full row count from the summary, which may exceed the rows already held in
        // columns; getValueAt covers that gap.
        if (preview == null) {
            return 0;
        }

        return preview.fullRowCount;
    }

    @Override
    public Object getValueAt(final int rowIndex, int columnIndex) {
        final String mode = ConnectorNode.currentKey();

        // Checked first because columns is null whenever preview is null, so passing this check
        // also guarantees preview for the row-bound test below.
        if (columns == null) {
            return "";
        }

        if (columnIndex == 0) {
            return Integer.valueOf(rowIndex + 1); // row num column - 1-based
        }

        columnIndex--; // skip synthetic row num column
        if (columnIndex < 0 || columnIndex >= columns.getColumnCount()) {
            return "";
        }

        if (rowIndex < 0 || rowIndex >= preview.fullRowCount) {
            return "";
        }

        DataTable2 actualDataset = null;
        // Source blocks expose their dataset directly; other nodes, and source blocks while a mode
        // key is set, take it from the current value of the node's value source, or null if there
        // is none yet.
        if (owner.node.getState() instanceof SourceBlock) {
            actualDataset = owner.node.getValue();
            if (mode != null) {
                final Session2<FingerprintRecord, BlockBlueprint> valueSource = owner.node.getValueSource();
                final FingerprintRecord model = valueSource == null ? null : valueSource.getCurrent();
                actualDataset = model == null ? null : model.getNode();
            }
        } else {
            final Session2<FingerprintRecord, BlockBlueprint> valueSource = owner.node.getValueSource();
            final FingerprintRecord model = valueSource == null ? null : valueSource.getCurrent();
            actualDataset = model == null ? null : model.getNode();
        }

        Object v;
        lookup:
        {
            // With mode null, the first source that covers the cell wins: the live dataset (null
            // outside its bounds), then the preview rows, then the placeholder. For example, row
            // 250 of 1000 with 100 preview rows and no live dataset gives the placeholder.
            if (actualDataset != null) {
                if (columnIndex >= actualDataset.getColumnCount()) {
                    v = null;
                    if (mode == null) {
                        break lookup;
                    }
                }

                if (rowIndex >= actualDataset.getRowCount()) {
                    v = null;
                    if (mode == null) {
                        break lookup;
                    }
                }
                v = actualDataset.getCell(columnIndex, rowIndex);
                if (mode == null) {
                    break lookup;
                }
            }

            // We may not yet have full row count, but try to show what we do have
            if (rowIndex < columns.getRowCount()) {

                if (columnIndex >= columns.getColumnCount()) {
                    v = null;
                    if (mode == null) {
                        break lookup;
                    }
                }

                v = columns.getCell(columnIndex, rowIndex);
                if (mode == null) {
                    break lookup;
                }
            }

            // This is not a String, so it skips the truncation below and reaches the renderer
            // unchanged.
            v = placeholder;

            // Listen for the result once the data is valid
            if (selection != null && owner.node.getStatus() == NodeStatus.VALID_DATA) {
                final Session2<FingerprintRecord, BlockBlueprint> valueSourceNow = selection.getValueSource();
                if (valueSourceNow != valueSource) { // Reference equality is intentional here
                    if (valueSource != null) {
                        valueSource.removeListener(this);
                        valueSource = null;
                    }
                    valueSource = valueSourceNow;
                    if (valueSource != null) {
                        valueSource.addListener(this);
                    }
                }
            }
        }

        // Missing cells render as empty text.
        if (v == null) {
            v = "";
        }

        if (v instanceof String) {
            String s = (String) v;
            // Strings go through TextUtils.truncate with a limit of 1000, so a very long cell
            // stays bounded.
            s = TextUtils.truncate(s, 1000);
            v = s;
        }
        return v;
    }

    /**
     * Shared sentinel for cells whose data has not arrived yet.
     */
    static final Object placeholder = new Object();
    /**
     * The source currently listened to, or null; clearing it on done, error or value lets a later
     * placeholder lookup subscribe afresh.
     */
    private Session2<FingerprintRecord, BlockBlueprint> valueSource;

    @Override
    public void onDone(final Session2<FingerprintRecord, BlockBlueprint> source) {
        valueSource = null;
    }

    @Override
    public void onError(final Session2<FingerprintRecord, BlockBlueprint> source, final ContextualException e) {
        valueSource = null;
    }

    @Override
    public void onValue(final Session2<FingerprintRecord, BlockBlueprint> source, final FingerprintRecord value) {
        valueSource = null;
        // The refresh is queued onto the Swing event thread rather than run inside this callback.
        EdtUtil.invokeLater(new RefreshTask6(this));
    }

    /**
     * Detaches this model from the current value source.
     */
    void releaseSource() {
        // Removes the listener before clearing the reference, so the source stops calling back
        // into this model.
        if (valueSource != null) {
            valueSource.removeListener(this); // Detach
            valueSource = null;
        }
    }
}
