/*
 * Label-like styled button built from an ActionBase whose colour drives the text colour. The
 * constructors chain down to one that applies base styling, a pale bluish border, margins,
 * centring and the link colour, then calls updateColors. setBorderColor also records the colour,
 * so updateColors can restore it after the disabled state has replaced the border.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;

import javax.swing.SwingUtilities;

import com.quarelia.util.ColorUtil;
import com.quarelia.util.HsbColor;

public final class StyledLabel extends StyledButton {

    public final ActionBase style3;
    private Color baseColor = null;

    public StyledLabel(String text) {
        this(text, DialogConstants.labelColor);
    }

    public StyledLabel(String text, Color color) {
        this(new ActionBase(text, color, false, false));
    }

    public StyledLabel(ActionBase styleOverride) {
        super(styleOverride.label);
        this.style3 = styleOverride;

        this.applyBaseStyle();

        setBorderColor(new HsbColor(0.6111111f, 0.1f, 1f).toColor());
        setOpaque(false);
        setShadowColor(Color.WHITE);

        setMarginAll(4);
        setAlignmentX(Component.CENTER_ALIGNMENT);
        setIconPadding(5);
        setFilled(true);
        setLinkColor(DialogConstants.linkColor);

        this.updateColors();
    }

    /** Shows the text on the label, drawn in the label's style. */
    public void setStyledText(String text) {
        setText(text);
    }

    @Override
    public void setBorderColor(Color baseColor) {
        super.setBorderColor(baseColor);
        this.baseColor = baseColor;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // Widens the preferred size to at least the scaled value of 50, while the preferred height
        // is left as given.
        d.width = Math.max(d.width, UiScale.scaleDimension(50));
        return d;
    }

    @Override
    public void setEnabled(boolean newValue) {
        // Repeating the current state returns early, so colours are recomputed only on a real
        // change.
        if (newValue == this.isEnabled()) {
            return;
        }
        super.setEnabled(newValue);
        this.updateColors();
    }

    void updateColors() {
        if (this.isEnabled()) {
            final Window window = SwingUtilities.windowForComponent(this);
            // While the window is inactive, the style colour is interpolated with light grey at
            // 0.6 to dim the text.
            if (window != null && !window.isActive()) {
                this.setForeground(ColorUtil.interpolate(this.style3.color, Color.LIGHT_GRAY, 0.6f));
            } else {
                this.setForeground(this.style3.color);
            }
            // Restores the recorded border colour. This is done through super so that the recorded
            // value stays unchanged.
            if (this.baseColor != null) {
                super.setBorderColor(this.baseColor);
            }
            this.setAlphaScale(1);
        } else {
            this.setForeground(Color.GRAY);
            // The disabled border goes through super, so baseColor keeps the enabled colour for
            // when the label is enabled again.
            super.setBorderColor(new Color(0x00E4E4E4));
            this.setAlphaScale(1);
        }
    }

}
