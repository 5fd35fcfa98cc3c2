package com.quarelia;

import java.util.Collections;
import java.util.List;

/**
 * An object that may refer to named parameters (e.g. a filter condition whose value is taken from a parameter, or a
 * data model whose blocks read input data sources), and whose parameter references can be cleared so that it holds
 * only its own values.
 */
public interface Resettable {

	/** The parameter references this object holds; none by default. */
	default List<? extends ParameterBase> getParameters() {
		return Collections.emptyList();
	}

	/** Drops the parameter references; nothing to drop by default. */
	default void clearParameter() {
	}

	/** Lets the visitor walk the parameter references; true where it changed one. Nothing to walk by default. */
	default boolean isModified(BlockVisitor visitor) throws FilterException {
		return false;
	}
}
