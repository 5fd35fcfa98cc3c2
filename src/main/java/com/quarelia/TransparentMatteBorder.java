/*
 * A matte border that can take a translucent colour. The constructors that take a float fix the
 * thickness at 1 and use the float to scale the colour's alpha.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Transparency;

import javax.swing.border.MatteBorder;

import com.quarelia.util.ColorUtil;

/**
 * Extension of {@link MatteBorder} which supports {@link Color}s with transparency.
 */
public class TransparentMatteBorder extends MatteBorder {

	public TransparentMatteBorder(Color color) {
		this(color, 1);
	}

	public TransparentMatteBorder(Color color, float scale) {
		this(color, 1, scale);
	}

	public TransparentMatteBorder(Color color, int thickness) {
		this(thickness, thickness, thickness, thickness, color);
	}

	public TransparentMatteBorder(Color color, int thickness, float scale) {
		this(thickness, thickness, thickness, thickness, color, scale);
	}

	public TransparentMatteBorder(int top, int left, int bottom, int right, Color color) {
		super(top, left, bottom, right, color);
	}

	/**
	 * The last argument scales the colour's alpha through ColorUtil, so the float that the shorter
	 * constructors call scale becomes this opacity.
	 */
	public TransparentMatteBorder(int top, int left, int bottom, int right, Color color, float opacity) {
		super(top, left, bottom, right, ColorUtil.scaleAlpha(color, opacity));
	}

	@Override
	public boolean isBorderOpaque() {
		// The border reports itself as opaque only when its colour is fully opaque, so Swing
		// paints what lies behind a translucent border.
		return color.getTransparency() == Transparency.OPAQUE;
	}
}
