package com.quarelia.standardviews;

import com.quarelia.SelectionTreeNode;
import com.quarelia.AndExpression;
import com.quarelia.BreakdownIdentifier;
import com.quarelia.CanonicalCache;
import com.quarelia.OrFilter2;
import com.quarelia.RowSetSelection;

public abstract class AbstractGraphSource implements GraphSource {

	protected AlertsPanelView context;
	protected CanonicalCache exprFactory = CanonicalCache.create();

	public AbstractGraphSource(AlertsPanelView context) {
		this.context = context;
	}

	public SelectionTreeNode or(SelectionTreeNode a, SelectionTreeNode b) {
		return normalize(new OrFilter2(a, b));
	}

	public SelectionTreeNode and(SelectionTreeNode a, SelectionTreeNode b) {
		return normalize(new AndExpression(a, b));
	}

	public SelectionTreeNode parameter(String element, Object parameter) {
		return normalize(new BreakdownIdentifier(element, parameter));
	}

	public SelectionTreeNode identifier(String identifier) {
		return normalize(new RowSetSelection(identifier));
	}

	public SelectionTreeNode normalize(SelectionTreeNode ce) {
		ce = ce.maximal();
		ce.enableCaching();
		return exprFactory.canonicalize(ce);
	}
}
