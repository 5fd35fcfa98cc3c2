/*
 * Selection bean that adds a list of TableCell values to the state inherited from
 * ViewSelectionMetaBase. The copy constructor and copyFields let the superclass copy its fields
 * first, then take cells from ListCopier.copy, keeping a null list null; copy() goes through the
 * copy constructor. The equality methods and hashCode look only at cells, and isEqualDeep passes
 * its policy on to BeanUtils3.getField.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.BeanUtils3;
import java.util.ArrayList;

@TypeInfo(group = "CustomTableView", value = "PersistentTableSelection")
public class PersistentTableSelection extends ViewSelectionMetaBase {

	@FieldTagThree
	@FieldMarkerF
	public ArrayList<TableCell> cells;

	public PersistentTableSelection() {
		// A new selection starts with an empty cell list rather than null.
		this.cells = new ArrayList<TableCell>();
	}

	/**
	 * Copy constructor. Copies all fields from the given instance.
	 */
	public PersistentTableSelection(PersistentTableSelection copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		// Update target fields from source fields.
		{
			// A null source list stays null; otherwise the list comes from ListCopier.copy.
			this.cells = copyFrom.cells == null ? null : ListCopier.copy(copyFrom.cells);
		}
	}

	/**
	 * Copies all fields from the given instance into this one.
	 */
	@MethodAnnotation
	protected void copyFields(PersistentTableSelection copyFrom) {
		super.copyFieldsFrom(copyFrom);

		// Update target fields from source fields.
		{
			this.cells = copyFrom.cells == null ? null : ListCopier.copy(copyFrom.cells);
		}
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new PersistentTableSelection(this, null);
	}

	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	@MethodAnnotation
	public boolean isEqualDeep(Bean obj, NullResultPolicy filterForNested) {
		PersistentTableSelection that = (PersistentTableSelection) obj;
		// ArrayList<TableCell>
		if ((this.cells != that.cells) && ((this.cells == null || that.cells == null) || (this.cells.getClass() != that.cells.getClass()) || !BeanUtils3.getField(this.cells, that.cells, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = 1;
		// ArrayList.hashCode depends on every TableCell's hashCode and on their order.
		hash = hash * 31 + (this.cells == null ? 0 : this.cells.hashCode());
		return hash;
	}

	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		PersistentTableSelection that = (PersistentTableSelection) obj;
		// ArrayList<TableCell>
		if ((this.cells != that.cells) && ((this.cells == null || that.cells == null) || (this.cells.getClass() != that.cells.getClass()) || !BeanUtils3.getField(this.cells, that.cells))) {
			return false;
		}
		return true;
	}

}
