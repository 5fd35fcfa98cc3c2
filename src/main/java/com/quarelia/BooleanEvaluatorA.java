/*
 * Reads SECONDARY_VIEW_FLAG from the factory's secondary view for the given filter, and reports a
 * dependence on events concerning that flag.
 */
package com.quarelia;

class BooleanEvaluatorA extends Expression<Boolean> {
    final ResourceKey source;

    BooleanEvaluatorA(ResourceKey source) {
        this.source = source;
    }

    @Override
    public Boolean evaluate(PanelSource factory, Key2 filter) {
        DefaultValue value = new DefaultValue(factory.getSecondaryView());
        // The view is wrapped in a DefaultValue, and the flag's own default is passed as the
        // fallback value.
        return Constants.SECONDARY_VIEW_FLAG.getValue(value, filter, Constants.SECONDARY_VIEW_FLAG.getDefault());
    }

    @Override
    public boolean dependsOn(ChangeEvent2 event) {
        return super.dependsOn(event) || event.concerns(Constants.SECONDARY_VIEW_FLAG);
    }
}
