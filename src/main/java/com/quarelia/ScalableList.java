/*
 * Provides a JList whose font changes all go through a lazily created FontSettings2 rather than
 * straight to the component. The setFont and applyFont calls delegate to those settings. reset11
 * reads the target font back from the settings and writes it to JList through applyFontDirectly,
 * but only when it differs from the current font. updateUI runs reset11 after each look-and-feel
 * refresh. getPreferredSize lets InputModeManager adjust the size object in place before returning
 * it.
 */
package com.quarelia;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JList;

import com.quarelia.util.ValueUtils;

public class ScalableList extends JList implements FontHolder {

    
    @Override
    public Dimension getPreferredSize() {
        Dimension preferredSize = super.getPreferredSize();
        InputModeManager.INSTANCE.ensureSize(this, preferredSize);
        return preferredSize;
    }
    
    @Override
    public void setBold(boolean useBold) {
    }
    
    @Override
    public void updateUI() {
        super.updateUI();
        reset11();
        // setBold has an empty body in this class, so this call has no effect here.
        setBold(InputDevice.MOUSE.getSettings().isEnabled());
    }


    /**
     * Applies our current font settings, if different from the current font.
     */
    @Override
    public void reset11() {
        Font targetFont = getFontSettings().getFont3();
        if (ValueUtils.equalObjects(targetFont, getFont())) {
            return;
        }
        applyFontDirectly(targetFont);
    }

    
    private FontSettings2 fontScaler;

    @Override
    public FontSettings2 getFontSettings() {
        // Created on first use because JList's constructor calls updateUI, which reaches this
        // method before subclass fields are set.
        if (fontScaler == null) {
            fontScaler = new FontSettings2(this);
        }
        return fontScaler;
    }

    /**
     * Passes the given font to our font settings.
     */
    @Override
	public final void setFont(Font font) {
        getFontSettings().setFont(font);
    }

    @Override
	public final void applyFont(Font aFont) {
        getFontSettings().applyFont(aFont);
    }

    @Override
    public void setFontStyle(int style) {
        getFontSettings().setFontStyle(style);
    }

    @Override
    public void setFontSize(float size) {
        getFontSettings().setScaledFontSize(size);
    }

    @Override
    public void setFontSize(int style, float size) {
        getFontSettings().setStyleAndSize(style, size);
    }

    /**
     * Applies the given font to this component's superclass. This takes no other actions.
     */
    protected void applyFontDirectly(Font font) {
        super.setFont(font);
    }
}
