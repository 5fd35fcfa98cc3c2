/*
 * Gives executors that act on a set of table rows a fixed run order: a subclass marks the chosen
 * rows in a BitSet, then transferRows snapshots their cell values if data is to change, applies
 * the row change and finally hands the snapshot to the executor. For more than 50000 rows with a
 * parent component, the user picks whether to capture values, skip the capture or abort. A static
 * block fills four dialog strings in two passes with different masks.
 */
package com.quarelia;

import java.awt.Component;
import java.util.BitSet;

public abstract class RowTransferExecutor<T extends ActionExecutor<T>> extends com.quarelia.ActionExecutor<T>
{

    public RowTransferExecutor() {
    }

    /**
     * Subclasses set a bit for each row index of the table that should be transferred.
     */
    protected abstract void fillRowSet(DataTable2 previousContext, com.quarelia.util.TaskNode previousNode, BitSet rowsSet, Component progressParent);

    @Override
    protected final void execute(DataTable target, boolean changeData, boolean changeFields, DataTable2 previousContext, OrderedName results, com.quarelia.util.TaskNode previousNode, Component progressParent, ItemHolder2 metadata) {

        // Sized to the table's row count so typical row indexes fit without growing.
        final BitSet rowsSet = new BitSet(target.getRowCount());
        fillRowSet(target, previousNode, rowsSet, progressParent);

        transferRows(this, target, changeData, previousContext, rowsSet, progressParent);

    }

    public static void transferRows(ActionExecutor target, DataTable context, boolean changeData, final DataTable2 previousContext, final BitSet rowsSet, final Component progressParent) {
        String[] items = ActionMetadata.getItems();
        // Row indexes in ascending order; this array fixes the order both of the snapshot and of
        // the change passed to applyRowChange2.
        final int[] rowsSpan = com.quarelia.util.IntSets.toIntArray(rowsSet);

        com.quarelia.CellSnapshot changes = null;
        if (changeData) {
            // The prompt appears only with a parent to show it on and strictly more than 50000
            // rows: 60000 rows asks, exactly 50000 does not.
            if (progressParent != null
            && rowsSpan.length > 50000) {
                final String title = lookupStrings[2];
                final String message = com.quarelia.util.Messages.format(lookupStrings[1], rowsSpan.length, AppInfo.getVersion());
                final ActionBase updateOption = new ActionBase(com.quarelia.util.Messages.getMessage(lookupStrings[3]), Dialogs.OPTION_FIRST, true, false);
                final ActionBase skipUpdateOption = new ActionBase(com.quarelia.util.Messages.getMessage(lookupStrings[0]), Dialogs.OPTION_SECOND, false, false);
                final ActionBase abortOption = Dialogs.OPTION_THIRD;
                final ActionBase result = Dialogs.showChoice(progressParent, title, message, updateOption, skipUpdateOption, abortOption);
                // A closed dialog (null) counts as abort, and aborting throws before any row is
                // changed.
                if (result == null || result == abortOption) {
                    throw new com.quarelia.util.WrappedException();
                }
                // Skipping only drops the value capture; the row change below still runs.
                if (result == skipUpdateOption) {
                    changeData = false;
                }
            }
            if (changeData) {
                // Column-major layout: with rows {2, 5}, values[0] holds the cells of column 0 at
                // rows 2 and 5.
                final Object[][] values = new Object[context.getColumnCount()][rowsSpan.length];
                for (int column = 0; column < context.getColumnCount(); column++) {
                    for (int ri = 0; ri < rowsSpan.length; ri++) {
                        final int row = rowsSpan[ri];
                        values[column][ri] = context.getCell(column, row);
                        if (items == null) {
                            break;
                        }
                    }
                    if (items == null) {
                        break;
                    }
                }
                // Captured before applyRowChange2, so the snapshot holds the cell values as they
                // were before the change.
                changes = new CellSnapshot(rowsSpan, values);
            }
        }
        // Runs before the row change, so whatever it enforces happens ahead of any modification.
        com.quarelia.util.Errors.enforceNoStall();
        context.applyRowChange2(rowsSpan, previousContext);
        if (changes != null) {
            // Only reached when values were captured; a skipped or disabled update applies the row
            // change alone.
            target.applyCells(changes);
        }

    }

    private static final String[] lookupStrings;

    // Decodes the packed message strings, stored in two parts with different masks
    static {
        // Each char is XORed with the current mask combined with a seven-entry key cycle; a
        // chunk's length comes from the char that follows the previous chunk.
        String[] decoded = new String[4];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\f';
        int position = -1;
        int mask = 117;
        boolean secondPart = false;
        if (dataLength > 0) while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 84;
                        break;
                    case 1:
                        key = 36;
                        break;
                    case 2:
                        key = 17;
                        break;
                    case 3:
                        key = 109;
                        break;
                    case 4:
                        key = 60;
                        break;
                    case 5:
                        key = 20;
                        break;
                    default:
                        key = 31;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (mask ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // After the first part ends, the state is reset with mask 12 and a second part is read
            // into the following slots; the flag stops the loop after that part.
            if (secondPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\r';
            position = -1;
            mask = 12;
            secondPart = true;
        }
        lookupStrings = decoded;
    }

    /**
     * Construct a copy of the passed in object
     * @param orig the object to be copied
     * @param ignore this parameter is ignored
     */
    @SuppressWarnings("unchecked") public RowTransferExecutor(RowTransferExecutor orig, com.quarelia.bean.ArgumentHolder ignore) { super((ActionExecutor)orig, null); }

    @com.quarelia.bean.MethodAnnotation
    protected void copyFieldsFrom(RowTransferExecutor orig) { super.copyFieldsFrom(orig); }

}
