/*
 * Filter3 subclass that admits only one Property: a scope passes only if it is the very same
 * object as the stored target, and children are allowed wherever that target reports a binding to
 * the node.
 */
package com.quarelia;

/**
 * Filter that accepts only the given target scope.
 */

class FilterByTarget extends Filter3 {

	final Property target;
	
	FilterByTarget(Property target) {
		this.target = target;
	}

	@Override
	public boolean allowsChildren(PanelSource node) {
		return this.target.isBindingOf(node);
	}

	@Override
	public boolean acceptsScope(Property scope) {
		return this.target == scope;
	}
	

	//----------------------------------------------------------------------

	@Override
	public boolean acceptsNode(PanelSource node, Property scope, Key2 key) {
		return acceptsScope(scope);
	}
}
