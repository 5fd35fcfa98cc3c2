/*
 * Pairs a ConfigureBlockAction with FileLocationOptions2 settings as one request bean, and
 * supplies the bean framework's equality, hashing and copy behaviour. Either field may be null,
 * and each comparison treats two nulls as equal and one null as a mismatch. The copy paths
 * duplicate each non-null field and leave null fields null.
 */
package com.quarelia.entity;

import com.quarelia.FileLocationOptions2;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.StateFlags;

@TypeInfo(value = "ReconfigureBlockRequest",group="WelcomeApp")
public class ReconfigureBlockRequest extends ReflectiveBean {

	@FieldTagThree
	public ConfigureBlockAction action ;
	@FieldTagThree
	public FileLocationOptions2 ioxFileLocationOptions ;

	@Override
	@MethodAnnotation
	public boolean filteredEquals(Bean obj, BeanFilter filterForNested) {
		ReconfigureBlockRequest other = (ReconfigureBlockRequest) obj;
		// Unlike the options field below, action is not checked for matching runtime class;
		// beansEqualFiltered alone decides.
		if (action != other.action
				&& (action == null || other.action == null || !BeanUtils3.beansEqualFiltered(action, other.action, filterForNested))) {
			return false;
		}
		if (ioxFileLocationOptions != other.ioxFileLocationOptions && (ioxFileLocationOptions == null
				|| other.ioxFileLocationOptions == null
				|| ioxFileLocationOptions.getClass() != other.ioxFileLocationOptions.getClass()
				|| !BeanUtils3.beansEqualFiltered(ioxFileLocationOptions, other.ioxFileLocationOptions, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean deepEquals(Bean obj) {
		ReconfigureBlockRequest other = (ReconfigureBlockRequest) obj;
		// deepEquals hands the nested comparison to action.deepEquals instead of BeanUtils3.
		if (action != other.action && (action == null || other.action == null || !action.deepEquals((Bean) other.action))) {
			return false;
		}
		if (ioxFileLocationOptions != other.ioxFileLocationOptions && (ioxFileLocationOptions == null
				|| other.ioxFileLocationOptions == null
				|| ioxFileLocationOptions.getClass() != other.ioxFileLocationOptions.getClass()
				|| !ioxFileLocationOptions.deepEquals(other.ioxFileLocationOptions))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		boolean enabled = StateFlags.isEnabled();
		// For example, with both fields null the result is (1*31+0)*31+0 = 961.
		int result = (1 * 31 + (action == null ? 0 : action.hashCode())) * 31
				+ (ioxFileLocationOptions == null ? 0 : ioxFileLocationOptions.hashCode());
		if (Bean.getRegistryInstance() == null) {
			StateFlags.setEnabled(!enabled);
		}
		return result;
	}

	public ReconfigureBlockRequest(ReconfigureBlockRequest copyFrom, CopyMarker marker) {
		super();
		boolean active = StateFlags.isActive();
		// action is copied through the ConfigureBlockAction copy constructor. The options go
		// through copy() and a cast, which throws if copy() returns something other than a
		// FileLocationOptions2.
		this.action = copyFrom.action == null ? null : new ConfigureBlockAction(copyFrom.action, null);
		this.ioxFileLocationOptions = (FileLocationOptions2) (copyFrom.ioxFileLocationOptions == null ? null : copyFrom.ioxFileLocationOptions.copy());
		if (active) {
			Bean.setRegistryInstance(new String[2]);
		}
	}
	@MethodAnnotation
	protected void copyFields(ReconfigureBlockRequest copyFrom) {
		// This mirrors the copy constructor's field handling but calls no superclass copy.
		action = copyFrom.action == null ? null : new ConfigureBlockAction(copyFrom.action, null);
		ioxFileLocationOptions = (FileLocationOptions2) (copyFrom.ioxFileLocationOptions == null ? null : copyFrom.ioxFileLocationOptions.copy());
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new ReconfigureBlockRequest(this, null);
	}

	/**
	 * Unlike the other sub-action beans here, the no-arg constructor leaves both fields null.
	 */
	public ReconfigureBlockRequest() {
	}
}
