/*
 * Wraps a map from names to FunctionMeta entries as a bean, and equality, hashing and copying all
 * work on that single map. The map constructor copies its input with the HashMap constructor,
 * while copy() and copyFieldsFrom go through ListCopier.deepCopy.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanProperty;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import java.util.HashMap;
import java.util.Map;

@TypeInfo(value="FunctionMetas", group="FormulaApiSchema")
public class FunctionMetaMap extends ReflectiveBean {


	@FieldTagThree @BeanProperty
	public HashMap<String, FunctionMeta> functionMetaMap = new HashMap<>();

	public FunctionMetaMap(Map<String, FunctionMeta> functionMetaMap) {
		super();
		// The HashMap copy keeps later puts into the caller's map out of this bean, but the
		// FunctionMeta values are still shared; a null argument throws NullPointerException.
		this.functionMetaMap = new HashMap<>(functionMetaMap);
	}

	public FunctionMetaMap() {
		super();
	}

	@Override
	@MethodAnnotation
	public boolean equalsDeep(Bean obj, NullResultPolicy filterForNested) {
		FunctionMetaMap other = (FunctionMetaMap) obj;
		// Identical references, including both null, are equal; otherwise both maps must be
		// non-null and of the same runtime class before BeanUtils3.getField compares them.
		return (this.functionMetaMap == other.functionMetaMap) || (this.functionMetaMap != null && other.functionMetaMap != null
			&& this.functionMetaMap.getClass() == other.functionMetaMap.getClass()
			&& BeanUtils3.getField(this.functionMetaMap, other.functionMetaMap, filterForNested));
	}

	@Override
	@MethodAnnotation
	public boolean equalsContent(Bean obj) {
		FunctionMetaMap other = (FunctionMetaMap) obj;
		return (this.functionMetaMap == other.functionMetaMap) || (this.functionMetaMap != null && other.functionMetaMap != null
			&& this.functionMetaMap.getClass() == other.functionMetaMap.getClass()
			&& BeanUtils3.mapContentEquals(this.functionMetaMap, other.functionMetaMap));
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// An empty map hashes to 0, so an empty map and a null map both give 31*1+0 = 31.
		result = prime * result + ((this.functionMetaMap == null) ? 0 : this.functionMetaMap.hashCode());
		return result;
	}

	/**
	 * Copy constructor
	 */
	public FunctionMetaMap(FunctionMetaMap source, @SuppressWarnings("unused") ArgumentHolder dummyArg) {
		super();
		// A null map stays null in the copy instead of being passed to deepCopy.
		this.functionMetaMap        = source.functionMetaMap        == null ? null : ListCopier.deepCopy( source.functionMetaMap        );
	}

	/**
	 * Copies field values from source to this bean
	 */
	@MethodAnnotation
	protected void copyFieldsFrom(FunctionMetaMap source) {
		this.functionMetaMap        = source.functionMetaMap        == null ? null : ListCopier.deepCopy( source.functionMetaMap        );
	}

	/**
	 * Creates a copy of the bean
	 */
	@MethodAnnotation
	@Override
	public Bean copy() {
		return new FunctionMetaMap(this, null);
	}

}
