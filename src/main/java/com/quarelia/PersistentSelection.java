/*
 * Holds a persisted list of selection states for a series view and gives it bean equality, hashing
 * and copying. The comparisons and hashCode look only at items and do not consult
 * ViewSelectionMetaBase. Both copy paths copy the base part before the list.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCompare;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.CollectionField;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.Persist;

import java.util.ArrayList;

@TypeInfo(group = "CustomSeriesView", value = "PersistentSelection")
public class PersistentSelection extends ViewSelectionMetaBase {

	public @Persist @CollectionField ArrayList<SelectionState> items;

	public PersistentSelection() {
		this.items = new ArrayList<SelectionState>();
	}

	@GeneratedMember
	@Override
	public boolean deepEquals(Bean obj, NestedFilter filterForNested) {
		final PersistentSelection other = (PersistentSelection) obj;
		if (this.items != other.items) {
			// The same reference or two null lists count as equal. One null, differing runtime
			// classes, or contents that contentsEqual rejects under the filter each return false.
			if (this.items == null || other.items == null || this.items.getClass() != other.items.getClass() || !BeanCompare.contentsEqual(this.items, other.items, filterForNested)) {
				return false;
			}
		}
		return true;
	}

	@GeneratedMember
	@Override
	public boolean equalsState(Bean obj) {
		final PersistentSelection other = (PersistentSelection) obj;
		if (this.items != other.items) {
			if (this.items == null || other.items == null || this.items.getClass() != other.items.getClass() || !BeanCompare.contentsEqual(this.items, other.items)) {
				return false;
			}
		}
		return true;
	}

	@GeneratedMember
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With the default empty list this gives 31*1+1 = 32, because an empty List hashes to 1; a
		// null list gives 31.
		result = prime * result + ((this.items == null) ? 0 : this.items.hashCode());
		return result;
	}

	public PersistentSelection(PersistentSelection copyFrom, CopyMarker marker) {
		// Superclass fields are copied before items; a null source list stays null and the marker
		// is ignored.
		super(copyFrom, null);
		this.items = (copyFrom.items == null) ? null : ListCopier.copy(copyFrom.items);
	}

	protected @GeneratedMember void copyFieldsFrom(PersistentSelection copyFrom) {
		super.copyFieldsFrom(copyFrom);
		this.items = (copyFrom.items == null) ? null : ListCopier.copy(copyFrom.items);
	}

	@GeneratedMember @Override
	public Bean copy() {
		return new PersistentSelection(this, null);
	}
}
