/*
 * A menu check item that paints as usual and, while disabled, covers the whole component with
 * half-transparent white so that it looks dimmed.
 */
package com.quarelia;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

public class DimmedButton extends StyledCheckBoxMenuItem{

	public DimmedButton(String text, Icon icon) {
		super(text, icon);
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);

		if (!isEnabled()) {
			g.setColor(Color.white);
			// The current composite is saved so it can be restored after the fill; without this,
			// later painting with the same Graphics would stay half-transparent.
			Composite composite = ((Graphics2D)g).getComposite();
			((Graphics2D)g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
			g.fillRect(0, 0, getWidth(), getHeight());
			((Graphics2D)g).setComposite(composite);

		}
	}
	
}
