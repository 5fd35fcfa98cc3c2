package com.quarelia.standardviews;

import com.quarelia.util.ErrorReporter2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.swing.JFileChooser;

/**
 * The export dialog of a standard view's table: asks for a file and writes the view's rows to it as
 * tab-separated text, a line a row, headed by the column names. The cell texts are the view's display strings
 * ({@link ViewTableModel#getDisplayString}), so group and summary rows are written as they are shown.
 */
class ExportDialog {

    /** The view whose rows are exported. */
    final ActionTarget source;

    ExportDialog(ActionTarget source) {
        this.source = source;
    }

    /**
     * Asks for the file and exports to it.
     *
     * @param selectedRows where true and rows are selected, only those rows are written
     */
    void open(boolean selectedRows) {
        final JFileChooser chooser = new JFileChooser();
        if (chooser.showSaveDialog(source) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        try {
            export(chooser.getSelectedFile(), selectedRows && source.hasSelection());
        } catch (IOException e) {
            ErrorReporter2.report(e);
        }
    }

    /** Writes the rows (all, or the selected ones) and the shown columns to {@code file}. */
    void export(File file, boolean selectedRows) throws IOException {
        final int[] columns = new int[source.getColumnCount()];
        for (int column = 0; column < columns.length; column++) {
            columns[column] = source.convertColumnIndexToModel(column);
        }
        int[] rows = source.getSelectedRows();
        for (int row = 0; row < rows.length; row++) {
            rows[row] = source.convertRowIndexToModel(rows[row]);
        }
        if (!selectedRows) {
            rows = new int[source.tableModel.getRowCount()];
            for (int row = 0; row < rows.length; row++) {
                rows[row] = row;
            }
        }
        final Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        try {
            for (int column = 0; column < columns.length; column++) {
                if (column > 0) {
                    out.write('\t');
                }
                final String name = source.tableModel.getColumnName(columns[column]);
                out.write(name == null ? "" : name);
            }
            out.write('\n');
            for (int row = 0; row < rows.length; row++) {
                for (int column = 0; column < columns.length; column++) {
                    if (column > 0) {
                        out.write('\t');
                    }
                    final String text = source.tableModel.getDisplayString(rows[row], columns[column], false, true);
                    out.write(text == null ? "" : text);
                }
                out.write('\n');
            }
        } finally {
            out.close();
        }
    }

    /**
     * Writes the text into the row's cell of the column, as an edit added to the changes (ActionTask fills the rows
     * of a range so): mode 1 puts it after the cell's text, 2 before it, any other in its place. False where the
     * column is not one of the view's (the fill stops).
     */
    boolean applyRow(int row, String text, int column, int mode, com.quarelia.FieldEdits changes) {
        if (column < 0 || column >= source.tableModel.getColumnCount()) {
            return false;
        }
        String current = source.tableModel.getDisplayString(row, column, false, true);
        if (current == null) {
            current = "";
        }
        final String value = mode == 1 ? current + text : mode == 2 ? text + current : text;
        changes.addStringEdit(source.tableModel.getColumnName(column), row, value);
        return true;
    }
}
