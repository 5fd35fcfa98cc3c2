/*
 * Contract for objects that hand callers a list of Swing components.
 */
package com.quarelia;

import java.util.List;

import javax.swing.JComponent;

public interface ComponentProvider {

    public List<JComponent> getComponentList();
}
