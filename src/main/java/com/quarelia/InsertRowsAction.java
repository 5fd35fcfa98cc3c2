/*
 * Inserts count rows into the DataTable at index y, or after the last row when y is negative, and
 * fills fields from a list of field/value pairs. The constructor turns a map into that list with
 * FieldValue2.fromMap, and execute turns it back with toMap before passing it to
 * applyEditWithUndo. Execute resolves a negative y to the row count before use and, in interactive
 * runs, records the inserted range as the selection afterwards. The copy constructor,
 * copyFieldsFrom, isEqualTo and hashCode all cover y, count and the list.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InsertRowsAction extends Action3<InsertRowsAction> {
    // Row to insert at; negative means append after the last row
    public int y;
    /**
     * Number of rows to insert, passed unchanged to applyEditWithUndo.
     */
    public int count;
    /**
     * Per-field values for the new rows, kept as a list and turned into a map only when the edit
     * is applied; may be null.
     */
    public ArrayList<FieldValue2> fieldValueMappings;
    private static final String[] messages;

    // Decodes the message table
    static {
        String[] decoded = new String[2];
        int index = 0;
        String packed = "";
        int packedLength = "".length();
        char length = '\u0016';
        int offset = -1;
        if (packed.length() == 0) messages = decoded; else while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + length).toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 7) {
                    case 0:
                        key = 2;
                        break;
                    case 1:
                        key = 110;
                        break;
                    case 2:
                        key = 21;
                        break;
                    case 3:
                        key = 35;
                        break;
                    case 4:
                        key = 68;
                        break;
                    case 5:
                        key = 32;
                        break;
                    default:
                        key = 76;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (49 ^ key));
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
     * Leaves y and count at 0 and the list null.
     */
    public InsertRowsAction() {
    }
    
    public InsertRowsAction(int y, int count, Map fieldValueMappings) {
        this.y = y;
        this.count = count;
        // The parameter is rebound to a shallow HashMap copy, so fromMap receives a copy rather
        // than the caller's map; a null map reaches fromMap as null.
        if (fieldValueMappings != null) {
            fieldValueMappings = new HashMap(fieldValueMappings);
        }
        this.fieldValueMappings = FieldValue2.fromMap(fieldValueMappings);
    }

    @Override
    protected void execute(DataTable changeSet, boolean interactive, boolean playing, DataTable2 dataTable2,
            OrderedName orderedName, TaskNode taskNode, Component component, ItemHolder2 itemHolder2) {
        // A negative y is overwritten in the field by the current row count, so after a run the
        // action holds a concrete index. For example, y = -1 on a 10-row table becomes 10, and
        // describe, isEqualTo and hashCode then see 10.
        if (y < 0) {
            y = changeSet.getRowCount();
        }
        // The list is converted back to a map on each call.
        changeSet.applyEditWithUndo(count, y, dataTable2, orderedName, FieldValue2.toMap(fieldValueMappings));
        if (interactive) {
            // Only interactive runs record the selection, built from the insertion index and the
            // row count.
            this.setSelectionAfter(new RowRange(y, count));
        }
    }

    @Override
    public String describe() {
        // The append case is described with the count alone; otherwise both count and index are
        // formatted in.
        if (y < 0) {
            return Messages.format(messages[0], new Object[] { Integer.valueOf(count) });
        } else {
            return Messages.format(messages[1], count, y);
        }
    }

    @Override
    public boolean isLeaf() {
        return false;
    }

    
	public InsertRowsAction(InsertRowsAction copyFrom, ArgumentHolder holder) {
		super(copyFrom, null);
		this.y = copyFrom.y;
		this.count = copyFrom.count;
		// The list goes through ListCopier.copy; a null list stays null without that call.
		this.fieldValueMappings = (copyFrom.fieldValueMappings == null ? null : ListCopier.copy(copyFrom.fieldValueMappings));
	}

	/**
	 * Copies the properties of <code>copyFrom</code> to <code>this</code>, overwriting all pre-existing properties.
	 */
	@MethodAnnotation
	protected void copyFieldsFrom(InsertRowsAction copyFrom) {
		super.copyFieldsFrom(copyFrom);
		this.y = copyFrom.y;
		this.count = copyFrom.count;
		this.fieldValueMappings = (copyFrom.fieldValueMappings == null ? null : ListCopier.copy(copyFrom.fieldValueMappings));
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new InsertRowsAction(this, null);
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean that, NullResultPolicy nullResultPolicy) {
		InsertRowsAction insertRowsAction_that = (InsertRowsAction)that;
		if (this.y != insertRowsAction_that.y) {
			return false;
		}
		if (this.count != insertRowsAction_that.count) {
			return false;
		}
		// The lists match when they are the same reference, or when both are non-null, of the same
		// class and BeanUtils3.getField returns true for them under the given policy.
		if (this.fieldValueMappings != insertRowsAction_that.fieldValueMappings &&
				(this.fieldValueMappings == null ||
				insertRowsAction_that.fieldValueMappings == null ||
				this.fieldValueMappings.getClass() != insertRowsAction_that.fieldValueMappings.getClass() ||
				!BeanUtils3.getField(this.fieldValueMappings, insertRowsAction_that.fieldValueMappings, nullResultPolicy))) {
			return false;
		}

		return true;
	}
	
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean that) {
		InsertRowsAction insertRowsAction_that = (InsertRowsAction)that;
		if (this.y != insertRowsAction_that.y) {
			return false;
		}
		if (this.count != insertRowsAction_that.count) {
			return false;
		}
		// Same rule as the overload that takes a policy, but no policy is passed to
		// BeanUtils3.getField.
		if (this.fieldValueMappings != insertRowsAction_that.fieldValueMappings &&
				(this.fieldValueMappings == null ||
				insertRowsAction_that.fieldValueMappings == null ||
				this.fieldValueMappings.getClass() != insertRowsAction_that.fieldValueMappings.getClass() ||
				!BeanUtils3.getField(this.fieldValueMappings, insertRowsAction_that.fieldValueMappings))) {
			return false;
		}


		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = 1;
		result = 31 * result + this.y;
		result = 31 * result + this.count;
		// A null list contributes 0; otherwise its own hashCode is folded in after y and count.
		result = 31 * result + (this.fieldValueMappings == null ? 0 : this.fieldValueMappings.hashCode());
		return result;
	}
	
}
