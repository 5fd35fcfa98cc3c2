/*
 * A Swing label whose font changes go through a lazily created FontSettings2 helper instead of
 * straight to JLabel. The public font setters delegate to that helper. reset11 pushes the helper's
 * font onto the component through setFontRaw, which is JLabel's own setFont. updateUI reapplies
 * that font after each look-and-feel change, and getPreferredSize lets InputModeManager adjust the
 * computed size. A static string array is shared by all instances through its getter and setter.
 */
package com.quarelia;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;

import com.quarelia.util.IconLoader;
import com.quarelia.util.ValueUtils;

public class BaseLabel extends JLabel implements FontHolder, LabelBase {

    private FontSettings2 fontManager;
    /**
     * Shared by every instance; the static block fills it with an empty two-slot array only when
     * nothing has set it yet.
     */
    private static String[] strings;
    static {
        if (getStrings() == null) {
            setStrings(new String[0x2]);
        }
    }

    public BaseLabel() {
        super();
    }

    public BaseLabel(final String text) {
        super(text);
    }

    public BaseLabel(final Icon icon) {
        super(icon);
    }

    public BaseLabel(final String text, final int horizontalAlignment) {
        super(text, horizontalAlignment);
    }

    public BaseLabel(final Icon icon, final int horizontalAlignment) {
        super(icon, horizontalAlignment);
    }

    public BaseLabel(final String text, final Icon icon) {
        // Alignment 0 is SwingConstants.CENTER, the same default JLabel uses.
        this(text, icon, 0);
    }

    public BaseLabel(final String text, final Icon icon, final int horizontalAlignment) {
        super(text, icon, horizontalAlignment);
    }

    public BaseLabel(final String text, final String iconName) {
        // Looks the icon up by name through IconLoader, then centres it like the text-and-icon
        // constructor.
        this(text, IconLoader.loadIcon(iconName), 0);
    }

    public BaseLabel(final String text, final String iconName, final int horizontalAlignment) {
        this(text, IconLoader.loadIcon(iconName), horizontalAlignment);
    }

    @Override
    public Dimension getPreferredSize() {
        final Dimension size = super.getPreferredSize();
        // JLabel's Dimension is handed to InputModeManager and then returned as the same object,
        // so any change ensureSize makes to it in place is what callers see.
        InputModeManager.INSTANCE.ensureSize(this, size);
        return size;
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // super.updateUI may install the look-and-feel font, so the helper's font is pushed back
        // afterwards; setBold is empty here, so only subclasses act on the mouse setting.
        this.reset11();
        this.setBold(InputDevice.MOUSE.getSettings().isEnabled());
    }

    @Override
    public void setBold(final boolean value) {
    }

    @Override
    public void reset11() {
        final Font newFont = this.getFontSettings().getFont3();
        // When the helper's font already equals the current one, JLabel's setFont is not called
        // again.
        if (ValueUtils.equalObjects(newFont, this.getFont())) {
            return;
        }
        this.setFontRaw(newFont);
    }

    @Override
    public FontSettings2 getFontSettings() {
        // Created on first use because JLabel's constructor calls updateUI, and so this method,
        // before the subclass constructor body runs.
        if (this.fontManager == null) {
            this.fontManager = new FontSettings2(this);
        }
        return this.fontManager;
    }

    @Override
    public final void setFont(final Font font) {
        // Final so subclasses cannot bypass the helper; setFontRaw is the route to JLabel's own
        // setFont.
        this.getFontSettings().setFont(font);
    }

    /** Sets the label's font (as {@link #setFont(Font)}). */
    public void setLabelFont(final Font font) {
        setFont(font);
    }

    @Override
    public final void applyFont(final Font font) {
        this.getFontSettings().applyFont(font);
    }

    @Override
    public void setFontStyle(final int fontStyle) {
        this.getFontSettings().setFontStyle(fontStyle);
    }

    @Override
    public void setFontSize(final float fontSize) {
        // The names cross over: this calls the helper's setScaledFontSize, while setFontScale
        // below calls the helper's setFontSize.
        this.getFontSettings().setScaledFontSize(fontSize);
    }

    /**
     * Set the size of the text relative to the normal size.
     */
    public void setFontScale(final float scale) {
        this.getFontSettings().setFontSize(scale);
    }

    @Override
    public void setFontSize(final int fontStyle, final float fontSize) {
        this.getFontSettings().setStyleAndSize(fontStyle, fontSize);
    }

    protected void setFontRaw(final Font font) {
        // Sets JLabel's font directly without going through the helper; reset11 uses it, and
        // subclasses may too.
        super.setFont(font);
    }

    public static void setStrings(final String[] strings) {
        BaseLabel.strings = strings;
    }

    public static String[] getStrings() {
        return BaseLabel.strings;
    }

}
