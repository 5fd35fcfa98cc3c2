/*
 * Declares a holder of Swing components that reports their count and collection, alongside three
 * fixed state constants.
 */
package com.quarelia;

import java.util.Collection;

import javax.swing.JComponent;

public interface ComponentHolder5 {
    int STATE_ONE = 1;
    int STATE_TWO = 2;
    int STATE_THREE = 3;

    public int getComponentCount2();
    public Collection<JComponent> getComponents2();
}
