/*
 * Maps components to integer positions and back, with a refresh hook.
 */
package com.quarelia;

import java.awt.Component;

public interface ComponentIndex {

    int indexOf(Component w);

    Component getWindow(int index);

    void refresh();
}
