package com.quarelia;

class VisibilityChecker extends AcceptAllFilter3
{
	@Override
	public boolean allowsChildren(ModelNode node)
	{
		return node.isEmpty();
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
