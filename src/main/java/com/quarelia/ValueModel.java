package com.quarelia;

import javax.swing.event.ChangeListener;

/** Interface for a model that provides a value.
 *  A model specifies the range of possible values, and the current value.
 */
public interface ValueModel
{
    public double getValue();
    public void setValue(double value);
    public void setEnabled(boolean enabled);
    public boolean isEnabled();
    public double getMaximum();
    public void setMaximum(double maximum);
    public void setRange(double min, double max, boolean inclusiveMinMax);
    public void addChangeListener(ChangeListener listener);
    public void removeChangeListener(ChangeListener listener);
}
