/*
 * Reads the visible option from the panel source, ignoring the filter, and also depends on any
 * event that affects that option.
 */
package com.quarelia;

class StringEvaluator2 extends Expression<Boolean> {
    StringEvaluator2() {
    }

    @Override
    public Boolean evaluate(PanelSource factory, Key2 filter) {
        return SettingsRegistry.visibleOption.getValueFrom(factory);
    }

    @Override
    public boolean dependsOn(ChangeEvent2 event) {
        return super.dependsOn(event) || event.affects(SettingsRegistry.visibleOption, event.getContext(), null);
    }
}
