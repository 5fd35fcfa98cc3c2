/*
 * A slider of a delay dialog: each change it fires stores the value of the dialog's slider,
 * narrowed to float, in the dialog's settings.
 */
package com.quarelia;

class DelaySlider
extends IDecimalSlider {
    final DelayDialog dialog;

    DelaySlider(DelayDialog delayDialog, String title, double min, double mid, double max, String minLabel, String midLabel, String maxLabel, double initial) {
        super(title, min, mid, max, minLabel, midLabel, maxLabel, initial);
        this.dialog = delayDialog;
    }

    @Override
    public void fireIfChanged() {
        this.dialog.settings.setValue((float)this.dialog.slider.getValue());
    }
}
