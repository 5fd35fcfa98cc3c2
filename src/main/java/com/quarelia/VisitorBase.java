package com.quarelia;

/**
 * A settings bean that the visitors of a model's nodes pass through (a {@link VisitableBase}) and that takes a change
 * of names through {@link #accepts(BlockVisitor)}.
 */
public abstract class VisitorBase<T> extends VisitableBase<T> {

	/** Applies the change of names to the bean's references; true when it matched and changed something. */
	public boolean accepts(final BlockVisitor visitor) throws FilterException {
		return false;
	}

	@Override
	public boolean applyChange(final BlockVisitor changes) throws FilterException {
		return accepts(changes);
	}
}
