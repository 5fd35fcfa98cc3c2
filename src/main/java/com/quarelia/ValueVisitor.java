package com.quarelia;

/**
 * A settings bean that the visitors of a model's nodes pass through (a {@link VisitableBase}) whose references any
 * resolver may change: a change of names ({@link BlockVisitor}) or another request on the bean's names.
 */
public abstract class ValueVisitor<T extends ValueVisitor<T>> extends VisitableBase<T> {

	/** Applies the resolver's change to the bean's references; true when something changed. None by default. */
	public boolean applyChange(final ResolverBase resolver) throws FilterException {
		return false;
	}

	@Override
	public boolean applyChange(final BlockVisitor changes) throws FilterException {
		return applyChange((ResolverBase) changes);
	}

	/** A copy of the bean, of its own type. */
	@SuppressWarnings("unchecked")
	@Override
	public T copy() {
		return (T) super.copy();
	}
}
