/*
 * Reorders a table's columns as an undoable action: execute merges the configured order with the
 * table's current titles, drops names with no matching column, then rebuilds the table so each
 * column's type and data move with its title. When an inverse is requested, it records a second
 * instance holding the original title order, so applying that one restores the layout. The
 * remaining methods give value semantics over colOrder: equality, hashing, and copies that clone
 * the array.
 */
package com.quarelia;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.quarelia.bean.Bean;
import com.quarelia.bean.Beans;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMethod;
import com.quarelia.bean.NestedFilter;
import com.quarelia.util.CollectionUtils2;
import com.quarelia.util.Errors;
import com.quarelia.util.TaskNode;

/**
 * Reorders the columns of a change set to follow colOrder; columns not
 * listed in colOrder are appended at the end.
 */
public final class ColumnOrderAction extends ActionExecutor<ColumnOrderAction> {

	/**
	 * Desired column order by title, matched case-insensitively against existing titles when
	 * merging; it must be non-null when execute runs, since Arrays.asList rejects a null array.
	 */
	public String[] colOrder;

	/**
	 * Built once in the static block and returned by getTypeName.
	 */
	private final static String typeName;

	// Unpacks the encoded type name
	static {
		char[] chars = "".toCharArray();
		int index = 0;
		// Each character is XORed with 18 combined with one of seven masks picked by its position
		// modulo 7, and the result is interned.
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 88;
				break;
			case 1:
				mask = 8;
				break;
			case 2:
				mask = 115;
				break;
			case 3:
				mask = 36;
				break;
			case 4:
				mask = 87;
				break;
			case 5:
				mask = 40;
				break;
			default:
				mask = 10;
				break;
			}
			chars[index] = (char) (chars[index] ^ (18 ^ mask));
			index++;
		} while (index < chars.length);
		typeName = new String(chars).intern();
	}
	
	public ColumnOrderAction() {}

	public ColumnOrderAction(String[] colOrder) {
		this.colOrder = colOrder;
	}

	@Override
	protected void execute(DataTable changeset, boolean needB, boolean needCL, DataTable2 ctx, OrderedName order,
			TaskNode progressListener, Component source, ItemHolder2 actionMeta) {

		String[] dsTitles = ItemHolder2.getItems();
		String[] dsTitles2 = changeset.getColumnTitles();
		// Copied into an ArrayList because the list from Arrays.asList is fixed-size and the loops
		// below add and remove entries.
		List<String> properOrderCols = new ArrayList<>(Arrays.asList(this.colOrder));
		// Any columns we haven't otherwise predefined the order for in colOrder we fill at the end
		for (String dsTitle : dsTitles2) {
			// Existing titles missing from colOrder are appended in their current order. Example:
			// colOrder {B, X} with columns {A, B, C} gives B, X, A, C.
			if (!CollectionUtils2.containsIgnoreCase(properOrderCols, dsTitle, true)) {
				properOrderCols.add(dsTitle);
			}
			if (dsTitles == null) {
				Bean.initialize(new String[3]);
				break;
			}
		}
		// Remove any values from colOrder that represent columns that do not exist
		for(int i=0; i<properOrderCols.size(); i++) {
			// Names with no matching column are dropped, and i-- rechecks the entry that shifts
			// into slot i. Continuing the example, X is removed, leaving B, A, C.
			if (changeset.getColumnIndex(properOrderCols.get(i))<0) {
				properOrderCols.remove(i);
				i--;
			}
			if (dsTitles == null) {
				break;
			}
		}
		String[] newTitles = properOrderCols.toArray(new String[properOrderCols.size()]);
		
		
		Class<?>[] newTypes = new Class<?>[newTitles.length];
		Object[] newMeta = new Object[newTitles.length];
		for (int i=0; i<newTitles.length; i++) {
			// Each title is looked up again so its type and column data follow it to the new
			// position.
			int colNum = changeset.getColumnIndex(newTitles[i]);
			newTypes[i] = changeset.getColumnType(colNum);
			newMeta[i] = changeset.getColumnData(colNum);
			if (dsTitles == null) {
				break;
			}
		}

		Errors.enforceNoStall();
		// The rebuilt table keeps the original row count, schema and locale; only the column
		// layout differs.
		ChangeSet newChangeset = new ChangeSet(newTitles, newTypes, newMeta, changeset.getRowCount(), changeset.getSchema().build(), changeset.getLocale());
		// The existing changeset is updated in place from the rebuilt table, after which the
		// temporary table is finished.
		changeset.replaceFrom(newChangeset, order, false);
		newChangeset.finish();

		if (needB) {
			// The inverse uses the titles captured before the reorder, so it puts the columns back
			// as they were.
			setInverseAction(new ColumnOrderAction(dsTitles2));
		}
	}

	@Override
	public String getTypeName() {
		return typeName;
	}
	
	@Override
	public boolean supportsMultiple() {
		return true;
	}

	@Override
	@GeneratedMethod
	public boolean equalsWithFilter(Bean obj, NestedFilter filterForNested) {
		// The cast requires obj to be a ColumnOrderAction. Identical references or two nulls are
		// equal, exactly one null is unequal, and otherwise the arrays are compared deeply under
		// the nested filter.
		ColumnOrderAction other = (ColumnOrderAction) obj;
		if (this.colOrder != other.colOrder && (this.colOrder == null || other.colOrder == null
				|| !Beans.deepEquals(this.colOrder, other.colOrder, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMethod
	public boolean equalsBean(Bean obj) {
		ColumnOrderAction other = (ColumnOrderAction) obj;
		// Same null handling as equalsWithFilter, but with plain array comparison and no filter.
		if (this.colOrder != other.colOrder && (this.colOrder == null || other.colOrder == null
				|| !Beans.arrayEquals(this.colOrder, other.colOrder))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMethod
	public int hashCode() {
		// A null colOrder hashes to 31.
		return 1 * 31 + (this.colOrder == null ? 0 : Beans.arrayHashCode(this.colOrder));
	}

	public ColumnOrderAction(ColumnOrderAction copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		// Cloning the array keeps edits to one instance's order from reaching the copy.
		this.colOrder = copyFrom.colOrder == null ? null : copyFrom.colOrder.clone();
	}

	@GeneratedMethod
	protected void copyValues(ColumnOrderAction copyFrom) {
		super.copyValues(copyFrom);
		// Superclass state is copied first, then the array is cloned as in the copy constructor.
		this.colOrder = copyFrom.colOrder == null ? null : copyFrom.colOrder.clone();
	}

	@Override
	@GeneratedMethod
	public Bean duplicate() {
		return new ColumnOrderAction(this, null);
	}
}
