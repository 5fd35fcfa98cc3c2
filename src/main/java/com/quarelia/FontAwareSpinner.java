/*
 * A JSpinner whose font is managed by a lazily created FontSettings2 helper: font setters are
 * routed to the helper, and the real Swing font is set through applyFont6. After a look-and-feel
 * update the font is re-synced from the helper, and the preferred size is passed to
 * InputModeManager before it is returned.
 */
package com.quarelia;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JSpinner;
import javax.swing.SpinnerModel;

public class FontAwareSpinner  extends JSpinner implements FontHolder 
{

    public FontAwareSpinner()
    {
    }

    public FontAwareSpinner(final SpinnerModel model)
    {
        super(model);
    }

    @Override
    public Dimension getPreferredSize()
    {
        final Dimension size = super.getPreferredSize();
        // ensureSize receives the same Dimension object that is returned, so any change it makes
        // reaches the caller.
        InputModeManager.INSTANCE.ensureSize(this, size);
        return size;
    }

    @Override
    public void updateUI()
    {
        super.updateUI();
        reset11();
        setBold(InputDevice.MOUSE.getSettings().isEnabled());
    }

    @Override
    public void setBold(final boolean bold)
    {
    }

    @Override
    public void reset11() 
    {
        final Font font = getFontSettings().getFont3();
        // Skips the Swing font change when the helper's font already equals the current one.
        if (com.quarelia.util.ValueUtils.equalObjects(font, getFont()))
            return;
        applyFont6(font);
    }

    @Override
    public FontSettings2 getFontSettings()
    {
        if (fontHelper == null)
            fontHelper = new FontSettings2(this);
        return fontHelper;
    }
    
    @Override
    public final void setFont(final Font x) {
        getFontSettings().setFont(x);
    }

    @Override
    public final void applyFont(final Font font) {
        getFontSettings().applyFont(font);
    }

    @Override
    public void setFontStyle(final int style) {
        getFontSettings().setFontStyle(style);
    }

    @Override
    public void setFontSize(final float size) {
        getFontSettings().setScaledFontSize(size);
    }

    @Override
    public void setFontSize(final int size, final float scale) {
        getFontSettings().setStyleAndSize(size, scale);
    }

    /**
     * Calls JSpinner's setFont directly, bypassing the final override that would route the font
     * back into the helper.
     */
    protected void applyFont6(final Font font) {
        super.setFont(font);
    }

    private FontSettings2 fontHelper;

}
