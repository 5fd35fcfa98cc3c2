/*
 * Returns the stored float scaled by UiScale.scaleSize and widened to a Double, on every
 * evaluation.
 */
package com.quarelia;

class FloatEvaluator extends Expression<Double> {
    final float value;

    FloatEvaluator(float value) {
        this.value = value;
    }

    @Override
    public Double evaluate(PanelSource factory, Key2 filter) {
        return (double) UiScale.scaleSize(this.value);
    }
}
