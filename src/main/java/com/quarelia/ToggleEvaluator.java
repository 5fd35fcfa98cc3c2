/*
 * Reads SECONDARY_VIEW_TOGGLE from the factory's secondary view for the given filter, and reports
 * a dependence on events concerning that toggle.
 */
package com.quarelia;

class ToggleEvaluator extends Expression<Boolean> {
    final ResourceKey source;

    ToggleEvaluator(ResourceKey source) {
        this.source = source;
    }

    @Override
    public Boolean evaluate(PanelSource factory, Key2 filter) {
        DefaultValue value = new DefaultValue(factory.getSecondaryView());
        // The view is wrapped in a DefaultValue, and the toggle's own default is passed as the
        // fallback value.
        return Constants.SECONDARY_VIEW_TOGGLE.getValue(value, filter, Constants.SECONDARY_VIEW_TOGGLE.getDefault());
    }

    @Override
    public boolean dependsOn(ChangeEvent2 event) {
        return super.dependsOn(event) || event.concerns(Constants.SECONDARY_VIEW_TOGGLE);
    }
}
