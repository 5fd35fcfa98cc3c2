package com.quarelia;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;

/**
 * A check box menu item whose font is managed through {@link FontSettings2}.
 */
public class StyledCheckBoxMenuItem extends JCheckBoxMenuItem implements FontHolder {

	/**
	 * Font state.
	 */
	private FontSettings2 fontState;
	
	private static boolean suppressed;
	static { if (isActive()) setSuppressed(true); }
	
	
	/**
	 * Public constructor.
	 */
	public StyledCheckBoxMenuItem() {
		super();
	}

	/**
	 * Public constructor.
	 */
	public StyledCheckBoxMenuItem(String text, boolean selected) {
		super(text, selected);
	}

	/**
	 * Public constructor.
	 */
	public StyledCheckBoxMenuItem(String text) {
		super(text);
	}

	/**
	 * Public constructor.
	 */
	public StyledCheckBoxMenuItem(String text, Icon icon) {
		super(text, icon);
	}

	/**
	 * Public constructor.
	 */
	public StyledCheckBoxMenuItem(String text, Icon icon, boolean selected) {
		super(text, icon, selected);
	}

	/**
	 * Apply theme properties.
	 */
	public void applyTheme() {
		ComponentUtil.applyTheme(this);
	}
	
	/**
	 * @see JCheckBoxMenuItem#getPreferredSize()
	 */
	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		InputModeManager.INSTANCE.ensureSize(this, size);
		return size;
	}

	/**
	 * @see JCheckBoxMenuItem#updateUI()
	 */
	@Override
	public void updateUI() {
		super.updateUI();
		
		// reapply the stored font, then the bold state of the mouse input mode:
		reset11();
		setBold(InputDevice.MOUSE.getSettings().isEnabled());
	}

	/**
	 * Does nothing here; subclasses that depend on the input mode override it.
	 */
	@Override
	public void setBold(boolean isBold) {
		;
	}
	
	/**
	 * @see FontHolder#reset11()
	 */
	@Override
	public void reset11() {
		Font font = getFontSettings().getFont3();
		if (com.quarelia.util.ValueUtils.equalObjects(font, getFont())) return;
		setBaseFont(font);
	}
	
	/**
	 * @see FontHolder#getFontSettings()
	 */
	@Override
	public FontSettings2 getFontSettings() {
		if (fontState == null) fontState = new FontSettings2(this);
		return fontState;
	}

	/**
	 * @see FontHolder#setFont(Font)
	 */
	@Override
	public final void setFont(Font font) {
		getFontSettings().setFont(font);
	}

	/**
	 * @see FontHolder#applyFont(Font)
	 */
	@Override
	public final void applyFont(Font font) {
		getFontSettings().applyFont(font);
	}

	/**
	 * @see FontHolder#setFontStyle(int)
	 */
	@Override
	public void setFontStyle(int style) {
		getFontSettings().setFontStyle(style);
	}

	/**
	 * @see FontHolder#setFontSize(float)
	 */
	@Override
	public void setFontSize(float sizeScale) {
		getFontSettings().setScaledFontSize(sizeScale);
	}
	
	/**
	 * @see FontHolder#setFontSize(int, float)
	 */
	@Override
	public void setFontSize(int style, float size) {
		getFontSettings().setStyleAndSize(style, size);
	}

	/**
	 * Sets the font on the underlying menu item.
	 */
	protected void setBaseFont(Font font) {
		super.setFont(font);
	}

	/**
	 * Sets the shared suppression flag.
	 */
	public static void setSuppressed(boolean newValue) {
		suppressed = newValue;
	}	
	
	public static boolean isSuppressed() {
		return suppressed;
	}
	
	/**
	 * @return <code>true</code> unless suppressed.
	 */
	@SuppressWarnings("unused")
	public static boolean isActive() {
		return (! (isSuppressed()));
	}
}
