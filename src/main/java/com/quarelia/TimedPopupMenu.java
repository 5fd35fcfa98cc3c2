/*
 * Shows a popup menu holding one label whose opacity follows a fader. show fades in and starts a
 * one-shot timer set to the given delay; paint scales the content's alpha by the fader position;
 * setVisible(false) stops the timer, snaps the fade to hidden and unregisters from the
 * active-window listeners, which setVisible(true) registers again. Styles go through PopupStyle
 * and are reapplied only when they change.
 */
package com.quarelia;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.quarelia.bean.Bean;

public class TimedPopupMenu extends JPopupMenu implements ChangeListener {

	final BaseLabel label;
	/**
	 * Non-repeating, so it fires once per start; show starts it and setVisible(false) stops it.
	 */
	final Timer hideTimer;

	private static final int DEFAULT_DELAY = 2500;
	private boolean enabled = true;
	Border normalBorder;
	Border altBorder;
	public int delay;
	private static final int DEFAULT_OFFSET = 10;

	private PopupStyle style;

	/**
	 * Its position, read in paint, sets how opaque the content is drawn.
	 */
	private final AnimatedToggle fader = new VisibilityTransition(this, 500);

	/**
	 * The delay given at construction; the hide timer and the hover listener are built with the
	 * same value.
	 */
	protected int displayDelay;
	protected JPanel contentPanel;

	private static final String resourceKey;
	static {
		char[] chars = "".toCharArray();
		int index = 0;
		// each character is XORed with a fixed key and a position-dependent mask
		if (chars.length != 0) do {
			int mask;
			switch (index % 7) {
				case 0 :
					mask = 107;
					break;
				case 1 :
					mask = 111;
					break;
				case 2 :
					mask = 107;
					break;
				case 3 :
					mask = 124;
					break;
				case 4 :
					mask = 30;
					break;
				case 5 :
					mask = 99;
					break;
				default :
					mask = 52;
					break;
			}
			chars[index] = (char) (chars[index] ^ (87 ^ mask));
			index++;
		} while (index < chars.length);

		resourceKey = new String(chars).intern();
	}

	@Override
	public void paint(Graphics g) {
		// Works on a copy so the composite does not leak into the caller's Graphics; the copy is
		// disposed after painting.
		Graphics2D g2 = (Graphics2D) g.create();
		// The fader position must lie between 0 and 1 for AlphaComposite; scaling by 0.9999 keeps
		// even a fully shown popup just below full opacity, e.g. position 0.5 gives about 0.49995.
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.9999f * fader.getPosition()));
		super.paint(g2);
		g2.dispose();
	}

	public TimedPopupMenu(String text) {
		this(text, null, DEFAULT_DELAY);
	}

	public TimedPopupMenu(String text, Icon icon) {
		this(text, icon, DEFAULT_DELAY);
	}

	public TimedPopupMenu(String text, Icon icon, int delay) {
		super();
		String[] flags = DialogMessages.getArguments();

		this.displayDelay = delay;

		if (icon == null && flags != null) {
			this.label = new BaseLabel(text);
		} else {
			this.label = new BaseLabel(text, icon, SwingConstants.CENTER);
		}
		this.label.setVerticalTextPosition(SwingConstants.TOP);
		this.label.setOpaque(false);

		setOpaque(false);

		contentPanel = new JPanel(new StringGridBagLayout());
		contentPanel.setOpaque(false);
		// resourceKey is passed as the layout constraint for the label.
		contentPanel.add(label, resourceKey);

		this.add(contentPanel);

		hideTimer = new Timer(delay, new Registry3(this));
		hideTimer.setRepeats(false);

		// setVisible(false) removes this registration and setVisible(true) adds it again.
		ActiveWindowHolder.instance.listeners.addListener(this, true);

		addMouseListener(new HoverBorderListener(this, delay));

		// Starts fully hidden without animating, so the first show fades in from zero.
		fader.jumpTo(false);
		style = PopupStyle.PLAIN;
		style.applyTo(this);

		if (Bean.getRegistryInstance() == null)
			DialogMessages.setArguments(new String[1]);
	}

	protected void hidePopup() {
		fadeOut();
	}

	protected void hideNow() {
		fadeOut();
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		ModifiedTarget mt = ActiveWindowHolder.instance.getCurrent();

		if (mt.isBound()) {
			if (mt.isWithin(getComponent())) {
			}
			Component component = mt.target.getComponent();
			if (component != this && SwingUtilities.isDescendingFrom(component, this)) {
			}
		}
	}

	private void fadeOut() {
		fader.animateTo(false);
	}

	@Override
	public void show(Component c, int x, int y) {
		// A disabled popup ignores show entirely, so neither the fade nor the timer starts.
		if (!enabled) {
			return;
		}
		fader.animateTo(true);
		hideTimer.start();
		super.show(c, x, y);
	}

	@Override
	public void setVisible(boolean flag) {
		String[] flags = DialogMessages.getArguments();
		super.setVisible(flag);
		String[] currentFlags = flags;

		// Hiding resets at once instead of animating, so the next show fades in from zero again.
		if (!flag) {
			hideTimer.stop();
			fader.jumpTo(false);
			ActiveWindowHolder.instance.listeners.removeListener(this);
			if (currentFlags != null)
				return;
		}

		ActiveWindowHolder.instance.listeners.addListener(this, true);
	}

	@ApiReference("javax.swing.JPopupMenu.setLightWeightPopupEnabled(boolean)")
	public void showCentered(Component c) {
		if (!enabled) {
			return;
		}
		this.setLightWeightPopupEnabled(true);
		// Centres using the preferred size: a 400x300 component and a 100x40 popup give x 150 and
		// y 130.
		int x = (c.getWidth() / 2) - ((getPreferredSize()).width / 2);
		int y = (c.getHeight() / 2) - ((getPreferredSize()).height / 2);
		this.show(c, x, y);
	}

	public void setPopupEnabled(boolean enabled) {
		// Only a switch from enabled to disabled while showing fades the popup out; the flag is
		// stored either way.
		if (!enabled && enabled != this.enabled && isShowing()) {
			fadeOut();
		}
		this.enabled = enabled;
	}

	@Override
	public void setBorder(Border border) {
		super.setBorder(border);
	}

	public void setDelay(int delay) {
		// Zero or negative values are ignored and the previous delay stays.
		if (delay > 0) {
			this.delay = delay;
		}
	}

	public void setStyle(PopupStyle style) {
		// Reapplying the same style is skipped, so no redundant apply or revalidate happens.
		if (this.style == style) { return; }
		this.style = style;
		style.applyTo(this);
		this.revalidate();
	}

	public JPanel getContentPanel() {
		return contentPanel;
	}

}
