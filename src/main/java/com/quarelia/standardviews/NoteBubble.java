/*
 * An icon button with a tooltip that uses button style 2 and a pale yellow, partly transparent
 * base color.
 */
package com.quarelia.standardviews;

import com.quarelia.FontAwareButton;

import java.awt.Color;

import javax.swing.Icon;

@SuppressWarnings("serial")
class NoteBubble extends FontAwareButton {

    NoteBubble(Icon icon, String tooltip) {
        this.setIcon(icon);
        this.setToolTipText(tooltip);
        setButtonStyle(2);
    }

    @Override
    protected Color getBaseColor() {
        // An alpha of 200 out of 255 lets the background show through slightly; a new Color is
        // built on each call.
        return new Color(255,255,200,200);
    }
}
