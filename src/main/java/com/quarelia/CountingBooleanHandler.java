/*
 * Boolean handler that adds fill and line style selectors to each request. On each finished value,
 * it bumps the change counters of the item's fill and stroke styles, then returns the value
 * unchanged.
 */
package com.quarelia;

class CountingBooleanHandler extends HandlerBase<Boolean> {
	
	@Override
	public void addRequirements(final ChangeEvent2 request, final SelectorSet selectors) {
		// The base adds nothing, so exactly these two style selectors are added.
		super.addRequirements(request, selectors);
		request.add(selectors.selectorFor(ChangeType.FILL_STYLE));
		request.add(selectors.selectorFor(ChangeType.LINE_STYLE));
	}
	
	/**
	 * @see com.quarelia.HandlerBase#finishValue(com.quarelia.PanelSource, com.quarelia.NodeRef, java.lang.Object)
	 */
	@Override
	public Boolean //T
	finishValue(final PanelSource item, final NodeRef<Boolean> property, final Boolean //T
	value) {
		final HueCategorySettings backgroundStyle = ComponentFactory2.fillStyleOf(item);
		final GradientSettings lineStyle = ComponentFactory2.strokeStyleOf(item);
		// increment counters to track change
		backgroundStyle.changeCount++;
		lineStyle.changeCount++;
		return super.finishValue(item, property, value);
	}
	
}
