/*
 * A remembering drop-down bound to a configuration panel, so that resetting it makes the panel
 * reload its item lists.
 */
package com.quarelia;

import com.quarelia.util.ThreadLocalFormat;

class ConfigurationDropDown extends RememberingDropDown
{
    final ConfigurationPanel panel;
    
    ConfigurationDropDown(final ConfigurationPanel panel, final String comboBoxProperty, final int size, final ThreadLocalFormat format, final String name) {
        super(comboBoxProperty, size, format, name);
        this.panel = panel;
    }
    
    /**
     * The reset is left to the panel that owns this drop-down.
     */
    @Override
    protected void onReset() {
        this.panel.reloadItems();
    }
    
}
