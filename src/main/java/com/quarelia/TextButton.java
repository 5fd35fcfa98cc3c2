/*
 * A menu item that consumes mouse-wheel events and routes font changes through a FontSettings2
 * made on first use. The public font setters hand off to that object. setFontDirect calls Swing's
 * own setFont, which the overridden final setFont no longer reaches. reset11 uses it to apply the
 * settings' font only when that font differs from the current one.
 */
package com.quarelia;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;

import com.quarelia.util.ValueUtils;

public class TextButton extends JMenuItem implements FontHolder, MouseWheelListener {

	private FontSettings2 fontState;

	public TextButton() {
		enableEvents(AWTEvent.MOUSE_WHEEL_EVENT_MASK);
		addMouseWheelListener(this);
	}

	public TextButton(Icon i) {
		super(i);
	}

	public TextButton(Action a) {
		super(a);
		enableEvents(AWTEvent.MOUSE_WHEEL_EVENT_MASK);
		addMouseWheelListener(this);
	}

	public TextButton(String text) {
		super(text);
		enableEvents(AWTEvent.MOUSE_WHEEL_EVENT_MASK);
		addMouseWheelListener(this);
	}

	public TextButton(String text, Icon i) {
		super(text, i);
		enableEvents(AWTEvent.MOUSE_WHEEL_EVENT_MASK);
		addMouseWheelListener(this);
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		e.consume();
	}

	public void applyStyle() {
		ComponentUtil.applyStyle(this);
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		// The Dimension is passed to InputModeManager and then returned, so any change made to it
		// in place becomes the preferred size.
		InputModeManager.INSTANCE.ensureSize(this, size);
		return size;
	}

	@Override
	public void updateUI() {
		// JMenuItem's constructor calls updateUI before this class's constructor body runs, so
		// reset11 relies on getFontSettings creating the settings on demand.
		super.updateUI();
		reset11();
		setBold(InputDevice.MOUSE.getSettings().isEnabled());
	}

	@Override
	public void setBold(boolean b) {

	}

	@Override
	public void reset11() {
		Font f = getFontSettings().getFont3();
		// Returning on an equal font leaves the component untouched.
		if (ValueUtils.equalObjects(f, getFont()))
			return;
		setFontDirect(f);
	}

	@Override
	public FontSettings2 getFontSettings() {
		if (fontState == null)
			fontState = new FontSettings2(this);
		return fontState;
	}

	@Override
	public final void setFont(Font font) {
		getFontSettings().setFont(font);
	}

	@Override
	public final void applyFont(Font font) {
		getFontSettings().applyFont(font);
	}

	@Override
	public void setFontStyle(int bitMask) {
		getFontSettings().setFontStyle(bitMask);
	}

	@Override
	public void setFontSize(float size) {
		getFontSettings().setScaledFontSize(size);
	}

	@Override
	public void setFontSize(int size, float scaleSize) {
		getFontSettings().setStyleAndSize(size, scaleSize);
	}

	protected void setFontDirect(Font font) {
		super.setFont(font);
	}

	private static String[] strings;

	public static void setStrings(String[] v) {
		TextButton.strings = v;
	}

	public static String[] getStrings() {
		return TextButton.strings;
	}

	static {
		if (getStrings() != null)
			setStrings(new String[3]);
	}
}
