package com.quarelia;

class NotHiddenFilter extends AcceptAllFilter3 {
	@Override
	public boolean acceptsScope(OptionValue scope) {
		return !ViewHandler.isHidden(scope);
	}
}
