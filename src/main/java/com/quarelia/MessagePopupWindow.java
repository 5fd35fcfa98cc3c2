package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.Timer;

/**
 * A message shown in a small window at the bottom of its parent window, that
 * closes itself after a few seconds.
 */
class MessagePopupWindow implements MessagePopup {

	/** How long a message shows, in milliseconds. */
	private static final int SHOW_TIME = 4000;

	private final Window parent;

	private final String message;

	private final ModeKind level;

	private JWindow window;

	private Timer timer;

	MessagePopupWindow(Window parent, String message, ModeKind level) {
		this.parent = parent;
		this.message = message;
		this.level = level;
	}

	@Override
	public void start() {
		stop();
		this.window = new JWindow(this.parent);
		JPanel content = new JPanel(new BorderLayout());
		content.setBackground(new Color(0xFF, 0xFB, 0xE6));
		content.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY),
				BorderFactory.createEmptyBorder(6, 10, 6, 10)));
		content.add(new JLabel(this.message), BorderLayout.CENTER);
		this.window.setContentPane(content);
		this.window.pack();
		this.window.setLocation(locationFor(this.window.getSize()));
		this.window.setVisible(true);
		this.timer = new Timer(this.level == ModeKind.DEV ? SHOW_TIME * 2 : SHOW_TIME, e -> stop());
		this.timer.setRepeats(false);
		this.timer.start();
	}

	/** At the bottom of the parent window, centred; at the bottom of the screen where there is no parent. */
	private Point locationFor(Dimension size) {
		Rectangle bounds = this.parent != null && this.parent.isShowing() ? this.parent.getBounds()
				: new Rectangle(java.awt.Toolkit.getDefaultToolkit().getScreenSize());
		return new Point(bounds.x + (bounds.width - size.width) / 2, bounds.y + bounds.height - size.height - 40);
	}

	@Override
	public void stop() {
		if (this.timer != null) {
			this.timer.stop();
			this.timer = null;
		}
		if (this.window != null) {
			this.window.dispose();
			this.window = null;
		}
	}
}
