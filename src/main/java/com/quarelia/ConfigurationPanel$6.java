package com.quarelia;

import com.quarelia.util.ThreadLocalFormat;

class ConfigurationPanel$6 extends RememberingDropDown
{
    final ConfigurationPanel panel;
    
    ConfigurationPanel$6(final ConfigurationPanel panel, final String comboBoxProperty, final int size, final ThreadLocalFormat format, final String name) {
        this.panel = panel;
        super(comboBoxProperty, size, format, name);
    }
    
    @Override
    protected void onReset() {
        this.panel.reloadItems();
    }
    
}
