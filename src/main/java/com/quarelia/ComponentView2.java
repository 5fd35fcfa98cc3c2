/*
 * Shows a Swing component inside a text view by placing a wrapper around it in the host text
 * container. Once the view gets a parent, updateComponent creates the component through
 * createComponent on first use, wraps it and adds the wrapper to the container. Losing the parent
 * removes the wrapper again. The span and alignment methods report the wrapper's sizes, zero
 * before it exists, and paint only moves the wrapper to the view's allocation. Model positions map
 * to the view's start or end offset, split at the horizontal middle of the allocation.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;

/** Implements the View to display a component.
 * Notes:
 *		- Based on javax.swing.text.ComponentView; the component is added to the container through a wrapper.
 */
public class ComponentView2 extends ComponentElementBase {

	Renderer layoutHost;
	private Component component;	// the component
	/**
	 * Created together with component in updateComponent and kept when the view loses its parent,
	 * so a later parent reuses the same wrapper instead of calling createComponent again.
	 */
	private Component wrappedComponent; // the wrapper added to the container

	// ---------------------------------------------------------------------------------------------------------

	public ComponentView2(Renderer layoutHost, Element elem) {
		super(elem);
		this.layoutHost = layoutHost;
	}

	/**
	 * Create the component. By default this uses the value indicated by
	 * <code>StyleConstants.ComponentAttribute</code>.
	 * @return the component from the element's attributes
	 */
	protected Component createComponent() {
		AttributeSet attr = getElement().getAttributes();

		return StyleConstants.getComponent(attr);
	}

	/**
	 * Retrieves the component associated with this view.
	 * @return the component, <code>null</code> if not yet initialized
	 */
	public final Component getComponent() {
		return this.component;
	}

	// ---------------------------------------------------------------------------------------------------------

	@Override
	public void paint(Graphics g, Shape allocation) {
		if (wrappedComponent == null)
			return;

		Rectangle alloc = (allocation instanceof Rectangle) ? (Rectangle) allocation : allocation.getBounds();
		// Positions rather than draws: the wrapper is a child of the container, so resizing it to
		// the allocation on each paint keeps it aligned with the text layout.
		wrappedComponent.setBounds(alloc.x, alloc.y, alloc.width, alloc.height);
	}

	/**
	 * @see View#getPreferredSpan
	 */
	@Override
	public float getPreferredSpan(int axis) {
		if ((axis != X_AXIS) && (axis != Y_AXIS)) {
			// Only X_AXIS and Y_AXIS are valid; any other axis is rejected with an
			// IllegalArgumentException.
			throw new IllegalArgumentException(errorMessages[1] + axis);
		}

		float ret = 0.0f;

		// Before updateComponent has created the wrapper, the view takes no space on either axis.
		if (wrappedComponent != null) {
			Dimension size = wrappedComponent.getPreferredSize();
			if (axis == X_AXIS) {
				ret = size.width;
			} else {
				ret = size.height;
			}
		} else {
			ret = 0;
		}
		return ret;
	}

	/**
	 * @see View#getMinimumSpan
	 */
	@Override
	public float getMinimumSpan(int axis) {
		if ((axis != X_AXIS) && (axis != Y_AXIS)) {
			throw new IllegalArgumentException(errorMessages[1] + axis);
		}

		float ret = 0;
		if (wrappedComponent != null) {
			Dimension size = wrappedComponent.getMinimumSize();

			if (axis == X_AXIS) {
				ret = size.width;

			} else {
				ret = size.height;
			}
		}
		return ret;
	}

	/**
	 * @see View#getMaximumSpan
	 */
	@Override
	public float getMaximumSpan(int axis) {
		if ((axis != X_AXIS) && (axis != Y_AXIS)) {
			throw new IllegalArgumentException(errorMessages[0] + axis);
		}
		float ret = 0;
		if (wrappedComponent != null) {
			Dimension size = wrappedComponent.getMaximumSize();

			if (axis == X_AXIS) {
				ret = size.width;

			} else {
				ret = size.height;
			}
		}
		return ret;
	}

	/**
	 * @see View#getAlignment
	 */
	@Override
	public float getAlignment(int axis) {
		if (wrappedComponent == null)
			return super.getAlignment(axis);
		switch (axis) {
		case View.X_AXIS:
			return wrappedComponent.getAlignmentX();

		case View.Y_AXIS:
			return wrappedComponent.getAlignmentY();

		default:
			return super.getAlignment(axis);
		}
	}

	/**
	 * @see View#setParent
	 */
	@Override
	public void setParent(View parent) {
		super.setParent(parent);
		// Component creation and container changes run on the event dispatch thread; from any
		// other thread the work is queued there through invokeLater.
		if (SwingUtilities.isEventDispatchThread()) {
			updateComponent();
		} else
			SwingUtilities.invokeLater(new ReadLockRepaint(this));
	}

	void updateComponent() {
		// The parent decides the direction: with a parent the wrapper is added, and with a null
		// parent it is detached from whatever container holds it.
		View parent = getParent();
		if (parent != null) {
			Container c = getContainer();
			if (c != null) {
				// create the component and its wrapper on first use
				if (wrappedComponent == null) {
					// createComponent may return null, for example when the element has no
					// component attribute; then no wrapper is built, and a later call tries again.
					Component comp = createComponent();
					if (comp != null) {
						component = comp;
						wrappedComponent = new ComponentBridge(this, comp);
					}
				}
				// The getParent check keeps the wrapper from being added twice when setParent is
				// called repeatedly; the view itself is passed as the layout constraint.
				if ((wrappedComponent != null) && (wrappedComponent.getParent() == null)) {
					// add the wrapper to the container
					c.add(wrappedComponent, this);
				}
			}
		} else {
			if (wrappedComponent != null) {
				Container p = wrappedComponent.getParent();
				if (p != null) {
					// remove the wrapped component from its parent
					p.remove(wrappedComponent);
				}
			}
		}
	}

	/**
	 * @see View#modelToView
	 */
	@Override
	public Shape modelToView(int pos, Shape a, Position.Bias b) throws BadLocationException {
		int p0 = getStartOffset();
		int p1 = getEndOffset();
		if ((pos >= p0) && (pos <= p1)) {
			Rectangle r = a.getBounds();
			if (pos == p1) {
				// Example: with allocation x=10 and width=40, the end offset gives a zero-width
				// rectangle at x=50, and any other valid position gives one at x=10.
				r.x += r.width;
			}
			r.width = 0;
			return r;
		}
		// Positions outside start..end, both inclusive, are rejected.
		throw new BadLocationException(pos + errorMessages[2] + p0 + "" + p1, pos);
	}

	/**
	 * @see View#viewToModel
	 */
	@Override
	public int viewToModel(float x, float y, Shape a, Position.Bias[] bias) {
		Rectangle alloc = (Rectangle)a;
		// Integer midpoint: with x=10 and width=40 it is 30, so x=29.9 maps to the start offset
		// with forward bias and x=30 to the end offset with backward bias; a must be a Rectangle
		// and bias must have at least one slot.
		if (x <  alloc.x + alloc.width / 2) {
			bias[0] = Position.Bias.Forward;
			return getStartOffset();
		} else {
			bias[0] = Position.Bias.Backward;
			return getEndOffset();
		}
	}

	// --- member variables ------------------------------------------------

	private static String[] lookupStrings;
	/**
	 * Three message texts filled by the static block below and joined with the axis or offsets in
	 * the exceptions thrown above.
	 */
	private static final String[] errorMessages;
	static {
		// The packed text is read as chunks, each transformed character by character and interned
		// into the next slot; the first chunk has length 14, and the character after each chunk
		// gives the next chunk's length.
		String[] targetStrings = new String[3];
		int index = 0;

		String packedStrings = "";
		int packedLength = packedStrings.length();
		ComponentView2.setLookupStrings(null);

		char chunkLength = 0x0E;

		int offset = -1;
		if (packedStrings.length() > 0) while (true) {
			offset = offset + 1;
			char[] chars = packedStrings.substring(offset, offset + chunkLength).toCharArray();
			int position = 0;

			// each character is XORed with 14 and a key cycling every 7 positions
			do {
				int key;
				switch (position % 7) {
					case 0: key = 100; break;
					case 1: key = 60; break;
					case 2: key = 77; break;
					case 3: key = 1; break;
					case 4: key = 70; break;
					case 5: key = 38; break;
					default: key = 22;
				}
				chars[position] = (char) (chars[position] ^ (14 ^ key));
				position++;
			} while (position < chars.length);

			targetStrings[index++] = new String(chars).intern();
			offset += chunkLength;
			if (offset >= packedLength) {
				break;
			}
			chunkLength = packedStrings.charAt(offset);
		}
		errorMessages = targetStrings;
	}

	/**
	 * lookupStrings is kept apart from errorMessages; the static block resets it to null.
	 */
	public static void setLookupStrings(String[] lookupStrings) {
		ComponentView2.lookupStrings = lookupStrings;
	}

	public static String[] getLookupStrings() {
		return lookupStrings;
	}

}
