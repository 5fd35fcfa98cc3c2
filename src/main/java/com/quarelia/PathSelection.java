/*
 * Wraps one path identifier that the REST options allow to be a String, a Number or a Date, and
 * supports equality, hashing and copying of that single value.
 */
package com.quarelia;

import java.util.Date;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;

@TypeInfo(value = "PathSelection",
group = "CustomViewInternalApi")
public class PathSelection extends ReflectiveBean {

	@RestFieldOptions({String.class, Number.class, Date.class})
	public Object pathId;

	public PathSelection() {
		super();
	}

	@Override
	@MethodAnnotation
	public boolean deepEquals(Bean obj, NullResultPolicy filterForNested) {
		PathSelection other = (PathSelection)obj;
		 // Values of different runtime classes never match, so Integer 5 and Long 5 are unequal
		 // before BeanUtils3.valuesEqual is reached.
		 if ((pathId != other.pathId)&&((pathId == null)||(other.pathId == null)||(pathId.getClass()!= other.pathId.getClass())||(!BeanUtils3.valuesEqual(pathId, other.pathId, filterForNested)))) return false;
		 return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsFields(Bean obj) {
		PathSelection other = (PathSelection)obj;
		 // Uses multiEqualsFieldsShallow instead of valuesEqual, after the same null and class
		 // checks.
		 if ((pathId != other.pathId)&&((pathId == null)||(other.pathId == null)||(pathId.getClass()!= other.pathId.getClass())||(!BeanUtils3.multiEqualsFieldsShallow(pathId, other.pathId)))) return false;
		 return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// A null pathId yields 31 * 1 + 0 = 31.
		int _result = 1;
		_result = (31* _result)+((pathId == null)? 0 : pathId.hashCode());
		return _result;
	}

	/**
	 * Passes the value through ListCopier.copyAs with Object.class as the target type; a null
	 * source value stays null and skips that call.
	 */
	public PathSelection(PathSelection copyFrom, ArgumentHolder marker) {
		super();
		this.pathId =(copyFrom.pathId == null)?null:ListCopier.copyAs(Object.class, copyFrom.pathId);
	}

	@MethodAnnotation
	protected void copyFieldsFrom(PathSelection copyFrom) {
		this.pathId =(copyFrom.pathId == null)?null:ListCopier.copyAs(Object.class, copyFrom.pathId);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new PathSelection(this, null);
	}

}
