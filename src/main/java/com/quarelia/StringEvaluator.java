/*
 * Reads actionOption from the factory as a String, and also depends on events affecting that
 * option in the event's own context.
 */
package com.quarelia;

class StringEvaluator extends Expression<String> {
    StringEvaluator() {
    }

    @Override
    public String evaluate(PanelSource factory, Key2 filter) {
        return (String) SettingsRegistry.actionOption.getValueFrom(factory);
    }

    @Override
    public boolean dependsOn(ChangeEvent2 event) {
        return super.dependsOn(event) || event.affects(SettingsRegistry.actionOption, event.getContext(), null);
    }
}
