/*
 * A JTextField whose constructors each register the new instance with Dialogs, and which skips
 * nested paint calls through PaintGuard. It also keeps a static, settable array of beans.
 */
package com.quarelia;

import java.awt.Graphics;

import javax.swing.JTextField;
import javax.swing.text.Document;

import com.quarelia.bean.Bean;

public class TrackedTextField
		extends JTextField {

	@Override
	public void paint(Graphics graphics) { boolean M = PaintGuard.isPainting();
		if (M) {
			return;
		}
		boolean was = PaintGuard.setPainting(true);
		try {
			super.paint(graphics);
		} finally {
			PaintGuard.setPainting(was);
		}
	}public TrackedTextField() {
		super();
		Dialogs.register(this);
	}public TrackedTextField(String text) {
		super(text);
		Dialogs.register(this);
	}public TrackedTextField(int columns) {
		super(columns);
		Dialogs.register(this);
	}public TrackedTextField(String text, int columns) {
		super(text, columns);
		Dialogs.register(this);
	}public TrackedTextField(Document doc, String text, int columns) {
		super(doc, text, columns);
		Dialogs.register(this);
	}private static Bean[] beans;
	static {
		if (getBeans() != null) {
			setBeans(new Bean[5]);
		}
	}public static void setBeans(Bean[] newBeans) {
		beans = newBeans;
	}public static Bean[] getBeans() {
		return beans;
	}
}
