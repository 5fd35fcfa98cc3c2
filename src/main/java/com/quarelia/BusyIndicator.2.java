package com.quarelia;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Timer;

import com.quarelia.util.IconLoader;

public class BusyIndicator {

	final Component component;

	float alpha = 0;

	final Timer fadeTimer = new Timer(500, new StopTimerAction(this));
	protected final Animation hideTimer = new Animation(1500, new FadeAnimationAdapter(this));

	private static final String iconName;

	// Decodes the icon name.
	static {
		final char[] chars = "".toCharArray();
		int pos = 0;
		do {
			final int mask;
			switch (pos % 7) {
			case 0:
				mask = 116;
				break;
			case 1:
				mask = 118;
				break;
			case 2:
				mask = 26;
				break;
			case 3:
				mask = 28;
				break;
			case 4:
				mask = 18;
				break;
			case 5:
				mask = 62;
				break;
			default:
				mask = 42;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ (99 ^ mask));
			pos++;
		} while (pos < chars.length);
		iconName = new String(chars).intern();
	}

	public BusyIndicator(final Component component) {
		this.component = component;
	}

	public void show() {
		this.hideTimer.restart();

		this.alpha = 1;
		this.fadeTimer.start();
		this.component.repaint();
	}

	public void paintBusyIcon(final Graphics g) {
		final Graphics2D g2d = (Graphics2D) g.create();
		if (this.alpha <= 0) {
			return;
		}

		final int E = 16;
		final int forgive = 2;
		final int dim = Math.min(this.component.getSize().height - 2 * forgive, E);
		final int x = this.component.getSize().width - dim - forgive;
		final int y = forgive;

		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, this.alpha));

		IconLoader.getIcon(iconName, new Dimension(dim, dim)).paintIcon(this.component, g2d, x, y);
	}
}
