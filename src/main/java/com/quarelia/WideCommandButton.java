/*
 * Command button that reports a preferred width of 130 while keeping CommandButton's preferred
 * height. It also keeps a reference to the ButtonItemRow passed in.
 */
package com.quarelia;

import java.awt.Dimension;

/** Command button with a fixed preferred width */
class WideCommandButton extends CommandButton {

    final ButtonItemRow fl;

    WideCommandButton(final ButtonItemRow fl,final String path,final MenuCallbacks handler) {
        super(path,handler);
        this.fl = fl;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension ret = super.getPreferredSize();
        ret.width = 130;
        return ret;
    }
    
}
