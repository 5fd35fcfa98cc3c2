package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JColorChooser;

/**
 * A colour button of the rich-text toolbar: it shows its icon with a swatch of the current colour beside it, and when
 * pressed lets the user choose another colour, which the subclass applies to the text ({@link #applyColor(Color)}).
 */
public abstract class EditorAccessory extends StyledButton {

	private static final long serialVersionUID = 1L;

	/** The toolbar that the button belongs to. */
	protected final RichTextToolbar toolbar;

	private final Icon baseIcon;

	private Icon swatch;

	private Color color;

	protected EditorAccessory(RichTextToolbar toolbar, Icon icon, ColorIcon swatch) {
		super((String) null, icon);
		this.toolbar = toolbar;
		this.baseIcon = icon;
		this.swatch = swatch;
		showIcons();
		addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				chooseColor();
			}
		});
	}

	/** The colour that the button shows. */
	public Color getColor() {
		return color;
	}

	/** Shows the colour on the button's swatch (the colour of the text at the caret). */
	public void setColor(Color color) {
		this.color = color;
		this.swatch = new ColorIcon(color);
		showIcons();
	}

	/** Lets the user choose a colour, starting from the one shown; the chosen colour is shown and applied. */
	protected void chooseColor() {
		final Color chosen = JColorChooser.showDialog(this, getText(), color);
		if (chosen != null) {
			setColor(chosen);
			applyColor(chosen);
		}
	}

	/** Applies the chosen colour to the selected text. */
	protected abstract void applyColor(Color color);

	private void showIcons() {
		setIcon(baseIcon == null ? swatch : swatch == null ? baseIcon : new SwatchIcon(baseIcon, swatch));
	}

	/** An icon followed by a colour swatch. */
	private static final class SwatchIcon implements Icon {

		private static final int GAP = 2;

		private final Icon icon;
		private final Icon swatch;

		SwatchIcon(Icon icon, Icon swatch) {
			this.icon = icon;
			this.swatch = swatch;
		}

		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
			final int height = getIconHeight();
			icon.paintIcon(c, g, x, y + (height - icon.getIconHeight()) / 2);
			swatch.paintIcon(c, g, x + icon.getIconWidth() + GAP, y + (height - swatch.getIconHeight()) / 2);
		}

		@Override
		public int getIconWidth() {
			return icon.getIconWidth() + GAP + swatch.getIconWidth();
		}

		@Override
		public int getIconHeight() {
			return Math.max(icon.getIconHeight(), swatch.getIconHeight());
		}
	}
}
