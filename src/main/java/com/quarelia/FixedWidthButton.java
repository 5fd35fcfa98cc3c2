/*
 * Styled button that keeps the superclass's preferred height but always reports a preferred width
 * of 130.
 */
package com.quarelia;

import java.awt.Dimension;

class FixedWidthButton extends StyledButton {

    final AdvancedFieldRow afr;

    FixedWidthButton(final AdvancedFieldRow afr) {
        this.afr = afr;
    }

    @Override
    public Dimension getPreferredSize() {
        final Dimension ret = super.getPreferredSize();
        ret.width = 130;
        return ret;
    }
}
