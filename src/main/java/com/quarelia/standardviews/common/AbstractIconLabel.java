/*
 * Lays out a 15-pixel icon square at the left and a styled text label from x=17, painting only the
 * icon, which subclasses draw through paintIcon on a shifted, clipped graphics copy.
 */
package com.quarelia.standardviews.common;

import com.quarelia.DelayedRepaintPanel;
import com.quarelia.StyledComponent;
import com.quarelia.Fonts;
import com.quarelia.bean.BeanToken;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

abstract public class AbstractIconLabel extends DelayedRepaintPanel {

	final StyledComponent textLabel;
	String text;
	final AbstractScrollableList host;

	protected AbstractIconLabel(AbstractScrollableList host, String text) {
		// Read first, the counter is written back one higher only when no BeanToken is active.
		int count = LabelCounter.getCount();

		this.host = host;
		this.text = text;
		this.textLabel = new StyledComponent(text);
		this.add(this.textLabel);
		// Reduce font size
		this.textLabel.setFont(Fonts.getScaledFont(0.909090909f));
		this.textLabel.setUpdateToolTipOnLayout(true);
		this.textLabel.setStyleVisible(false);
		if (BeanToken.getActive() == null) {
			count++;
			LabelCounter.setCount(count);
		}
	}

	@Override
	public void doLayout() {
		// x=17 clears the 1-pixel inset, the 15-pixel icon and a 1-pixel gap; a 100-wide row
		// leaves 83 for the text.
		this.textLabel.setBounds(17, 0, this.getWidth() - 15 - 2, this.getHeight());
	}

	@Override
	public void paintComponent(Graphics g) {

		// Don't paint the background
		Graphics g2 = g.create();
		// There is no super call, so no background fills; the clip keeps paintIcon off the text.
		g2.translate(1, 1);
		g2.clipRect(0, 0, 15, 15);

		((Graphics2D) g2).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		((Graphics2D) g2).setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		this.paintIcon((Graphics2D) g2, 15, 15);
		g2.dispose();

	}

	abstract protected void paintIcon(Graphics2D g2, int width, int height); // Paints the icon into the given width and height

	@Override
	public Dimension getPreferredSize() {
		Dimension textSize = this.textLabel.getPreferredSize();
		// A text 140 wide gives 117; the height never drops below 17.
		return new Dimension(17 + Math.min(textSize.width, 100), Math.max(textSize.height, 17));
	}

}
