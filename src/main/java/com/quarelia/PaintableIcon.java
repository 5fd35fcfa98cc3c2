/*
 * An Icon that can also paint at a position under a given Transformable graphics transform.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

import com.quarelia.util.Transformable;

public interface PaintableIcon extends Icon {
		
	public void paintIcon2(
			final Component comp,
			final Graphics g,
			final int x,
			final int y,
			final Transformable graphicsTransform );
	
}
