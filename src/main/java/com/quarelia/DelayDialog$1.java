package com.quarelia;

class DelayDialog$1
extends IDecimalSlider {
    final DelayDialog val$dialog;

    DelayDialog$1(DelayDialog progressDialog, String defaultValue, double minValue, double maxValue, double currentValue, String secondary, String value, String minorTicks, double majorTicks) {
        super(defaultValue, minValue, maxValue, currentValue, secondary, value, minorTicks, majorTicks);
        this.val$dialog = progressDialog;
    }

    @Override
    public void fireIfChanged() {
        this.val$dialog.settings.setValue((float)this.val$dialog.slider.getValue());
    }
}
