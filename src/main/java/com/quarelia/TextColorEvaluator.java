/*
 * Yields the viewInsideTextColor of the factory's Appearance, looked up with true as the second
 * argument, and depends on events affecting Constants.appearances.
 */
package com.quarelia;

class TextColorEvaluator extends Expression {
    TextColorEvaluator() {
    }

    @Override
    public Object evaluate(PanelSource factory, Key2 filter) {
        boolean create = true;
        return Appearance.getAppearanceForKey(factory, create).viewInsideTextColor;
    }

    @Override
    public boolean dependsOn(ChangeEvent2 event) {
        return super.dependsOn(event) || event.affects(Constants.appearances, event.getContext(), null);
    }
}
