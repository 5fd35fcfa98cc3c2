/*
 * Boolean toggle whose computed value always comes from the owning menus' resolveEnabled, read
 * each time computeValue runs. Every other constructor argument is passed unchanged to
 * BooleanToggle.
 */
package com.quarelia.standardviews;

import com.quarelia.BooleanToggle;
import com.quarelia.OptionValue;
import com.quarelia.PanelSource;
import com.quarelia.pub.SessionView;

class OwnedEntry extends BooleanToggle {
    final StandardViewMenus owner;
    
    OwnedEntry(final StandardViewMenus owner, final OptionValue optionValue, final SessionView sessionView, final PanelSource panelSource, final Boolean b, final String s, final String s2, final boolean b2) {
        super(optionValue, sessionView, panelSource, b, s, s2, b2);
        this.owner = owner;
    }
    
    @Override
    protected boolean computeValue() {
        return this.owner.resolveEnabled();
    }
}
