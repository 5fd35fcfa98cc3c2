/*
 * Reads filterOption from the factory as a Boolean, and depends on events affecting that option in
 * the event's own context, besides the base dependencies.
 */
package com.quarelia;

class MemberBooleanEvaluator extends Expression<Boolean> {
    MemberBooleanEvaluator() {
    }

    @Override
    public Boolean evaluate(PanelSource factory, Key2 filter) {
        return (Boolean) SettingsRegistry.filterOption.getValueFrom(factory);
    }

    @Override
    public boolean dependsOn(ChangeEvent2 event) {
        return super.dependsOn(event) || event.affects(SettingsRegistry.filterOption, event.getContext(), null);
    }
}
