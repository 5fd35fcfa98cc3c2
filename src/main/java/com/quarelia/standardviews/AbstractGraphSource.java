/*
 * Builds or, and, parameter and identifier expressions over cached bit sets, and sends each one
 * through normalize, which takes its maximal form, enables caching on it and returns whatever this
 * instance's CanonicalCache resolves it to.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractCachedBitSet;
import com.quarelia.AndExpression;
import com.quarelia.BreakdownIdentifier;
import com.quarelia.CanonicalCache;
import com.quarelia.OrFilter2;
import com.quarelia.RowSetSelection;

public abstract class AbstractGraphSource implements GraphSource {

	protected AlertsPanelView context;
	/**
	 * Created per instance, so resolution is shared only among expressions built through the same
	 * source.
	 */
	protected CanonicalCache exprFactory = CanonicalCache.create();

	public AbstractGraphSource(AlertsPanelView context) {
		this.context = context;
	}

	public AbstractCachedBitSet or(AbstractCachedBitSet a, AbstractCachedBitSet b) {
		return normalize(new OrFilter2(a, b));
	}

	public AbstractCachedBitSet and(AbstractCachedBitSet a, AbstractCachedBitSet b) {
		return normalize(new AndExpression(a, b));
	}

	public AbstractCachedBitSet parameter(String element, Object parameter) {
		return normalize(new BreakdownIdentifier(element, parameter));
	}

	public AbstractCachedBitSet identifier(String identifier) {
		return normalize(new RowSetSelection(identifier));
	}

	/**
	 * The maximal form may be a different object, so caching is enabled on that result before it
	 * is resolved.
	 */
	public AbstractCachedBitSet normalize(AbstractCachedBitSet ce) {
		ce = ce.maximal();
		ce.enableCaching();
		return exprFactory.resolve(ce);
	}
}
