package com.quarelia;

import javax.swing.JComponent;

/**
 * Helper JComponent class, which holds a reference to its owner
 */
class ComponentHolder4 extends JComponent {

    final ComponentOwner owner;

    ComponentHolder4(ComponentOwner owner) {
        super();
        this.owner = owner;
    }

}
