/*
 * Holds one mapping of type M, a PivotConfig over rows of type N, exposed as a public field and
 * through a getter and setter, with reload left to subclasses. Equality compares the mappings only
 * when both sides hold one of the exact same runtime class. Copies take a deep copy through the
 * mapping's own copy method.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public abstract class MappingHolder<M extends PivotConfig<N>,N extends Record3> extends Bean {

	/**
	 * for bean construction
	 */
	public MappingHolder() {
	}
	
	public M mapping;
	
	public M getMapping() {
		return mapping;
	}
	public void setMapping(M mapping) {
		this.mapping=mapping;
	}
	
	public abstract void reload() throws BaseException;


	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		final MappingHolder r = (MappingHolder) obj;
		// The same reference, both null included, passes; otherwise both must be set and of
		// identical runtime class before the deep comparison, so a mapping never equals an
		// instance of a subclass or parent class.
		if (!((mapping == r.mapping)
				|| ((mapping != null) && (r.mapping != null) && (mapping.getClass() == r.mapping.getClass())
						&& com.quarelia.bean.BeanUtils3.deepEquals(mapping, r.mapping, filterForNested)))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsValue(Bean obj) {
		final MappingHolder r = (MappingHolder) obj;
		if (!((mapping == r.mapping)
				|| ((mapping != null) && (r.mapping != null) && (mapping.getClass() == r.mapping.getClass())
						&& mapping.equalsValue(r.mapping)))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final int result = 1;
		final int prime = 31;
		return (result * prime) + ((mapping == null) ? 0: mapping.hashCode());
	}

	public MappingHolder(MappingHolder copyFrom, CopyMarker marker) {
		// copy returns a Bean, hence the unchecked cast back to M; a null mapping stays null.
		this.mapping = ((copyFrom.mapping == null) ? null: ((M)(copyFrom.mapping.copy())));
	}

	@MethodAnnotation
	protected void copyFrom(MappingHolder copyFrom) {
		this.mapping = ((copyFrom.mapping == null) ? null: ((M)(copyFrom.mapping.copy())));
	}

	


}
