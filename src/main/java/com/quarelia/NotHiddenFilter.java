/*
 * Accepts every scope that ViewHandler does not report as hidden; all other checks come from
 * AcceptAllFilter3.
 */
package com.quarelia;

class NotHiddenFilter extends AcceptAllFilter3 {
	@Override
	public boolean acceptsScope(Property scope) {
		return !ViewHandler.isHidden(scope);
	}
}
