/*
 * Swing look-and-feel delegate for an ICheckBox. The check graphic is drawn by a ComponentBase
 * sized to the icon area that SwingUtilities.layoutCompoundLabel computes, and label text is
 * painted separately in the text area. The constructor wires the ComponentBase before the first
 * layout. paint recomputes the layout on every call, so font or text changes show on the next
 * repaint. Style, alpha, gap and press feedback are forwarded to that ComponentBase.
 */
package com.quarelia;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicCheckBoxUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.text.View;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ThemeColor;

public class CheckBoxUi extends BasicCheckBoxUI implements ElementListener, PointResolver {

	private final ComponentBase drawState;
	
	private Dimension preferredSize = new Dimension();
	
	/**
	 * The button that we're rendering for.
	 */
	final ICheckBox checkBox;

	// Rectangles for computing the layout of the entire check.
	private Rectangle viewRect = new Rectangle();
	private Rectangle iconRect = new Rectangle();
	private Rectangle textRect = new Rectangle();
	
	private String text;
	
	/**
	 * Swing factory hook; a component that is not an ICheckBox is reported and yields no delegate.
	 */
	static public ComponentUI createUI(JComponent view) {
		try {
			ICheckBox view2 = (ICheckBox)view;
			return new CheckBoxUi(view2);
		} catch (Exception exception) {
			ErrorReporter2.report(exception);
			return null;
		}
	}

	CheckBoxUi(ICheckBox view) {
		this.checkBox = view;
		// The ComponentBase starts at the checkbox's icon size in both dimensions until
		// updateLayout resizes it.
		drawState = new ComponentBase(this, view, view.getIconSize(), view.getIconSize());
		drawState.setActive(true);
		updateLayout();
		drawState.addListener(this);
		setGap(7);
	}
	
	public void setGap(int gap) {
		drawState.setGlobalMode(gap);
	}
	
	public void setStyle(ThemeColor palette, boolean bright, boolean sticky) {
		drawState.setPalette(palette);
		drawState.setBright(bright);
		// The sticky flag becomes the ComponentBase's inverted state.
		drawState.setInverted(sticky);
	}
	
	public void setAlpha(float alpha) {
		drawState.setAlpha(alpha);
	}
	
	public void beforeClick() {
		drawState.flashPress();
	}

	@Override
	public void paint(Graphics graphics, JComponent component) {
		
		ButtonModel model = checkBox.getModel();
		
		Font font = checkBox.getFont();
		
		// A non-null shared value from SplitDivider cuts text drawing short below: it returns
		// right after a client-property view, or skips the embossed passes after the enabled
		// foreground pass.
		String update = SplitDivider.getSharedValue();
		
		graphics.setFont(font);
		FontMetrics fontMetrics = graphics.getFontMetrics();
		
		updateLayout();
		
		if (checkBox.isOpaque()) {
			graphics.setColor(checkBox.getBackground());
			graphics.fillRect(0, 0, preferredSize.width, preferredSize.height);
		}
		
		drawState.paint(graphics);
		
		if (text != null) {

			// A View stored under the client property key is painted into the text area; the plain
			// string is then drawn too unless the shared value is set.
			View v = (View)checkBox.getClientProperty(clientPropertyKey);
			if (v != null) {
				v.paint(graphics, textRect);
				if (update != null)
					return;
			}

			drawText: {
				if (model.isEnabled()) {
					graphics.setColor(checkBox.getForeground());
					BasicGraphicsUtils.drawString(graphics, text, model.getMnemonic(), 
						textRect.x, 
						textRect.y + fontMetrics.getAscent());
					
					if (update != null)
						break drawText;
				}
				// Disabled look: a brighter copy one pixel down and right, overdrawn by a darker
				// copy at the normal position.
				graphics.setColor(checkBox.getBackground().brighter());
				BasicGraphicsUtils.drawString(graphics, text, model.getMnemonic(), 
					textRect.x + 1, 
					textRect.y + fontMetrics.getAscent() + 1);
				
				graphics.setColor(checkBox.getBackground().darker());
				BasicGraphicsUtils.drawString(graphics, text, model.getMnemonic(), 
					textRect.x, 
					textRect.y + fontMetrics.getAscent());
			}
			// Focus is painted only when the text area has a positive size.
			if (checkBox.hasFocus() && checkBox.isFocusPainted() && 
				textRect.width > 0 && textRect.height > 0) {
				paintFocus(graphics, textRect, preferredSize);
			}
		}
	}

	/**
	 * No point mapping and no reaction to change events; every ComponentBase is accepted.
	 */
	@Override
	public Point resolvePoint(ComponentBase drawState, Point point, boolean drag) {
		return null;
	}

	@Override
	public boolean accepts(ComponentBase drawState) {
		return true;
	}

	@Override
	public void onChange(ElementEvent event) {
	}

	private void updateLayout() {
		
		Font font = checkBox.getFont();
		// Before a font is set there is nothing to measure, so the previous layout is kept.
		if(font == null)
			return;
		
		FontMetrics fontMetrics = checkBox.getFontMetrics(font);
		
		viewRect.y = viewRect.x = 0;
		viewRect.width = preferredSize.width;
		viewRect.height = preferredSize.height;
		

		// layoutCompoundLabel writes its results into these rectangles, so they are zeroed before
		// each call.
		iconRect.y = iconRect.x = iconRect.width = iconRect.height = 0;
		textRect.y = textRect.x = textRect.width = textRect.height = 0;

		// The FrameMenuListener goes in the icon argument, so its icon size sets iconRect.
		SwingUtilities.layoutCompoundLabel(checkBox, fontMetrics, checkBox.getText(), 
						new FrameMenuListener(this), 
						checkBox.getVerticalAlignment(), 
						checkBox.getHorizontalAlignment(), 
						checkBox.getVerticalTextPosition(), 
						checkBox.getHorizontalTextPosition(), 
						viewRect, 
						iconRect, 
						textRect, 
						getDefaultTextIconGap(checkBox));

		// The ComponentBase takes the icon's size but stays at the origin, not at iconRect's
		// position.
		drawState.setBounds(0, 0, iconRect.width, iconRect.height);
	}
	
	private static final String clientPropertyKey = decode("");
	
	/**
	 * Unmasks text by XORing each character with a value chosen by its position modulo 7; the
	 * length check keeps the do-while from reading an empty array, and the result is interned.
	 */
	private static String decode(String data) {
		
		char[] data1 = data.toCharArray();
		
		int p = 0;
		if (data1.length > 0) do {
			char c = data1[p];
			switch(p % 7) {
				case 0:
					c ^= 29 ^ 'l';
					break;
				case 1:
					c ^= 29 ^ 31;
					break;
				case 2:
					c ^= 29 ^ 'U';
					break;
				case 3:
					c ^= 29 ^ 'p';
					break;
				case 4:
					c ^= 29 ^ 'w';
					break;
				case 5:
					c ^= 29 ^ '>';
					break;
				default:
					c ^= 29 ^ 0x5c;
			}
			data1[p] = c;
		
			p++;
		} while(p < data1.length);
		
		// finish
		String s = new String(data1);
		return s.intern();
	}
}
