/*
 * Pairs a Swing component with the layout constraint it is added under, and compares such pairs.
 * Equality and hashing look only at the component's identity, so two pairs for the same component
 * are equal whatever their values. matchesValue then compares the values, and accepts a
 * GridBagConstraints on one side and a String on the other by parsing the String through
 * FlowLayout2. addToContainerAt passes the pair to ComponentUtil.addComponent.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Locales;
import com.quarelia.util.ValueUtils;

class ComponentConstraint {

    final Component component;
    /**
     * Constraint passed to the container when the component is added. It may be null, a String, a
     * GridBagConstraints or some other object.
     */
    Object value;

    ComponentConstraint(Component component) {
        this.component = component;
    }

    ComponentConstraint(Component component, Object value) {
        this(component);
        this.value = value;
    }

    /**
     * Compares by component reference only and ignores value; hashCode uses the component's
     * identity hash so that it agrees with this.
     */
    public boolean equals(Object object) {
        if (!(object instanceof ComponentConstraint)) return false;
        if (((ComponentConstraint) object).component != component) return false;
        return true;
    }

    public int hashCode() {
        return System.identityHashCode(component);
    }

    public String toString() {
        return component.getClass().getSimpleName() + ""
                + Integer.toHexString(System.identityHashCode(component)).toUpperCase(Locales.INVARIANT)
                + ""
                + describeValue(value);
    }

    /**
     * Nulls and Strings are appended as they are, GridBagConstraints go through
     * FlowLayout2.describeConstraints, and any other value is shown as its simple class name
     * followed by its own toString.
     */
    private static String describeValue(Object value) {
        if (value == null || value instanceof String)   return "" + value;
        if (value instanceof GridBagConstraints)   return strings[2] + FlowLayout2.describeConstraints((GridBagConstraints) value);
        return value.getClass().getSimpleName() + "" + value;

    }

    /**
     * Checks in this order: same component, equal values by ValueUtils.equalObjects, two
     * GridBagConstraints by FlowLayout2.constraintsEqual, then a GridBagConstraints against a
     * String parsed into one. Any other mix of value types yields false.
     */
    boolean matchesValue(ComponentConstraint that, boolean exceptionOnFail) {
        if (!equals(that)) {
            // When exceptionOnFail is set, a component mismatch is printed to standard error, and
            // the method still returns false.
            if (exceptionOnFail)    System.err.println(strings[0]);
            return false;
        }

        if (ValueUtils.equalObjects(this.value, that.value)) return true;

        // two gridbagconstraints

        if (this.value instanceof GridBagConstraints && that.value instanceof GridBagConstraints) {
            return FlowLayout2.constraintsEqual((GridBagConstraints) this.value, (GridBagConstraints) that.value, exceptionOnFail);
        }

        try {
            // gridbagconstraints and String

            if (this.value instanceof GridBagConstraints && that.value instanceof String) {
                GridBagConstraints constraintsThat = FlowLayout2.parseConstraints(that.value);
                return FlowLayout2.constraintsEqual((GridBagConstraints) this.value, constraintsThat, exceptionOnFail);
            }

            if (this.value instanceof String && that.value instanceof GridBagConstraints) {
                GridBagConstraints constraintsThis = FlowLayout2.parseConstraints(this.value);
                return FlowLayout2.constraintsEqual(constraintsThis, (GridBagConstraints) that.value, exceptionOnFail);
            }
        } catch (IllegalArgumentException ex) {
            // A String that fails to parse raises IllegalArgumentException. It is reported as
            // recoverable, and the match falls through to false.
            ErrorReporter2.reportRecoverable(strings[1] + that.value + "", ex);
        }

        return false;
    }

    private void addToContainer(Container container) {
        addToContainerAt(-1, container);
    }

    private void addToContainerAt(int zOrder, Container container) {
        // Positions past the last index become -1, the value addToContainer uses when no position
        // is given. Example: with 3 children, zOrder 3 or 7 becomes -1, while 2 is kept.
        if (zOrder >= container.getComponentCount())    zOrder = -1;
        ComponentUtil.addComponent(container, component, value, zOrder);
    }

    private static final String[] strings;

    static {
        // Fills up to three slots, read by matchesValue, its error report and describeValue. The
        // first segment is 19 characters long, and each later one is preceded by a character
        // giving its length; each character is XORed with a key chosen by its index modulo 7.
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int segmentLength = 19;
        int position = -1;

        // each segment is preceded by its length, except the first one
        if (packed.length() > 0) while (true) {
            position++;
            char[] passcode = packed.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int noise;
                switch (index % 7) {
                    case 0:
                        noise = 9;
                        break;
                    case 1:
                        noise = 2;
                        break;
                    case 2:
                        noise = 122;
                        break;
                    case 3:
                        noise = 51;
                        break;
                    case 4:
                        noise = 16;
                        break;
                    case 5:
                        noise = 92;
                        break;
                    default:
                        noise = 30;
                        break;
                }
                passcode[index] = (char) (passcode[index] ^ (8 ^ noise));
                index++;
            } while (index < passcode.length);

            decoded[count++] = new String(passcode).intern();
            if ((position += segmentLength) < packedLength) {
                segmentLength = packed.charAt(position);
            } else {
                break;
            }
        }

        strings = decoded;
    }

}
