/*
 * Removes columns and/or rows in which every cell is empty from the DataTable passed to execute,
 * depending on two flags. Execute scans every cell once and sets a bit in two BitSets for each
 * column and row holding a non-empty cell, then flips them so that set bits mark the empty ones.
 * It fails with an ActionMessageException when every column is empty. Otherwise it removes the
 * marked columns from the highest index down and hands the empty row indices to the table in one
 * call, with both steps inside one event-queue batch. The other methods copy, compare and hash the
 * action by its two flags.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.ActionException;
import com.quarelia.util.ActionMessageException;
import com.quarelia.util.IntSets;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import java.awt.Component;
import java.util.BitSet;

/**
 * Removes empty fields and/or rows from a DataTable.
 */
public class DeleteEmptyAction extends ActionExecutor<DeleteEmptyAction> {

    /**
     * When true, execute removes columns whose cells are all empty; when this and deleteEmptyRows
     * are both false, execute returns without reading the table.
     */
    public boolean deleteEmptyFields;
    public boolean deleteEmptyRows;
    private static final String[] messages;

    // Decodes the message table
    static {
        String[] decoded = new String[2];
        int index = 0;
        String packed = "";
        int packedLength = "".length();
        char length = '\u0011';
        int offset = -1;
        if (packed.length() == 0) messages = decoded; else while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + length).toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 7) {
                    case 0:
                        key = 69;
                        break;
                    case 1:
                        key = 32;
                        break;
                    case 2:
                        key = 17;
                        break;
                    case 3:
                        key = 107;
                        break;
                    case 4:
                        key = 51;
                        break;
                    case 5:
                        key = 90;
                        break;
                    default:
                        key = 48;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (122 ^ key));
                i++;
            } while (i < chars.length);
            decoded[index++] = new String(chars).intern();
            if ((offset += length) < packedLength) {
                length = packed.charAt(offset);
            } else {
                messages = decoded;
                break;
            }
        }
    }
    
    /**
     * Both kinds of removal are enabled by default.
     */
    public DeleteEmptyAction() {
        deleteEmptyFields = true;
        deleteEmptyRows = true;
    }

    @Override
    protected void execute(
            DataTable changeSet, 
            boolean interactive, 
            boolean playing, 
            DataTable2 context, 
            OrderedName orderedName, 
            TaskNode taskNode, 
            Component component, 
            ItemHolder2 issueHandler) 
    throws ActionException {
        if (!deleteEmptyFields && !deleteEmptyRows) {
            return;
        }
        
        // Prepare masks for fields and rows
        BitSet fieldsToDelete = deleteEmptyFields ? new BitSet(changeSet.getColumnCount()) : null;
        // Each mask is created only when its flag is set, and every later use is guarded by the
        // same flag, so a null mask is never dereferenced.
        BitSet rowsToDelete = deleteEmptyRows ? new BitSet(changeSet.getRowCount()) : null;
        
        // Search for any non empty cells
        for (int row=0; row<changeSet.getRowCount(); row++) {
            // At this stage a set bit means the column or row holds at least one non-empty cell; a
            // single non-empty cell marks both its column and its row.
            for (int col=0; col<changeSet.getColumnCount(); col++) {
                if (!changeSet.isCellEmpty(col, row)) {
                    if (deleteEmptyFields) {
                        fieldsToDelete.set(col);
                    }
                    if (deleteEmptyRows) {
                        rowsToDelete.set(row);
                    }
                }
            }
        }
        
        // Mark the fields without content; refuse if every field is empty
        if (deleteEmptyFields) fieldsToDelete.flip(0, changeSet.getColumnCount());
        // After the flip, set bits are the empty columns; if their count equals the column count,
        // every column is empty and the action fails with messages[1] rather than removing them
        // all. With zero columns the cardinality is 0, which equals the count of 0, so this also
        // throws.
        if (deleteEmptyFields && fieldsToDelete.cardinality() == changeSet.getColumnCount()) {
            throw new ActionMessageException(messages[1]);
        }
        
        // Mark the rows without content
        if (deleteEmptyRows) rowsToDelete.flip(0, changeSet.getRowCount());
        
        // The row mask stays valid after columns are removed because only all-empty columns go,
        // which cannot change whether a row is empty; endBatch in finally closes the batch even if
        // a removal throws.
        try {
        	changeSet.getEventQueue().beginBatch();
        	// Remove unused fields
        	if (deleteEmptyFields) {
        		// Walks down from the highest set bit, length() - 1, because removing a column
        		// shifts later ones left. With columns 1 and 3 marked, 3 is removed and then 1; in
        		// ascending order, removing 1 would move the former column 4 to index 3.
        		for (int field=fieldsToDelete.length()-1; field>=0; field--) {
        			if (fieldsToDelete.get(field)) {
        				changeSet.removeColumn(field, null);
        			}
        		}
        	}
        	
        	// Remove empty rows
        	if (deleteEmptyRows) {
        	    // All empty row indices go to the table in a single call, as an int array built
        	    // from the mask.
        	    changeSet.applyRowChange2(IntSets.toIntArray(rowsToDelete), context);
        	}
        	
        } finally {
        	changeSet.getEventQueue().endBatch();
        }
        
    }

    @Override
    public String describe() {
        // The first message table entry is used as the key for the display text.
        return Messages.get(messages[0]);
    }

    @Override
    public boolean isLeaf() {
        return true;
    }

    
	public DeleteEmptyAction(DeleteEmptyAction copyFrom, ArgumentHolder holder) {
		// The holder argument is not forwarded; the superclass receives null.
		super(copyFrom, null);
		this.deleteEmptyFields = copyFrom.deleteEmptyFields;
		this.deleteEmptyRows = copyFrom.deleteEmptyRows;
	}

	/**
	 * Copies the properties of <code>copyFrom</code> to <code>this</code>, overwriting all pre-existing properties.
	 */
	@MethodAnnotation
	protected void copyFieldsFrom(DeleteEmptyAction copyFrom) {
		// Superclass state is copied first, then both flags.
		super.copyFieldsFrom(copyFrom);
		this.deleteEmptyFields = copyFrom.deleteEmptyFields;
		this.deleteEmptyRows = copyFrom.deleteEmptyRows;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new DeleteEmptyAction(this, null);
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean that, NullResultPolicy nullResultPolicy) {
		DeleteEmptyAction deleteEmptyAction_that = (DeleteEmptyAction)that;
		// Only the two flags are compared and nullResultPolicy is not consulted; the cast throws
		// ClassCastException if that is another Bean type.
		if (this.deleteEmptyFields != deleteEmptyAction_that.deleteEmptyFields) {
			return false;
		}
		if (this.deleteEmptyRows != deleteEmptyAction_that.deleteEmptyRows) {
			return false;
		}

		return true;
	}
	
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean that) {
		DeleteEmptyAction deleteEmptyAction_that = (DeleteEmptyAction)that;
		if (this.deleteEmptyFields != deleteEmptyAction_that.deleteEmptyFields) {
			return false;
		}
		if (this.deleteEmptyRows != deleteEmptyAction_that.deleteEmptyRows) {
			return false;
		}


		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = 1;
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false, folded with the
		// usual 31 multiplier, so actions equal under isEqualTo hash alike.
		result = 31 * result + (this.deleteEmptyFields ? 1231 : 1237);
		result = 31 * result + (this.deleteEmptyRows ? 1231 : 1237);
		return result;
	}
	
}
