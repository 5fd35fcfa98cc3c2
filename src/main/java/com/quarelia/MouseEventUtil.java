/*
 * Routes Swing mouse events between components. translateToHandler climbs from the event's
 * component, converting the event into each parent's coordinates until the namer knows a name for
 * the component. findMouseEventTarget descends instead, recursing into visible children that
 * contain the point. Outside production, translateToHandler climbs at most one level and
 * findMouseEventTarget examines only the first child at each level. Error texts come from a table
 * that the static initializer decodes.
 */
package com.quarelia;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

public class MouseEventUtil {
	private static final String[] MESSAGES;

	/* Decodes the message table */
	static {
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		// Each chunk's chars are XORed with the key and a salt chosen by position modulo 7, then
		// interned into the next MESSAGES slot. Chunks after the first are prefixed by a char
		// giving their length.
		char chunkLength = '&';
		int offset = -1;
		if (packedLength == 0) MESSAGES = decoded; else decode: while (true) {
			offset++;
			char[] chunk = packed.substring(offset, offset + chunkLength).toCharArray();
			int chunkSize = chunk.length;
			int pos = 0;
			int limit = chunkSize;
			char[] buffer = chunk;
			int key = 112;
			int state;
			if (chunkSize <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					int keyCopy = key;
					char[] source = buffer;
					int index = pos;
					while (true) {
						char[] target = source;
						int targetIndex = index;
						int mask = keyCopy;
						char ch = source[index];
						int salt;
						switch (pos % 7) {
							case 0:
								salt = 14;
								break;
							case 1:
								salt = 108;
								break;
							case 2:
								salt = 91;
								break;
							case 3:
								salt = 3;
								break;
							case 4:
								salt = 40;
								break;
							case 5:
								salt = 13;
								break;
							default:
								salt = 104;
								break;
						}
						target[targetIndex] = (char) (ch ^ (mask ^ salt));
						pos++;
						if (key != 0) {
							break;
						}
						keyCopy = key;
						source = buffer;
						index = key;
					}
					state = 1;
					continue;
				}
				int remaining = limit;
				limit = remaining;
				if (remaining <= pos) {
					String value = new String(buffer).intern();
					decoded[count++] = value;
					if ((offset += chunkLength) < packedLength) {
						chunkLength = packed.charAt(offset);
						break;
					}
					MESSAGES = decoded;
					break decode;
				}
				state = 0;
			}
		}
	}

	public static MouseEvent translateToHandler(ComponentNamer namer, MouseEvent e) {
		final boolean production = ComponentInfo.isProduction();
		final MouseEvent original = e;
		Component src = e.getComponent();
		// The condition reads e again on each pass because convertMouseEvent returns an event
		// whose component is the parent, so each pass tests one level higher.
		while (namer.getNameOf(new ComponentKey(e.getComponent())) == null) {
			Component c = e.getComponent();
			Container p = c.getParent();
			if (p == null) {
				// The walk has reached a component with no parent and no name was found, so the
				// starting component is reported and null is returned.
				namer.onChanged(MESSAGES[0] + src, false);
				return null;
			} else {
				e = SwingUtilities.convertMouseEvent(c,e,p);
			}
			// Outside production at most one parent step is taken, even if that parent has no
			// name.
			if (!production) break;
		}
		/* Copy a converted plain MouseEvent; the original event and subclasses are returned as they are */
		if (e!=original && e.getClass()==MouseEvent.class) {
			e = new MouseEvent(e.getComponent(), e.getID(), e.getWhen(), e.getModifiers(), e.getX(), e.getY(), e.getXOnScreen(), e.getYOnScreen(), e.getClickCount(), e.isPopupTrigger(), e.getButton());
		}
		return e;
	}

	public static Component getComponentOf(AWTEvent e, boolean failOnUnsupported) {
		// Any ComponentEvent subtype, mouse events included, yields its component. Other events
		// either throw or print to standard error and return null.
		if (e instanceof ComponentEvent) return ((ComponentEvent)e).getComponent();
		if (failOnUnsupported) {
			throw new IllegalStateException(MESSAGES[1]+e);
		} else {
			System.err.println(MESSAGES[2]+e);
			return null;
		}
	}

	public static MouseEvent findMouseEventTarget(MouseEvent e) {
		final boolean production = ComponentInfo.isProduction();
		Component comp = e.getComponent();
		if (comp instanceof Container) {
			int n = ((Container)comp).getComponentCount();
			for (int i=0;i<n;i++) {
				Component child = ((Container)comp).getComponent(i);
				if (child.isVisible()) {
					// contains expects child-local coordinates, so the event is converted before
					// the hit test.
					MouseEvent childEvent = SwingUtilities.convertMouseEvent(comp, e, child);
					if (child.contains(childEvent.getPoint())) {
						MouseEvent childTarget = findMouseEventTarget(childEvent);
						// Children are tried in index order, and the first one whose subtree finds
						// a target wins.
						if (childTarget != null) return childTarget;
					}
				}
				if (!production) break;
			}
		}
		// With no child target, the component itself qualifies only if ComponentUtil accepts it.
		if (ComponentUtil.isMouseTarget(comp)) {
			return e;
		}
		return null;
	}
}
