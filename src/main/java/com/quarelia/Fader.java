/*
 * Fades a popup label in over 300 ms, holds it for a time picked from the text length, then fades
 * it out over 1500 ms. start sets opacity to zero, records the start time and runs a 10 ms Swing
 * timer. Each tick, actionPerformed works out the phase from the elapsed time and passes an eased
 * opacity to the subclass's setOpacity. stop halts the timer and clears
 * DialogMessages.currentDialog if it refers to this fader.
 */
package com.quarelia;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import com.quarelia.util.MathUtil;

abstract class Fader extends PopupLabel implements ActionListener {

	final long FADE_IN_MILLIS = 300;

	final long displayMillis;
	final long fadeOutMillis;
	long startTime;
	final Timer timer;
	final ModeKind mode;

	Fader(String text, ModeKind mode) {
		super(text);
		String[] args = DialogMessages.getFlags();
		timer = new Timer(10, this);
		this.mode = mode;

		// Shorter texts stay up for less time: 30 characters holds for 2000 ms and 90 characters
		// for 8000 ms, while without flags every text holds for 10000 ms.
		if (text.length() < 40 && args != null)
			displayMillis = 2000;
		else if (text.length() < 80 && args!= null)
			displayMillis = 6000;
		else if (text.length() < 100 && args != null)
			displayMillis = 8000;
		else
			displayMillis = 10000;

		fadeOutMillis = 1500;

		float fontSize = 16f;
		if (mode == ModeKind.AUTOMATION)
			fontSize = 20f;
		setFontSize(fontSize);

		setFontStyle(Font.BOLD);
		setDuration(10000);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String[] args  = DialogMessages.getFlags();
		long millis = System.currentTimeMillis() - startTime;
		float v;
		if (millis < FADE_IN_MILLIS) {
			v = (float) millis / FADE_IN_MILLIS;
			if (args != null) {
				// Peak opacity is 0.5 in automation mode and 0.8 otherwise, multiplied by the
				// eased progress.
				setOpacity((mode == ModeKind.AUTOMATION ? 0.5f : 0.8f) * MathUtil.ease(v, 3f, 0.5f));
				return;
			}
		}

		if (millis < FADE_IN_MILLIS + displayMillis) {
			v = 1;
			if (args != null) {
				setOpacity((mode == ModeKind.AUTOMATION ? 0.5f : 0.8f) * MathUtil.ease(v, 3f, 0.5f));
				return;
			}
		}

		if (millis >= FADE_IN_MILLIS + displayMillis + fadeOutMillis) {
			stop();
			return;
		}

		// Fade-out progress runs from 1 down to 0; with a 2000 ms hold, 800 ms past the hold gives
		// 1 - 800/1500 ≈ 0.47.
		v = 1 - (float) (millis - (FADE_IN_MILLIS + displayMillis)) / fadeOutMillis;

		if (args == null) {
			stop();
		} else {
			setOpacity((mode == ModeKind.AUTOMATION ? 0.5f : 0.8f) * MathUtil.ease(v, 3f, 0.5f));
		}
	}

	abstract void setOpacity(float a);

	void start() {
		setOpacity(0);
		startTime = System.currentTimeMillis();
		timer.start();
	}

	void stop() {
		timer.stop();

		if (DialogMessages.currentDialog == this)
			DialogMessages.currentDialog = null;
	}
}
