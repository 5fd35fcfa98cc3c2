/*
 * Looks up the secondary filter setting for a field in the panel's secondary view, falling back to
 * the setting's default; it also depends on changes to that setting.
 */
package com.quarelia;

class SecondaryFilterCheck extends Expression<Boolean>{

	@Override
	public Boolean evaluate(PanelSource panelSource, Key2 fieldKey) {
		ValueOwner dataSource = panelSource.getSecondaryView();
		DefaultValue dv = new DefaultValue(dataSource);

		return Constants.SECONDARY_FILTER.lookup(dv, fieldKey, Constants.SECONDARY_FILTER.getDefaultValue());
	}

	@Override
	public boolean dependsOn(ChangeEvent2 e) {
		return super.dependsOn(e) || e.affects(Constants.SECONDARY_FILTER);
	}
}
