package com.quarelia;

/**
 * The operator of a {@link RoutineOperator} filter: the token that a routine (a matching procedure given by its
 * source) stands as among the filter operators, named and labelled as its source.
 */
@SuppressWarnings("rawtypes")
public class Routine extends AbstractToken {

	private final AbstractDescriptor2<?, ?, ?> source;

	public Routine(AbstractDescriptor2<?, ?, ?> source) {
		this.source = source;
	}

	@Override
	public String getLabel() {
		return source.getDisplayName();
	}

	@Override
	public String getSymbol() {
		return source.getName();
	}

	/** A filter that matches with the source's routine. */
	@Override
	public RoutineOperator createHandler() {
		return new RoutineOperator(source.getSpec());
	}

	@Override
	public AbstractEditorPanel createNode(Owner2 owner) {
		return new RoutinePanel(owner, this);
	}
}
