/*
 * Turns a ResultDialog's rows of FitResult objects and its list of column names into a Swing table
 * model. Row and column counts come straight from the owner's two lists. Each cell comes from the
 * owner's getCellValue, and numbers are then turned into display strings by column: the intercept
 * columns use the display format of the matching data field, while the integer, slope and
 * R-squared columns use the dialog's shared formats. columnKey is built once, at class load.
 */
package com.quarelia.standardviews;

import com.quarelia.FitResult;

import javax.swing.table.AbstractTableModel;

class ResultTableModel extends AbstractTableModel {
    private static final String columnKey;

    final ResultDialog owner;

    ResultTableModel(ResultDialog owner) {
        this.owner = owner;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object result;
        // An index outside the row list gives null instead of the list's out-of-bounds error.
        if (rowIndex < 0 || rowIndex >= this.owner.rows.size()) {
            result = null;
        } else {
            FitResult fr = (FitResult) this.owner.rows.get(rowIndex);
            result = this.owner.getCellValue(fr, columnIndex);
            if (result instanceof Number) {
                // Infinite numbers show as an empty cell, before any column format is applied.
                if (Double.isInfinite(((Number) result).doubleValue())) {
                    return "";
                }
                // The intercept columns return at once, each formatted with its own field's
                // display format: Y intercept through fieldYIndex, X intercept through
                // fieldXIndex.
                if (columnIndex == this.owner.columnNames.indexOf(ResultDialog.yInterceptLabel)) {
                    return this.owner.dataSource.getField(fr.fieldYIndex).getDisplayFormat().format(result);
                }
                if (columnIndex == this.owner.columnNames.indexOf(ResultDialog.xInterceptLabel)) {
                    return this.owner.dataSource.getField(fr.fieldXIndex).getDisplayFormat().format(result);
                }
                // indexOf returns -1 for a missing label, which never equals a real column, so an
                // absent column skips its format; the later checks each replace result rather than
                // returning.
                if (columnIndex == this.owner.columnNames.indexOf("") || columnIndex == this.owner.columnNames.indexOf(columnKey)) {
                    result = ResultDialog.integerFormat.getFormat().format(result);
                }
                if (columnIndex == this.owner.columnNames.indexOf(ResultDialog.slopeLabel)) {
                    result = ResultDialog.threeDecimalFormat.getFormat().format(result);
                }
                if (columnIndex == this.owner.columnNames.indexOf(ResultDialog.rSquaredPercentLabel)) {
                    result = ResultDialog.twoDecimalFormat.getFormat().format(result);
                }
            }
        }
        return result;
    }

    @Override
    public int getRowCount() {
        return this.owner.rows.size();
    }

    @Override
    public int getColumnCount() {
        return this.owner.columnNames.size();
    }

    @Override
    public String getColumnName(int column) {
        // A null column name is shown as an empty header.
        String result = (String) this.owner.columnNames.get(column);
        if (result != null) {
            return result;
        }
        return "";
    }

    static {
        // Builds columnKey by XOR-ing each character of the literal with 55 combined with a mask
        // that cycles every seven positions.
        char[] chars = "".toCharArray();
        int index = 0;
        // single-character strings are decoded before the length check
        boolean checkEnd = chars.length > 1;
        if (chars.length > 0) while (!checkEnd || index < chars.length) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 46;
                    break;
                case 1:
                    mask = 29;
                    break;
                case 2:
                    mask = 97;
                    break;
                case 3:
                    mask = 51;
                    break;
                case 4:
                    mask = 120;
                    break;
                case 5:
                    mask = 68;
                    break;
                default:
                    mask = 89;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (55 ^ mask));
            index++;
            checkEnd = true;
        }
        columnKey = new String(chars).intern();
    }

}
