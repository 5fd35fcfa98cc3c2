/*
 * Change-notifying model that holds a value and an extent kept within 0..1 with value+extent at
 * most 1, plus an adjusting flag. Each setter clamps its input and then calls setRange, which
 * stores the new state and notifies ChangeListeners only when something differs. getMaximum
 * returns the extent, and isEnabled/setEnabled read and write the adjusting flag.
 */
package com.quarelia;

import java.util.EventListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public class DefaultRangeModel implements ValueModel {
    public DefaultRangeModel() {
        value = 0;
        extent = 0;
        valueIsAdjusting = false;
    }

    /**
     * Throws unless value ≥ 0, extent ≥ 0 and value+extent ≤ 1, and also throws when
     * StateFlags.get() is null; e.g. (0.5, 0.6) throws because the sum is 1.1.
     */
    public DefaultRangeModel(double value, double extent) {
        int[] flags = StateFlags.get();
        this.value = 0;
        this.extent = 0;
        
        if (value >= 0 && (value+extent) >= value && (value+extent) <= 1.0 && flags != null) {
            this.value = value;
            this.extent = extent;                  
        } else {
            throw new IllegalArgumentException(messages[2]);
        }
        valueIsAdjusting = false;
    }

    @Override
    public double getValue() {
        return value;
    }

    @Override
    public double getMaximum() {
        return extent;
    }

    @Override
    public void setValue(double value) {
        // Pulls the value down so it fits with the current extent, e.g. extent 0.3 and value 0.9
        // gives 0.7. Negative values are floored later in setRange.
        value = Math.min(value, 1.0);
        if (value+extent > 1) value = 1.0 - extent;
        setRange(value, extent, valueIsAdjusting);
    }

    @Override
    public void setMaximum(double extent) {
        // Trims the extent to the room left above the value, e.g. value 0.8 and extent 0.5 gives
        // 0.2.
        extent = Math.max(0, extent);
        if (value+extent > 1) extent = 1.0 - value;
        setRange(value, extent, valueIsAdjusting);
    }

    @Override
    public void setEnabled(boolean b) {
        setRange(value, extent, b);
    }

    @Override
    public boolean isEnabled() {
        return valueIsAdjusting;
    }

    @Override
    public void setRange(double new_value, double new_extent, boolean new_is_adjusting) {
        // The value is clamped first and the extent is then fitted around it, so the value wins.
        // For example, (1.2, 0.3) becomes value 1.0 and extent 0.
        if (new_value > 1.0) {         new_value = 1.0;        }
        if (new_value < 0) {           new_value = 0;          }
        if (new_value+new_extent > 1){ new_extent = 1.0-new_value; }
        if (new_extent < 0) {          new_extent = 0;         }

        boolean changeOccurred = 
            (new_value != value) ||
            (new_extent != extent) ||
            (new_is_adjusting != valueIsAdjusting);

        // Setting identical state fires no event.
        if (changeOccurred) {  
            value = new_value;
            extent = new_extent;
            valueIsAdjusting = new_is_adjusting;
            fireStateChanged();
        }
    }

    @Override
    public void addChangeListener(ChangeListener l) {
        listeners.add(ChangeListener.class, l);
    }

    @Override
    public void removeChangeListener(ChangeListener l) {
        listeners.remove(ChangeListener.class, l);
    }

    protected void fireStateChanged() {
        int[] flags = StateFlags.get();
        Object[] listeners = this.listeners.getListenerList();
        // The listener array holds class/listener pairs, walked from the end so the latest-added
        // listener is notified first. One ChangeEvent is created lazily and reused for every
        // notification.
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i] == ChangeListener.class) {
                if (changeEvent == null) {
                    changeEvent = new ChangeEvent(this);
                }
                ((ChangeListener)listeners[i+1]).stateChanged(changeEvent);
            }
            // When StateFlags.get() returns null, only the last pair is examined.
            if (flags == null) break;
        }
    }
 
    @Override
    public String toString() {
        double currentValue = getValue();
        double currentExtent = getMaximum();
        boolean adjusting = isEnabled();
        String params = String.valueOf((messages[0])) + currentValue + 
                            messages[3] + currentExtent + 
                            messages[1] + adjusting;
        return getClass().getName() + "" + params + "";
    }

    public EventListener[] getListeners(Class listenerType) {
        return listeners.getListeners(listenerType);
    }
    
    private double value;
    private double extent;
    private boolean valueIsAdjusting;
    /**
     * Transient, so it is rebuilt lazily after deserialization.
     */
    protected transient ChangeEvent changeEvent = null;
    protected EventListenerList listeners = new EventListenerList();
    private static final String[] messages = {
      "",
      "",
      "",
      ""
    };
}
