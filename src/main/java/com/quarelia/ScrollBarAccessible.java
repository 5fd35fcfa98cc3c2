/*
 * Accessibility view of a ValueSlider that presents it to assistive tools as a scroll bar. It
 * reports busy and orientation states and exposes the slider's value through AccessibleValue on a
 * fixed 0 to 1 range.
 */
package com.quarelia;

import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleValue;
import javax.swing.JComponent;

public class ScrollBarAccessible extends JComponent.AccessibleJComponent implements AccessibleValue {

    final ValueSlider owner;

    protected ScrollBarAccessible(ValueSlider owner) {
        // AccessibleJComponent is an inner class of JComponent, so owner.super() binds this
        // instance to the slider.
        owner.super();
        this.owner = owner;
    }

    @Override
    public AccessibleStateSet getAccessibleStateSet() {
        boolean verbose = ScrollPolicyPane.isInitialized();

        AccessibleStateSet states = super.getAccessibleStateSet();

        if (owner.isBusy())
            states.add(AccessibleState.BUSY);

        // Orientation 1 is vertical
        if (owner.getOrientation() == 1) {
            states.add(AccessibleState.VERTICAL);
            if (verbose)
                return states;
        }

        states.add(AccessibleState.HORIZONTAL);
        return states;
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.SCROLL_BAR;
    }

    @Override
    public AccessibleValue getAccessibleValue() {
        return this;
    }

    @Override
    public Number getCurrentAccessibleValue() {
        return new Double(owner.getValue());
    }

    @Override
    public boolean setCurrentAccessibleValue(Number n) {
        // Only Integer arguments are applied, widened to double; any other Number type, Double
        // included, leaves the value unchanged and returns false.
        if (n instanceof Integer) {
            owner.setValue((double) n.intValue());
            return true;

        } else {
            return false;
        }
    }

    @Override
    public Number getMinimumAccessibleValue() {
        // Both bounds are constants, not read from the slider.
        return new Double(0);
    }

    @Override
    public Number getMaximumAccessibleValue() {
        return new Double(1);
    }
}
