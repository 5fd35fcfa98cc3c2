/*
 * Looks up the filter value for a field in the panel's secondary view, falling back to the
 * setting's default; it also depends on filter-value changes.
 */
package com.quarelia;

class FilterValueCheck extends Expression<Boolean>{

	@Override
	public Boolean evaluate(PanelSource panelSource, Key2 fieldKey) {
		ValueOwner dataSource = panelSource.getSecondaryView();
		DefaultValue dv = new DefaultValue(dataSource);

		return Constants.FILTER_VALUE.lookup(dv, fieldKey, Constants.FILTER_VALUE.getDefaultValue());
	}

	@Override
	public boolean dependsOn(ChangeEvent2 e) {
		return super.dependsOn(e) || e.affects(Constants.FILTER_VALUE);
	}
}
