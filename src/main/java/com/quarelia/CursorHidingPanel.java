package com.quarelia;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.Timer;

import com.quarelia.bean.Bean;

/**
 * A panel that hides the mouse pointer over its content once the pointer has rested for a while; a move, a press or
 * a drag shows it again (CursorMouseListener). A click goes on in the panel's mode, a key code of the direction
 * (KeyEvent.VK_LEFT, VK_RIGHT).
 */
public class CursorHidingPanel extends JPanel {

	/** How long the pointer rests before it is hidden, in milliseconds. */
	private static final int HIDE_DELAY = 2000;

	/** What the panel shows; while it is busy, the pointer's moves are not handed on. */
	public interface Content {
		boolean isBusy();
	}

	Content content;

	/** Hides the pointer when it fires; each move of the pointer starts it again. */
	final Timer showTimer = new Timer(HIDE_DELAY, e -> hideCursor());

	/** The panel's mode: the key code of the direction it goes in. */
	int lastMode;

	private static Bean[] beans;

	public CursorHidingPanel(Content content) {
		this.content = content;
		showTimer.setRepeats(false);
	}

	public static Bean[] getBeans() {
		return beans;
	}

	void showCursor() {
		setCursor(Cursor.getDefaultCursor());
	}

	void hideCursor() {
		setCursor(Toolkit.getDefaultToolkit().createCustomCursor(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB), new Point(0, 0), ""));
	}

	void changeMode(int mode) {
		lastMode = mode;
	}
}
