/*
 * A view that draws one message centred in its area and offers no components, layout, node or
 * delegate of its own. The message text is looked up once, when the class is initialized. Each
 * paint lays it out over the whole panel, anchored at the centre, in a derived plain font, and
 * draws it in the foreground colour. Most interface methods are empty or return fixed values, so
 * the panel fits into the view framework without state of its own.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractCachedBitSet;
import com.quarelia.ComponentHolder5;
import com.quarelia.ComponentTweaks;
import com.quarelia.FontManager;
import com.quarelia.FontResolver;
import com.quarelia.ManagedView;
import com.quarelia.TextFlowLayout;
import com.quarelia.WrappedText;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;

public class OverlayPanel2 extends com.quarelia.pub.ViewBase implements ComponentHolder5, com.quarelia.pub.Editable, com.quarelia.pub.Callback2 {

	/**
	 * Message text drawn by the panel; set once in the static initializer and read on every paint.
	 */
	private static final String resourceKey;

	static {
		// Decodes the packed message key and looks up its text
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int mask;
			// Each character is XORed with 31 combined with one of seven masks, chosen by the
			// character's position modulo 7, so position 8 uses the same mask as position 1.
			switch (index % 7) {
			case 0:
				mask = 56;
				break;
			case 1:
				mask = 101;
				break;
			case 2:
				mask = 21;
				break;
			case 3:
				mask = 40;
				break;
			case 4:
				mask = 59;
				break;
			case 5:
				mask = 93;
				break;
			default:
				mask = 28;
				break;
			}
			chars[index] = (char) (chars[index] ^ (31 ^ mask));
			index++;
		} while (index < chars.length);
		// The decoded key is interned and passed to the message lookup; the lookup's result, not
		// the key itself, is what gets stored.
		resourceKey = com.quarelia.util.Messages.getString(new String(chars).intern());
	}

	public OverlayPanel2() {
		super();
		boolean b = com.quarelia.util.GuardException.isEnabled();
		// With no layout manager, nothing positions children, which fits the empty buildLayout and
		// the empty component list.
		setLayout(null);
		if (com.quarelia.bean.Bean.getRegistryInstance() == null) {
			com.quarelia.util.GuardException.setEnabled(!b);
		}

	}

	@Override
	public void paintComponent(Graphics g0) {
		super.paintComponent(g0);
		Color c = getForeground();
		// The layout spans the panel's full size and is anchored at its centre; a 200 by 100 panel
		// anchors at (100, 50). The font is derived with plain style and a factor of 1.3.
		TextFlowLayout layout = new TextFlowLayout(new Rectangle(getSize()), new Point(getWidth() / 2, getHeight() / 2), true, 4, FontManager.deriveStyledFont(Font.PLAIN, 1.3f));

		{

			boolean b = com.quarelia.util.GuardException.isEnabled();
			{
				FontResolver r = new FontResolver(layout, false);

				WrappedText text = r.resolve(resourceKey);
				// Resolving can yield null, and then only the inherited painting from
				// super.paintComponent shows.
				if (text != null) {
					text.paint(g0, c, null);
				}
			}
			if (!b) {
				com.quarelia.bean.Bean.setStrings(new String[1]);
			}
		}
	}

	@Override
	public void clearComponents() {
	}

	@Override
	public void buildLayout() {
	}

	@Override
	public void addNotify() {
		super.addNotify();
		// Tweaks run after super.addNotify, so the panel is already displayable when they are
		// applied.
		ComponentTweaks.apply(this);
	}

	@Override
	public Collection getComponents2() {
		return new ArrayList();
	}

	@Override
	public int getComponentCount2() {
		return 3;
	}

	@Override
	public boolean isPrimary() {
		return false;
	}

	@Override
	public boolean isScrollable() {
		return false;
	}

	@Override
	public void refresh() {
	}

	@Override
	public AbstractCachedBitSet getNode() {
		return null;
	}

	/** The rows that the view renders: its node (see {@link #getNode()}), the same thing under the name the session view reads. */
	public AbstractCachedBitSet getRenderer() {
		return getNode();
	}

	@Override
	public void setActive(boolean x) {
	}

	/** Enables or disables the view: the same as {@link #setActive(boolean)}. */
	public void setEnabled2(boolean enabled) {
		setActive(enabled);
	}

	/** Whether the view is ready to show its content: it is attached (see {@link #isAttached()}). */
	public boolean isReady2() {
		return isAttached();
	}

	@Override
	public boolean isResizable() {
		return false;
	}

	@Override
	protected com.quarelia.pub.AbstractExtension createLayout() {
		return null;
	}

	@Override
	protected ManagedView createDelegate2() {
		return null;
	}

}
