package com.quarelia;

import com.quarelia.util.ThreadLocalFormat;

class ConfigurationPanel$6 extends RememberingDropDown
{
    final ConfigurationPanel panel;
    
    ConfigurationPanel$6(final ConfigurationPanel panel, final String comboBoxProperty, final int size, final ThreadLocalFormat format, final String name) {
        super(comboBoxProperty, size, format, name);
        this.panel = panel;
    }
    
    @Override
    protected void onReset() {
        this.panel.reloadItems();
    }
    
}
