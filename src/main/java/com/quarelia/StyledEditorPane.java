/*
 * A JEditorPane whose font changes all go through a lazily created FontSettings2, and which
 * reapplies that helper's font after every look-and-feel update. Each constructor registers the
 * pane with ComponentUtil. A static mode selects the size offset.
 */
package com.quarelia;

import com.quarelia.util.ValueUtils;

import java.awt.Dimension;
import java.awt.Font;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;

public class StyledEditorPane extends JEditorPane implements FontHolder {

	private FontSettings2 fontHelper;

	static {
		if (getMode() != 0) {
			setMode(83);
		}
	}

	public StyledEditorPane() {
		ComponentUtil.register(this);
	}

	public StyledEditorPane(final String type, final String text) {
		super(type, text);
		ComponentUtil.register(this);
	}

	public StyledEditorPane(final String url) throws IOException {
		super(url);
		ComponentUtil.register(this);
	}

	public StyledEditorPane(final URL initialPage) throws IOException {
		super(initialPage);
		ComponentUtil.register(this);
	}

	@Override
	public Dimension getPreferredSize() {
		final Dimension size = super.getPreferredSize();
		// ensureSize receives the Dimension from super and can only adjust it in place, since its
		// return value is not used.
		InputModeManager.INSTANCE.ensureSize(this, size);
		return size;
	}

	@Override
	public void updateUI() {

		super.updateUI();

		// Runs after super.updateUI so that the helper's font replaces any font the new UI
		// installed.
		reset11();

		setBold(InputDevice.MOUSE.getSettings().isEnabled());

	}

	@Override
	public void setBold(final boolean b) {
	}

	@Override
	public void reset11() {
		final Font f = getFontSettings().getFont3();
		// Returning early on an equal font avoids a needless super.setFont call.
		if (ValueUtils.equalObjects(f, getFont())) {
			return;
		}
		setFontInternal(f);
	}

	@Override
	public FontSettings2 getFontSettings() {
		// The helper is created on first use, not in a field initializer, so a call made while the
		// superclass constructor runs still finds a helper, and that helper is then kept.
		if (fontHelper == null) {
			fontHelper = new FontSettings2(this);
		}
		return fontHelper;
	}

	@Override
	public final void setFont(final Font font) {
		getFontSettings().setFont(font);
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
	public void setFontSize(final int style, final float size) {
		getFontSettings().setStyleAndSize(style, size);
	}

	/**
	 * This is the only route here to JEditorPane.setFont, because the public setFont is final and
	 * delegates to the helper.
	 */
	protected void setFontInternal(final Font f) {
		super.setFont(f);
	}

	private static int mode;


	public static void setMode(final int mode) {
		StyledEditorPane.mode = mode;
	}


	public static int getMode() {
		return mode;
	}


	public static int getSizeOffset() {
		// Mode 0 gives an offset of 12; any other mode gives 0.
		if (getMode() == 0) {
			return 12;
		}
		return 0;
	}

}
