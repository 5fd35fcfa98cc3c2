/*
 * Reports whether the disabled flag is set in a panel source, depending on events that affect that
 * flag for their own key.
 */
package com.quarelia;

class DisabledStateCheck extends Expression<Boolean>{

	@Override
	public Boolean evaluate(PanelSource panelSource, Key2 fieldKey) {
		return Constants.DISABLED.isSetIn(panelSource);
	}

	@Override
	public boolean dependsOn(ChangeEvent2 e) {
		return super.dependsOn(e) || e.affects(Constants.DISABLED, e.getKey(), null);
	}
}
