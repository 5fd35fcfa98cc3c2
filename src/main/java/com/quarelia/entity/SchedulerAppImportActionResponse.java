/*
 * Holds the list of actions produced by a scheduler import, with bean copy, equality and hash
 * support over that one list.
 */
package com.quarelia.entity;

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
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "SchedulerAppImportActionResponse", group = "WelcomeApp")
public class SchedulerAppImportActionResponse extends ReflectiveBean {

	/**
	 * Starts as an empty list, so a new response reports no imported actions rather than null; the
	 * copy and comparison code still handles a null list.
	 */
	@FieldMarkerF
	@FieldTagThree
	public ArrayList<ChainableActionBean> importedActions = new ArrayList<ChainableActionBean>();
	
	public SchedulerAppImportActionResponse() {

	}

	public SchedulerAppImportActionResponse(final SchedulerAppImportActionResponse copyFrom, final ArgumentHolder marker) {
		// The list is duplicated through ListCopier.copyList, so the copy does not hold the same
		// list object as the source; a null list stays null.
		this.importedActions = copyFrom.importedActions == null ? null : ListCopier.copyList(copyFrom.importedActions);
	}

	@MethodAnnotation
	protected void copyFields(final SchedulerAppImportActionResponse copyFrom) {
		this.importedActions = copyFrom.importedActions == null ? null : ListCopier.copyList(copyFrom.importedActions);
	}

	@MethodAnnotation
	@Override
	public boolean deepEquals(Bean obj, NullResultPolicy filterForNested) {
		SchedulerAppImportActionResponse other = (SchedulerAppImportActionResponse) obj;
		// Two lists that are not the same reference must both be non-null and of the same runtime
		// class before BeanUtils3.getField compares them with filterForNested.
		if (this.importedActions != other.importedActions && (this.importedActions == null || other.importedActions == null || this.importedActions.getClass() != other.importedActions.getClass() || !BeanUtils3.getField(this.importedActions, other.importedActions, filterForNested)))
			return false;
		return true;
	}

	@MethodAnnotation
	@Override
	public boolean shallowEquals(Bean obj) {
		SchedulerAppImportActionResponse other = (SchedulerAppImportActionResponse) obj;
		// Makes the same null and class checks as deepEquals, but calls BeanUtils3.getField
		// without a policy.
		if (this.importedActions != other.importedActions && (this.importedActions == null || other.importedActions == null || this.importedActions.getClass() != other.importedActions.getClass() || !BeanUtils3.getField(this.importedActions, other.importedActions)))
			return false;
		return true;
	}

	@MethodAnnotation
	@Override
	public int hashCode() {
		int h = 1;
		// Relies on ArrayList.hashCode over the elements: an empty list gives 31 + 1 = 32, and a
		// null list gives 31.
		h = h * 31 + (this.importedActions == null ? 0 : this.importedActions.hashCode());
		return h;
	}

	@MethodAnnotation
	@Override
	public Bean copy() {
		return new SchedulerAppImportActionResponse(this, (ArgumentHolder) null);
	}
}
