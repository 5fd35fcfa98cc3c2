package com.quarelia;

class DoubleVariableUi$2
extends IDecimalSlider {
    final DoubleVariableUi this$0;

    DoubleVariableUi$2(DoubleVariableUi doubleVariableUi, String defaultValue, double minValue, double maxValue, double currentValue, String secondary, String value, String minorTicks, double majorTicks) {
        super(defaultValue, minValue, maxValue, currentValue, secondary, value, minorTicks, majorTicks);
        this.this$0 = doubleVariableUi;
    }

    @Override
    public void fireIfChanged() {
        if (this.this$0.owner.layout.isActive() && this.getValueIsAdjusting()) return;
        NumericOption numericOption = (NumericOption)this.this$0.getOption();
        numericOption.currentValue = this.getValue();
        this.this$0.updater.apply(numericOption, SearchFormUpdater.stateTop, true);
    }
}
