/*
 * Overrides three filter checks so each answer comes from one property of its argument.
 */
package com.quarelia;

class VisibilityChecker extends AcceptAllFilter3
{
	@Override
	public boolean allowsChildren(PanelSource node)
	{
		// Throws ClassCastException for any node that is not a ModelNode.
		return ((ModelNode) node).isEmpty();
	}

	@Override
	public boolean acceptsScope(Property scope)
	{
		return scope.isLocked();
	}

	@Override
	public boolean accepts(Key2 context)
	{
		return context.getRoot().isVisible();
	}
}
