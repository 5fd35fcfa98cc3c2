/*
 * Swing transfer handler for grids that implement ActionTarget. createTransferable picks the rows
 * and columns to copy, widens an axis to all its entries when that axis cannot be selected, caps
 * both by the FeatureFlags limits, and wraps the result in a TableTransferable. Clipboard export
 * is handed to a task run through FileDialogs.runTask. getSourceActions offers a move only when
 * the grid allows it, and exportDone then calls copy on the transferable.
 */
package com.quarelia.standardviews;

import com.quarelia.FeatureFlags;
import com.quarelia.util.ArrayUtils2;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.Messages;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class RowTransferHandler extends TransferHandler {
    private final static String[] labels;
    static {
        String[] decoded = new String[2];
        int index = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u001d';
        int pos = -1;
        if (packed.length() != 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int k = 0;
            do {
                int key;
                switch (k % 7) {
                    case 0:
                        key = 7;
                        break;
                    case 1:
                        key = 114;
                        break;
                    case 2:
                        key = 27;
                        break;
                    case 3:
                        key = 64;
                        break;
                    case 4:
                        key = 72;
                        break;
                    case 5:
                        key = 80;
                        break;
                    default:
                        key = 92;
                        break;
                }
                chars[k] ^= 28 ^ key;
                k++;
            } while (k < chars.length);
            decoded[index++] = new String(chars).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
            } else {
                break;
            }
        }
        labels = decoded;
	}    

    @Override
    protected Transferable createTransferable(JComponent c) {
        // Read once up front; a value of 0 makes both widening loops below stop after their first
        // entry.
        int copyMode = ActionTarget.getCopyMode();
        if (c instanceof ActionTarget) {
            final ActionTarget grid = (ActionTarget) c;
            // A grid that is not ready yields a plain text selection of a message instead of table
            // data.
            if (!grid.isReady()) {
                return new StringSelection(Messages.get(labels[0]));
            }
            int[] rows = grid.getSelectedRows();
            int[] cols = grid.getSelectedModelColumns();
            // Example with three rows: copyMode 0 gives {0,0,0}, because the loop breaks after
            // index 0 and the array keeps its zero defaults; any other mode gives {0,1,2}.
            if (!grid.getRowSelectionAllowed()) {
                rows = new int[grid.getRowCount()];
                for (int row=0;row<rows.length;row++) {
                    rows[row] = row;
                    if (copyMode == 0) break;
                }
            }
            if (!grid.getColumnSelectionAllowed()) {
                cols = new int[grid.getColumnCount()];
                for (int col=0;col<cols.length;col++) {
                    // Stored as model indices so that they match getSelectedModelColumns above
                    // even when the view column order differs.
                    cols[col] = grid.convertColumnIndexToModel(col);
                    if (copyMode == 0) break;
                }
            }
            // A selection longer than a limit is cut to that limit, so a very large selection is
            // copied only in part.
            if (rows.length>FeatureFlags.getMaxCopyRows()) rows = ArrayUtils2.copyOf(rows, FeatureFlags.getMaxCopyRows());
            if (cols.length>FeatureFlags.getMaxCopyColumns()) cols = ArrayUtils2.copyOf(cols, FeatureFlags.getMaxCopyColumns());
            return new TableTransferable(grid, cols, rows);
        } else {
            return null;
        }
    }

    @Override
    public void exportToClipboard(final JComponent comp, final Clipboard clip, final int action) {
        // Instead of exporting directly, this passes a message title and a ClipboardCopyTask
        // holding this handler and the arguments to FileDialogs.runTask.
        FileDialogs.runTask(comp, Messages.get(labels[1]), new ClipboardCopyTask(this, comp, clip, action), true);
    }

    @Override
    public int getSourceActions(JComponent c) {
        // Returns NONE for anything that is not a ready ActionTarget, COPY when moves are not
        // allowed, and otherwise COPY_OR_MOVE.
        if (c instanceof ActionTarget) {
            final ActionTarget grid = (ActionTarget) c;
            if (!grid.isReady()) {
                return NONE;
            } else if (!grid.allowsMove()) {
                return COPY;
            } else {
                return COPY_OR_MOVE;
            }
        }
        return NONE;
    }

    @Override
    protected void exportDone(JComponent c, Transferable t, int action) {
        super.exportDone(c, t, action);
        // Tests the MOVE bit; after the base cleanup, copy is called on the transferable for a
        // grid that still allows moves.
        if ((action&MOVE) != 0 && c instanceof ActionTarget) {
            final ActionTarget grid = (ActionTarget) c;
            final TableTransferable tt2 = (TableTransferable) t;
            if (grid.allowsMove()) {
                tt2.copy();
            }
        }
    }

    // Lets ClipboardCopyTask run the default clipboard export.
    static void copyToClipboard(RowTransferHandler handler, JComponent comp, Clipboard clip, int action) throws IllegalStateException {
        handler.superExportToClipboard(comp, clip, action);
    }

    /**
     * Another class cannot invoke super.exportToClipboard on this handler, so the static helper
     * calls through this private bridge.
     */
    private void superExportToClipboard(JComponent comp, Clipboard clip, int action) throws IllegalStateException {
        super.exportToClipboard(comp, clip, action);
    }
}
