package com.quarelia.dm._legacy;

import com.quarelia.EditorComponent;
import com.quarelia.StyledButton;

import java.awt.Color;
import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * The ColoredCellEditor is both the renderer and the editor used for cell values; the same component is returned
 * in both cases.
 */
class ColoredCellEditor extends AbstractCellEditor implements TableCellRenderer, TableCellEditor {
  final DataTable table;
  private final EditorComponent component;

  StyledButton displayButton, editButton;

  // while editing - the row that's currently being edited, otherwise -1
  int editingRow;

  ColoredCellEditor(DataTable table) {
    this.table = table;
    component = createEditor();
    editingRow = -1; // not editing until we are called with a specific row value.
  }

    private EditorComponent createEditor() {
    EditorComponent vArea = new ColoredCellComponent(this);
    vArea.attach(table);
    return vArea;
  }

  /**
   * Updates the button colours and enabled state for the given row.
   * @param row the row to base coloring on
   */
  final void updateColors(int row) {
    boolean tableEnabled = table.isEnabled();
    int rowModel = table.convertRowIndexToModel(row);
    row = rowModel;
    boolean editable = table.getModel().getRow(row).isEditable();
    Color borderColor = editable ? LegacyUiHelper.BORDER_COLOR : Color.WHITE; // the cell border if the row is editable, if not, white
    displayButton.setBorderColor(borderColor);
    editButton.setBorderColor(borderColor);
    displayButton.setEnabled(tableEnabled);
    editButton.setEnabled(tableEnabled && editable); // render as editable only if the actual thing we're editing is editable
  }

  // BEGIN TableCellEditor METHODS
  /** inherited from {@link TableCellEditor} - no value is returned */
  @Override
    public Object getCellEditorValue() {
        return null;
    }

  @Override
  public void cancelCellEditing() {
    editingRow = -1;
    super.cancelCellEditing();
  }

  @Override
    public boolean stopCellEditing() {
    editingRow = -1;
    return super.stopCellEditing();
  }

  @Override
  public Component getTableCellEditorComponent(JTable vUnused, Object oUnused, boolean oUnused2, int row, int column) {
    editingRow = row;
    updateColors(editingRow);
    return component;
  }

  // END TableCellEditor METHODS

  /**
   * inherited from {@link TableCellRenderer}, this renders the component which isn't being actively edited. Note
   * it is the same component that is returned when being edited.
   */
  @Override
  public Component getTableCellRendererComponent(JTable vUnused, Object oUnused, boolean oUnused2, boolean oUnused3, int row, int oUnused4) {
    updateColors(row);
    return component;
  }
}
