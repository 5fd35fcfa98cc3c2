/*
 * Reports whether the enabled flag is set in a panel source, depending on events that affect that
 * flag for their own key.
 */
package com.quarelia;

class EnabledStateCheck extends Expression<Boolean>{

	@Override
	public Boolean evaluate(PanelSource panelSource, Key2 fieldKey) {
		return Constants.ENABLED.isSetIn(panelSource);
	}

	@Override
	public boolean dependsOn(ChangeEvent2 e) {
		return super.dependsOn(e) || e.affects(Constants.ENABLED, e.getKey(), null);
	}

}
