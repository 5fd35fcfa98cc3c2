package com.quarelia;

class DelayDialog$1
extends IDecimalSlider {
    final DelayDialog dialog;

    DelayDialog$1(DelayDialog delayDialog, String title, double min, double mid, double max, String minLabel, String midLabel, String maxLabel, double initial) {
        super(title, min, mid, max, minLabel, midLabel, maxLabel, initial);
        this.dialog = delayDialog;
    }

    @Override
    public void fireIfChanged() {
        this.dialog.settings.setValue((float)this.dialog.slider.getValue());
    }
}
