/*
 * Selection metadata for a view container, holding a list of selected cells. Equality requires
 * both lists to be null together, or of the same runtime class with matching contents through
 * BeanUtils3.getField. Copying runs the parent copy first and then copies the list through
 * ListCopier. A fresh instance starts with an empty list.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(group = "ViewContainer", value = "ViewContainerSelection")
public class ViewContainerSelection extends ViewSelectionMetaBase {

	@FieldTagThree @FieldMarkerF
	public ArrayList<CellSelection> cellSelections;

	@SuppressWarnings("unchecked")
	@Override @MethodAnnotation
	public boolean isEqualNested(final Bean otherBean, final NullResultPolicy policy) {
		final ViewContainerSelection other = (ViewContainerSelection)otherBean;
		if (this.cellSelections != other.cellSelections) {
			if (this.cellSelections == null) return false;
			if (other.cellSelections == null) return false;
			// The class check comes before the content comparison, so two lists with the same
			// cells but different list classes are unequal.
			if (this.cellSelections.getClass() != other.cellSelections.getClass()) return false;

			if (!BeanUtils3.getField(this.cellSelections, other.cellSelections, policy)) return false;
		}
		return true;
	}

	@Override @MethodAnnotation
	public boolean equalsContents(final Bean otherBean) {
		final ViewContainerSelection other = (ViewContainerSelection)otherBean;
		if (this.cellSelections != other.cellSelections) {
			if (this.cellSelections == null) return false;
			if (other.cellSelections == null) return false;
			if (this.cellSelections.getClass() != other.cellSelections.getClass()) return false;

			if (!BeanUtils3.getField(this.cellSelections, other.cellSelections)) return false;
		}
		return true;
	}

	@Override @MethodAnnotation
	public int hashCode() {
		final int _PRIME = 31;
		int result = 1;
		// Only the cell list is hashed: an empty list gives 31*1+1 = 32, a null list 31.
		result = _PRIME * result + ((this.cellSelections == null) ? 0 : this.cellSelections.hashCode());
		return result;
	}


	@Override @MethodAnnotation
	public Bean copy() {
		return new ViewContainerSelection(this, null);
	}

	@MethodAnnotation
	protected void copyFields(final ViewContainerSelection source) {
		super.copyFields(source);

		this.cellSelections = source.cellSelections == null ? null : ListCopier.copy(source.cellSelections);
	}

	/**
	 * The marker is ignored. The parent constructor copies inherited state from source before the
	 * cell list is copied, and a null source list stays null.
	 */
	public ViewContainerSelection(final ViewContainerSelection source, final ArgumentHolder marker) {
		super(source, null);
		final boolean _X = RuntimeState.isActive();

		this.cellSelections = source.cellSelections == null ? null : ListCopier.copy(source.cellSelections);
		if (_X) Bean.setArgs(new String[1]);
	}

	public ViewContainerSelection() {
		super();
		cellSelections = new ArrayList<CellSelection>();
	}

}
