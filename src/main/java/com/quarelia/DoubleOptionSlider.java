/*
 * Slider of a number option's panel that writes the value it settles on into the option's current
 * value. It then passes the option to the panel's updater.
 */
package com.quarelia;

class DoubleOptionSlider
extends IDecimalSlider {
    final DoubleVariableUi variableUi;

    DoubleOptionSlider(DoubleVariableUi doubleVariableUi, String title, double min, double mid, double max, String minLabel, String midLabel, String maxLabel, double initial) {
        super(title, min, mid, max, minLabel, midLabel, maxLabel, initial);
        this.variableUi = doubleVariableUi;
    }

    @Override
    public void fireIfChanged() {
        // While the group's layout is active, values seen during a drag are skipped, so only the
        // released value is applied.
        if (this.variableUi.owner.layout.isActive() && this.getValueIsAdjusting()) return;
        NumericOption numericOption = (NumericOption)this.variableUi.getOption();
        numericOption.currentValue = this.getValue();
        this.variableUi.updater.apply(numericOption, SearchFormUpdater.stateTop, true);
    }
}
