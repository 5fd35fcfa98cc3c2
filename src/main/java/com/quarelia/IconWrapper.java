package com.quarelia;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

import com.quarelia.util.Transformable;

class IconWrapper implements PaintableIcon {

	IconWrapper(DecoratedIconHolder owner, Icon icon) {
		this.owner = owner;
		original = icon;
		current = original;
	}

	Icon current;
	final Icon original;
	final DecoratedIconHolder owner;

	@Override
	public void paintIcon2(Component c, Graphics g, int x, int y, Transformable z) {
		int state = EditSession.getEditState();
		if ((owner.getIcon() == null || owner.getIcon() instanceof ColorIcon) && owner.owner != null) {
			owner.owner.paintIcon2(c, g, x, y, z);
			if (state == 0)
				return;
		}
		current.paintIcon(c, g, x, y);
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		int state = EditSession.getRenderState();

		if ((owner.getIcon() == null || owner.getIcon() instanceof ColorIcon) && owner.owner != null) {
			owner.owner.paintIcon(c, g, x, y);
			if (state != 0)
				return;
		}
		current.paintIcon(c, g, x, y);
	}

	@Override
	public int getIconWidth() {
		if ((owner.getIcon() == null || owner.getIcon() instanceof ColorIcon) && owner.owner != null) {
			return owner.owner.getIconWidth();
		}
		return current.getIconWidth();
	}

	@Override
	public int getIconHeight() {
		if ((owner.getIcon() == null || owner.getIcon() instanceof ColorIcon) && owner.owner != null) {
			return owner.owner.getIconHeight();
		}
		return current.getIconHeight();
	}
}
