package com.quarelia.dm._legacy;

import com.quarelia.EditorComponent;
import com.quarelia.StyledButton;
import com.quarelia.util.MessageDialogs;

import java.awt.BorderLayout;

/**
 * The cell component of a {@link ColoredCellEditor}: the editor's display button, which shows the value of the row
 * being edited (its name and the names it holds), and its edit button, which opens the row's name for editing.
 */
class ColoredCellComponent extends EditorComponent {

  private final ColoredCellEditor editor;

  ColoredCellComponent(ColoredCellEditor editor) {
    this.editor = editor;
    editor.displayButton = new StyledButton();
    editor.editButton = new StyledButton();
    editor.displayButton.addActionListener(e -> showValue());
    editor.editButton.addActionListener(e -> editValue());
    add(editor.displayButton, BorderLayout.CENTER);
    add(editor.editButton, BorderLayout.EAST);
  }

  /** Shows the value of the row being edited: its name and the names it holds (the table's size column). */
  private void showValue() {
    final int row = editor.editingRow;
    final AxisResult entry = editor.table.getModel().getRow(editor.table.convertRowIndexToModel(row));
    editor.stopCellEditing();
    MessageDialogs.showNotice(entry.getName(), entry.getKind().join());
  }

  /** Opens the name of the row being edited for editing (the table model's editable text column). */
  private void editValue() {
    final int row = editor.editingRow;
    editor.stopCellEditing();
    editor.table.editCellAt(row, editor.table.convertColumnIndexToView(ItemTableModel.COL_TEXT));
  }
}
