package com.quarelia.dm._legacy;

import com.quarelia.FilterException;
import com.quarelia.ResolverBase;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.ContextualException;

import java.util.List;

/**
 * A parameter whose type and values are worked out from the table of the report it is in (ColumnValues: the values
 * of a column), in a {@link ComputeContext}; the peer of {@link Parameter}, whose values are given.
 *
 * @param <T> the field itself
 */
public abstract class ComputedField<T extends ComputedField<T>> extends Bean<T> {

	public ComputedField() {
	}

	public ComputedField(ComputedField<T> copyFrom, ArgumentHolder marker) {
	}

	/** The type of the field's values in the context. */
	public abstract ValueType resolve(ComputeContext context);

	/** The field's values in the context. */
	protected abstract List<Object> computeResults(ComputeContext context) throws ContextualException;

	/** Follows a change of the names of the context's fields; false where the field's own name is gone. */
	public abstract boolean readFieldName(ResolverBase visitor) throws FilterException;

	/** Whether the values may be kept between runs on the same data. */
	public boolean isCacheable() {
		return false;
	}

	/** Two fields are equal where they are of one kind (a field adds its own settings). */
	@MethodAnnotation
	public boolean equalsWithFilter(Bean obj, NullResultPolicy filterForNested) {
		return obj != null && obj.getClass() == getClass();
	}
}
