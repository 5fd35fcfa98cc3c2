package com.quarelia.queryapi;

/**
 * A query on a node of type T within a session, together with the value (the results of its
 * inputs) from which its fields are worked out.
 *
 * @param <T> the type of the query node
 * @param <V> the type of the value the node is evaluated with
 */
public abstract class AbstractLookup<T extends QueryNode, V> extends QueryBase<T> {

	private final QueryResultFunction<T, V> function;
	private final V value;
	private FieldList fields;

	protected AbstractLookup(final QueryDefinition definition, final T node, final QueryResultFunction<T, V> function, final V value) {
		super(definition, node);
		this.function = function;
		this.value = value;
	}

	public final V getValue() {
		return value;
	}

	/** The fields of the node's result, worked out once from the node and the value. */
	public final FieldList getFields() {
		if (fields == null)
			fields = function.evaluate(getNode(), value);
		return fields;
	}
}
