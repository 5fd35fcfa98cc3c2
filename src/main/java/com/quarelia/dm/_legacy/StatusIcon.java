package com.quarelia.dm._legacy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The icon of a block's title bar that shows the state of its data: a dot drawn in the foreground colour of
 * its label, which the block's row sets (red while the block failed, see {@link DatasetRowPanel}).
 */
class StatusIcon extends JPanel implements Icon {

	private static final int SIZE = 8;

	private final JLabel label = new JLabel(this);

	StatusIcon() {
		super(new BorderLayout());
		setOpaque(false);
		label.setForeground(ConnectorNode.defaultColor);
		add(label, BorderLayout.CENTER);
	}

	public JLabel getLabel() {
		return label;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		final Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(c.getForeground());
		g2.fillOval(x, y, SIZE, SIZE);
		g2.dispose();
	}

	@Override
	public int getIconWidth() {
		return SIZE;
	}

	@Override
	public int getIconHeight() {
		return SIZE;
	}
}
