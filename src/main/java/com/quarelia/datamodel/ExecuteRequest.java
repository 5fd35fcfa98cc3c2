/*
 * Carries an execute request: an action, an optional list of block names and a refresh-from-source
 * flag. The two equalsBean overloads and hashCode cover these three fields in the same order. The
 * copy constructor and copyFields copy the name list through ListCopier.copy.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group="DataManagerApi", value="ExecuteRequest")
@BeanOptions(serialization=Visibility.INCLUDE, deserialization=Visibility.INCLUDE, naming=Visibility.EXCLUDE)
public class ExecuteRequest extends ReflectiveBean {
	/**
	 * Compared by identity and hashed by its ordinal().
	 */
	public @FieldTagThree ExecuteAction action;
	/**
	 * Null and empty are distinct states: a null list is unequal to any non-null list.
	 */
	public @FieldMarkerF ArrayList<String> blockNames;
	public boolean refreshFromSource;
	
	/**
	 * action stays null and refreshFromSource stays false.
	 */
	public ExecuteRequest() {
		this.blockNames = null;
	}
	
	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean obj, NullResultPolicy filterForNested) {
		// obj must be an ExecuteRequest, or the cast throws ClassCastException. A list of a
		// different runtime class is unequal even with matching contents.
		final ExecuteRequest other = (ExecuteRequest) obj;
		if (action != other.action) {
			return false;
		}
		if (blockNames == other.blockNames) {
		} else if (blockNames == null || other.blockNames == null) {
			return false;
		} else if (blockNames.getClass() != other.blockNames.getClass()) {
			return false;
		} else if (!(com.quarelia.bean.BeanUtils3.getField(blockNames, other.blockNames, filterForNested))) {
			return false;
		}
		if (refreshFromSource != other.refreshFromSource) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean obj) {
		final ExecuteRequest other = (ExecuteRequest) obj;
		if (action != other.action) {
			return false;
		}
		if (blockNames == other.blockNames) {
		} else if (blockNames == null || other.blockNames == null) {
			return false;
		} else if (blockNames.getClass() != other.blockNames.getClass()) {
			return false;
		} else if (!(com.quarelia.bean.BeanUtils3.getField(blockNames, other.blockNames))) {
			return false;
		}
		if (refreshFromSource != other.refreshFromSource) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// For example, with action null, blockNames null and refreshFromSource false: 31*1+0=31,
		// then 31*31+0=961, then 961*31+1237=31028.
		result = prime * result + (action == null ? 0 : action.ordinal());
		result = prime * result + (blockNames == null ? 0 : blockNames.hashCode());
		result = prime * result + (refreshFromSource ? 1231 : 1237);
		return result;
	}

	/**
	 * copyFrom must be non-null. action is shared by reference and blockNames goes through
	 * ListCopier.copy.
	 */
	public ExecuteRequest(ExecuteRequest copyFrom, ArgumentHolder marker) {
		this.action = copyFrom.action;
		this.blockNames = (copyFrom.blockNames == null ? null : com.quarelia.bean.ListCopier.copy(copyFrom.blockNames));
		this.refreshFromSource = copyFrom.refreshFromSource;
	}

	/**
	 * Overwrites all three fields of this existing request from copyFrom.
	 */
	@MethodAnnotation protected void copyFields(ExecuteRequest copyFrom) {
		this.action = copyFrom.action;
		this.blockNames = (copyFrom.blockNames == null ? null : com.quarelia.bean.ListCopier.copy(copyFrom.blockNames));
		this.refreshFromSource = copyFrom.refreshFromSource;
	}

	@Override
	@MethodAnnotation public Bean copyBean() {
		return new ExecuteRequest(this, null);
	}
}
