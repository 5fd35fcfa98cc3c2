/*
 * Calls pack() on the FuzzyMatch frame after the base class has handled each check-box change in
 * the list.
 */
package com.quarelia.pub;

import com.quarelia.CheckBoxListPanel;

class AutoPackWindow extends CheckBoxListPanel {
    
    final FuzzyMatch frame;

    AutoPackWindow(FuzzyMatch _frame) {
        frame = _frame;
    }

    @Override
    protected void updateAfterChange(String _key, boolean _selected) {
        super.updateAfterChange(_key, _selected);
        frame.pack();
    }

}
