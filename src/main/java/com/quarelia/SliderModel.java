/*
 * The numeric model behind a slider: bounds, step, value, enabled state and listener registration,
 * plus a mode with constants MODE_LINEAR 0 and MODE_LOG 1. Of the two bounds, only the minimum has
 * a setter.
 */
package com.quarelia;

public interface SliderModel {
    public static final int MODE_LINEAR = 0;
    public static final int MODE_LOG = 1;

    public int getMode();

    public double getValue();

    public double getMaximum();

    public void setValue(double value);

    public double getStep();

    public void setMinimum(double value);

    public double getMinimum();

    public boolean isEnabled();

    public void addListener(QueryListener listener);

    public void removeListener(QueryListener listener);
}
