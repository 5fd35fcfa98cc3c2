/*
 * Swing radio button whose font is managed by a lazily created FontSettings2 helper. The helper
 * receives all public font changes, while applyFont4 hands the result to the plain JRadioButton
 * setter. After each look-and-feel change, updateUI resyncs the font from the helper's preferred
 * font. Preferred size is passed through InputModeManager. A static flag, with several alias
 * accessors, holds one on/off state shared by every instance.
 */
package com.quarelia;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JRadioButton;

import com.quarelia.util.ValueUtils;

public class FontAwareRadioButton extends JRadioButton implements FontHolder {
    public FontAwareRadioButton() {
        super();
    }

    public FontAwareRadioButton(String label) {
        super(label);
    }

    public FontAwareRadioButton(String label, boolean selected) {
        super(label, selected);
    }

    public void applyTheme() {
        ComponentUtil.applyTheme(this);
    }

    /**
     * The super size is handed to ensureSize, and that same Dimension object is returned, so any
     * change ensureSize makes to it is what callers receive.
     */
    public Dimension getPreferredSize() {
        final Dimension size = super.getPreferredSize();
        InputModeManager.INSTANCE.ensureSize(this, size);
        return size;
    }

    /**
     * The Swing constructor calls updateUI before this class's fields are set. fontHelper has no
     * initializer, so the helper that getFontSettings creates during that call survives
     * construction.
     */
    public void updateUI() {
        super.updateUI();
        reset11();
        setBold(InputDevice.MOUSE.getSettings().isEnabled());
    }

    public void setBold(boolean on) {
    }

    /**
     * Applies the helper's preferred font only when it differs from the current one, which avoids
     * a redundant setFont after every updateUI.
     */
    public void reset11() {
        final Font pref = this.getFontSettings().getFont3();
        if (ValueUtils.equalObjects(pref, getFont())) return;
        applyFont4(pref);
    }

    public FontSettings2 getFontSettings() {
        if (fontHelper == null) fontHelper = new FontSettings2(this);
        return fontHelper;
    }

    /**
     * Font setters are final and go through FontSettings2. Only applyFont4 reaches
     * JRadioButton.setFont directly.
     */
    public final void setFont(Font font) {
        getFontSettings().setFont(font);
    }

    public final void applyFont(Font font) {
        getFontSettings().applyFont(font);
    }

    public void setFontStyle(int style) {
        this.getFontSettings().setFontStyle(style);
    }

    public void setFontSize(final float amount) {
        this.getFontSettings().setScaledFontSize(amount);
    }

    public void setFontSize(int style, float amount) {
        this.getFontSettings().setStyleAndSize(style, amount);
    }

    protected void applyFont4(Font font) {
        super.setFont(font);
    }
    /**
     * Created on the first call to getFontSettings, never in a constructor.
     */
    private FontSettings2 fontHelper;

    public static void setGlobalEnabled(boolean on) {
        globalEnabled = on;
    }

    public static boolean getGlobalEnabled() {
        return globalEnabled;
    }

    public static boolean isGlobalDisabled() {
        return !getGlobalEnabled();
    }

    /** The same as {@link #getGlobalEnabled()}. */
    public static boolean getState() {
        return getGlobalEnabled();
    }

    /** The same as {@link #setGlobalEnabled(boolean)}. */
    public static void setState(boolean on) {
        setGlobalEnabled(on);
    }
    /**
     * Static, so one value is shared by all instances; it is false until set.
     */
    private static boolean globalEnabled;

    static {
        if (getGlobalEnabled()) setGlobalEnabled(true);
    }
}
