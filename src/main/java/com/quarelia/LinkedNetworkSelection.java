/*
 * Selection bean that adds a list of node ids to the state inherited from ViewSelectionMetaBase;
 * the annotation admits strings, numbers, SQL dates and ValueRange2 values as ids. The copy
 * constructor and copyFields first let the superclass copy its fields, then take nodeIds from
 * ListCopier.copy, keeping a null list null. copy() builds a new instance through the copy
 * constructor. The equality methods and hashCode look only at nodeIds, with isEqualDeep passing
 * its policy on to BeanUtils3.getField.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.entity.Permission2;
import com.quarelia.queryapi.ValueRange2;
import java.sql.Date;
import java.util.ArrayList;

@TypeInfo(group = "CustomLinkedNetworkView", value = "LinkedNetworkSelection")
public class LinkedNetworkSelection extends ViewSelectionMetaBase {

	@FieldTagThree
	@RestFieldOptions({String.class, Number.class, java.sql.Date.class, ValueRange2.class})
	public ArrayList<Object> nodeIds;

	public LinkedNetworkSelection() {
		// Starts with an empty list rather than null, so a fresh selection holds no ids.
		this.nodeIds = new ArrayList<Object>();
	}

	/**
	 * Copy constructor. Copies all fields from the given instance.
	 */
	public LinkedNetworkSelection(LinkedNetworkSelection copyFrom, ArgumentHolder marker) {
		// Inherited fields are copied before nodeIds is set here.
		super(copyFrom, null);
		String _enableKey = Permission2.currentKey();

		// Update target fields from source fields.
		{
			// A null source list stays null; otherwise the list comes from ListCopier.copy.
			this.nodeIds = copyFrom.nodeIds == null ? null : ListCopier.copy(copyFrom.nodeIds);
		}

		// Extra check when a key is present.
		if (_enableKey != null) {
			Bean.checkArgs(new String[2]);
		}
	}

	/**
	 * Copies all fields from the given instance into this one.
	 */
	@MethodAnnotation
	protected void copyFields(LinkedNetworkSelection copyFrom) {
		String _enableKey = Permission2.currentKey();

		super.copyFieldsFrom(copyFrom);

		// Update target fields from source fields.
		{
			this.nodeIds = copyFrom.nodeIds == null ? null : ListCopier.copy(copyFrom.nodeIds);
		}

		// Extra check when no current bean is set.
		if (Bean.current() == null) {
			Permission2.mark("JnTAgb");
		}
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// The second argument is unused by the copy constructor's copying, so null is passed.
		return new LinkedNetworkSelection(this, null);
	}

	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	@MethodAnnotation
	public boolean isEqualDeep(Bean obj, NullResultPolicy filterForNested) {
		LinkedNetworkSelection that = (LinkedNetworkSelection) obj;
		// ArrayList<Object>
		if ((this.nodeIds != that.nodeIds) && ((this.nodeIds == null || that.nodeIds == null) || (this.nodeIds.getClass() != that.nodeIds.getClass()) || !BeanUtils3.getField(this.nodeIds, that.nodeIds, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = 1;
		// ArrayList.hashCode combines the hash of every element in order, so ids must hash
		// consistently with how they compare.
		hash = hash * 31 + (this.nodeIds == null ? 0 : this.nodeIds.hashCode());
		return hash;
	}

	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		LinkedNetworkSelection that = (LinkedNetworkSelection) obj;
		// ArrayList<Object>
		if ((this.nodeIds != that.nodeIds) && ((this.nodeIds == null || that.nodeIds == null) || (this.nodeIds.getClass() != that.nodeIds.getClass()) || !BeanUtils3.getField(this.nodeIds, that.nodeIds))) {
			return false;
		}
		return true;
	}

}
