/*
 * Specializes DataTable for a ParentPanel that owns it, sending the table's data-change and
 * selection-change hooks to that panel and tying view column 2 to whether a row has a binding.
 * When the renderer is a JCheckBox, rows without a binding paint their checkbox cleared and
 * disabled. Edits to that column are written back only for bound rows. Backgrounds differ from
 * DataTable in one case: a bound, enabled row keeps MID_GREEN even when selected. The default
 * model is a CheckedTableModel built from this table.
 */
package com.quarelia.dm._legacy;

import java.awt.Color;
import java.awt.Component;
import java.util.Comparator;

import javax.swing.JCheckBox;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

class CheckedDataTable extends DataTable {

    /**
     * Panel whose pending and selection state is read and updated through ParentPanel's static
     * helpers on each data or selection change.
     */
    final ParentPanel owner;

    CheckedDataTable(final ParentPanel owner, final float fontScale, final RowSource rows, final Comparator comparator) {
        super(fontScale, rows, comparator);
        this.owner = owner;
    }

    @Override
    protected void onDataChanged() {
        // Nothing happens unless the owner has something pending. Clearing it before refreshPanel
        // means a data change raised during the refresh finds nothing pending and returns at once,
        // unless refreshPanel sets a new value.
        if (ParentPanel.getPending(owner) == null) return;
        ParentPanel.clearPending(owner);
        owner.refreshPanel();
    }

    @Override
    protected void onSelectionChanged() {
        // Selection updates are forwarded only while the owner holds a selection object.
        if (ParentPanel.getSelection(owner) == null) return;
        ParentPanel.updateSelection(owner);
    }

    @Override
    protected Color cellBackground(final int rowIndex, final int vColIndex, final boolean isSelected) {
        if (convertColumnIndexToModel(vColIndex) == 7)
            return LegacyUiHelper.BACKGROUND_COLOR; // color column always uses the background color

        final int rowIndex0 = convertRowIndexToModel(rowIndex);
        final AxisResult row = getModel().getRow(rowIndex0);
        // Unlike DataTable, a bound and enabled row stays MID_GREEN whether or not it is selected;
        // only unbound rows darken on selection, e.g. a selected unbound row gives
        // DARK_ACCENT_COLOR.
        if (row.getBinding() != null) {
            if (row.isEnabled()) {
                return LegacyUiHelper.MID_GREEN;
            } else {
                return LegacyUiHelper.BACKGROUND_COLOR;
            }
        } else {
            return isSelected ? LegacyUiHelper.DARK_ACCENT_COLOR : LegacyUiHelper.ACCENT_COLOR;
        }
    }

    /**
     * Called when editing is completed.
     * The editor should call this method,
     * or <code>editingCanceled</code>, when user finished using the editor.
     *
     */
    @Override
    public void editingStopped(final ChangeEvent e) {

        final String[] palo = com.quarelia.StringSlots.get();

        // editingColumn is a view index. For the check column the editor value is committed only
        // on rows that have a binding; unbound rows drop the edit by just removing the editor, so
        // their check state cannot be switched on here.
        if (editingColumn == 2) {
            final TableCellEditor editor = getCellEditor();
            if (editor != null) {
                // editingRow is a view row; the model row is needed because the sorter may reorder
                // rows.
                final int rowIndex0 = convertRowIndexToModel(editingRow);
                final AxisResult row = getModel().getRow(rowIndex0);
                if (row.getBinding() != null) {
                    final Object value = editor.getCellEditorValue();
                    setValueAt(value, editingRow, editingColumn);
                    removeEditor();
                    if (palo == null) {
                        removeEditor();
                    }
                } else {
                    removeEditor();
                }
            }
            if (palo != null) {
                return;
            }
        }

        // Other columns take the inherited editingStopped path.
        super.editingStopped(e);
    }

    @Override
    public Component prepareRenderer(
            final TableCellRenderer renderer, final int rowIndex, final int vColIndex) {
        // isSelected goes to cellBackground and cellFont rather than to the renderer, which
        // receives false so its own selection colors cannot override the computed background.
        final boolean isSelected = isCellSelected(rowIndex, vColIndex);
        final String[] palo = com.quarelia.StringSlots.get();
        final Object cellValue = getValueAt(rowIndex, vColIndex);

        boolean isFocused = false;
        if (!isPaintingForPrint()) {
            boolean rowIsLead = (selectionModel.getLeadSelectionIndex() == rowIndex);
            boolean colIsLead = (columnModel.getSelectionModel().getLeadSelectionIndex() == vColIndex);
            isFocused = rowIsLead && colIsLead && isFocusOwner();
        }

        final Component rendererComp = renderer.getTableCellRendererComponent(
                CheckedDataTable.this, cellValue, false, isFocused, rowIndex, vColIndex);

        rendererComp.setBackground(cellBackground(rowIndex, vColIndex, isSelected));
        rendererComp.setFont(cellFont(rowIndex, vColIndex, isSelected));

        // Renderer components are reused across cells, so the enabled state set for an unbound row
        // below must be undone again for bound rows.
        if (vColIndex == 2) {
            final int rowIndex0 = convertRowIndexToModel(rowIndex);
            final AxisResult row = getModel().getRow(rowIndex0);
            if (row.getBinding() == null) {
                if (rendererComp instanceof JCheckBox) {
                    final JCheckBox checkbox = (JCheckBox) rendererComp;
                    if (checkbox.isSelected()) {
                        checkbox.setSelected(false);
                        // Painting writes to the model here: once drawn, an unbound row's enabled
                        // flag is off.
                        row.setEnabled(false);
                    }
                    rendererComp.setEnabled(false);
                    if (palo != null) {
                        return rendererComp;
                    }
                } else {
                    return rendererComp;
                }
            }
            // Re-enables the shared component that an earlier unbound row may have disabled.
            if (!rendererComp.isEnabled()) {
                rendererComp.setEnabled(true);
            }
        }
        return rendererComp;
    }

    @Override
    protected TableModel createDefaultDataModel() {
        // Supplies a CheckedTableModel constructed with this table as the default model.
        return new CheckedTableModel(this);
    }

}
