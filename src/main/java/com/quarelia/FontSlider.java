/*
 * A JSlider whose painting can be faded by an opacity value and whose font is managed by a lazily
 * created FontSettings2. Every public font setter goes to that object rather than to the slider,
 * and reset11 applies the settings' font through setFontSuper. A static flag shared by all
 * instances is given a fixed value at class load if it is still zero, and computeDefault reads it.
 */
package com.quarelia;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JSlider;

import com.quarelia.util.ValueUtils;

@SuppressWarnings("serial")
public class FontSlider extends JSlider implements FontHolder {

	/**
	 * When true, getMinimumSize reports the preferred size, so layouts cannot shrink the slider
	 * below it.
	 */
	private boolean preferredMinimum = false;

	/**
	 * Alpha used for SRC_OVER painting; AlphaComposite.getInstance rejects values outside 0 to 1,
	 * so paint would throw for them.
	 */
	private float opacity = 1;
	private FontSettings2 fontManager;

	private static int sharedFlag;

	static {
		if (getSharedFlag() == 0) {
			setSharedFlag(66);
		}
	}

	public FontSlider() {
		super();
	}

	public FontSlider(final int orientation, final int min, final int max) {
		super(orientation, min, max);
	}

	@Override
	public Dimension getMinimumSize() {
		if (this.preferredMinimum) {
			return this.getPreferredSize();
		} else {
			return super.getMinimumSize();
		}
	}

	public void setPreferredMinimum(final boolean preferredMinimum) {
		this.preferredMinimum = preferredMinimum;
	}

	public void setOpacity(final float opacity) {
		this.opacity = opacity;
	}

	public float getOpacity() {
		return this.opacity;
	}

	@Override
	public void paint(final Graphics g) {
		final Graphics2D g2d = (Graphics2D) g;
		// The composite is set on the passed Graphics, so everything super.paint draws is blended
		// with this opacity.
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, this.opacity));

		super.paint(g);
	}

	@Override
	public void updateUI() {
		super.updateUI();
		// A look-and-feel change may install its own font, so reset11 puts the managed font back.
		this.reset11();

		final boolean bold = InputDevice.MOUSE.getSettings().isEnabled();
		this.setBold(bold);
	}

	@Override
	public void setBold(final boolean bold) {
	}

	// BEGIN: font controller delegation

	@Override
	public void reset11() {
		final Font fd = this.getFontSettings().getFont3();
		// An equal font is skipped, which avoids a needless call to the superclass setFont.
		if (ValueUtils.equalObjects(fd, this.getFont())) {
			return;
		}
		this.setFontSuper(fd);
	}

	@Override
	public FontSettings2 getFontSettings() {
		if (this.fontManager == null) {
			this.fontManager = new FontSettings2(this);
		}
		return this.fontManager;
	}

	@Override
	public final void setFont(final Font font) {
		this.getFontSettings().setFont(font);
	}

	@Override
	public final void applyFont(final Font font) {
		this.getFontSettings().applyFont(font);
	}

	@Override
	public void setFontStyle(final int style) {
		this.getFontSettings().setFontStyle(style);
	}

	@Override
	public void setFontSize(final float size) {
		this.getFontSettings().setScaledFontSize(size);
	}

	@Override
	public void setFontSize(final int style, final float size) {
		this.getFontSettings().setStyleAndSize(style, size);
	}

	// END: font controller delegation

	protected void setFontSuper(final Font f) {
		super.setFont(f);
	}

	public static void setSharedFlag(final int sharedFlag) {
		FontSlider.sharedFlag = sharedFlag;
	}

	public static int getSharedFlag() {
		return sharedFlag;
	}

	/**
	 * Returns 65 only while the flag is zero; since the static block sets a nonzero value at load,
	 * this gives 0 unless setSharedFlag(0) is called later.
	 */
	public static int computeDefault() {
		if (getSharedFlag() == 0) {
			return 65;
		}

		return 0;
	}
}
