/*
 * Builds AWT input events for replaying user actions on a component. createMouseEvent looks up an
 * optional named item through the component's registry and resolves the target point relative to
 * that item or to the component centre. It then builds a MouseEvent with button masks and parsed
 * modifier flags. Lookup failures and clamped coordinates go to the supplied listener, using
 * message prefixes prepared in the static initializer. cloneEvent separately copies an existing
 * key or mouse event with a fresh timestamp.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.event.MenuDragMouseEvent;
import javax.swing.event.MenuKeyEvent;

class EventUtil {
	/**
	 * Message prefixes: index 0 is used for an unknown item name, and indices 1 and 2 surround the
	 * x and y shifts applied when a point is clamped.
	 */
	private static final String[] messages;

	static {
		final String[] buffer = new String[3];
		int idx0 = 0;
		final String encoded = "";
		final int length = encoded.length();
		int offset = -1;
		char key = (char)39;
		// The first prefix spans 39 characters, and each later one is preceded by a character
		// holding its length.
		if (encoded.length() != 0) while (true) {
			++offset;
			final char[] raw = encoded.substring(offset, offset + key).toCharArray();
			final int rawLen = raw.length;
			int k = 0;
			do {
				int shift;
				switch (k % 7) {
					case 0: {
						shift = 115;
						break;
					}
					case 1: {
						shift = 122;
						break;
					}
					case 2: {
						shift = 62;
						break;
					}
					case 3: {
						shift = 45;
						break;
					}
					case 4: {
						shift = 104;
						break;
					}
					case 5: {
						shift = 72;
						break;
					}
					default: {
						shift = 3;
					}
				}
				raw[k] = (char)(raw[k] ^ (68 ^ shift));
				++k;
			} while (k < rawLen);
			buffer[idx0++] = new String(raw).intern();
			if ((offset += key) >= length) {
				break;
			}
			key = encoded.charAt(offset);
		}
		messages = buffer;
	}

	/**
	 * Make a copy of an event so that it can be re-used.
	 */
	static InputEvent cloneEvent(final InputEvent e) {
		// New event will use most recent time (need to update it)
		final long now = System.currentTimeMillis();

		// return new instance
		if (e instanceof MouseWheelEvent) {
			// Subclasses are tested first because MouseWheelEvent and MenuDragMouseEvent extend
			// MouseEvent, and MenuKeyEvent extends KeyEvent. Testing a base type earlier would
			// drop the subclass's extra fields from the copy.
			final MouseWheelEvent ie = (MouseWheelEvent)e;
			return new MouseWheelEvent(ie.getComponent(), ie.getID(), now, ie.getModifiers(), ie.getX(), ie.getY(), ie.getClickCount(), ie.isPopupTrigger(),
					ie.getScrollType(), ie.getScrollAmount(), ie.getWheelRotation());
		} else if (e instanceof MenuDragMouseEvent) {
			final MenuDragMouseEvent ie = (MenuDragMouseEvent)e;
			return new MenuDragMouseEvent(ie.getComponent(), ie.getID(), now, ie.getModifiers(), ie.getX(), ie.getY(), ie.getClickCount(), ie.isPopupTrigger(),
					ie.getPath(), ie.getMenuSelectionManager());
		} else if (e instanceof MouseEvent) {
			final MouseEvent ie = (MouseEvent)e;
			return new MouseEvent(ie.getComponent(), ie.getID(), now, ie.getModifiers(), ie.getX(), ie.getY(), ie.getClickCount(), ie.isPopupTrigger());
		} else if (e instanceof MenuKeyEvent) {
			final MenuKeyEvent ie = (MenuKeyEvent)e;
			return new MenuKeyEvent(ie.getComponent(), ie.getID(), now, ie.getModifiers(), ie.getKeyCode(), ie.getKeyChar(), ie.getPath(), ie.getMenuSelectionManager());
		} else if (e instanceof KeyEvent) {
			final KeyEvent ie = (KeyEvent)e;
			return new KeyEvent(ie.getComponent(), ie.getID(), now, ie.getModifiers(), ie.getKeyCode(), ie.getKeyChar(), ie.getKeyLocation());
		} else {
			// Any other InputEvent type is rejected, and so is null, since instanceof fails for
			// null.
			throw new IllegalArgumentException(String.valueOf(e));
		}
	}

	static MouseEvent createMouseEvent(final Component root, final String itemName, final int type, final int clickCount, final Point offset, int button, final String modifier, final boolean confine, final ChangeListener2 listener) {
		final BoundedItem<?, ?> item = findTarget(root, itemName, listener);
		// A null item with a null name means the event targets the root component itself. A null
		// item for a given name means the lookup failed, so no event is built.
		if (item == null && itemName != null) {
			return null;
		}
		return buildMouseEvent(root, item, type, clickCount, offset, button, modifier, confine, listener);
	}

	private static MouseEvent buildMouseEvent(final Component root, final BoundedItem<?, ?> item, final int type, final int clickCount, final Point offset, final int button, final String modifier, final boolean confine, final ChangeListener2 listener) {
		Point point;
		int mods;
		boolean isPopup;
		long when;

		// Mouse event object
		point = resolvePoint(offset, root, item);

		// Build modifiers
		mods = 0;
		// Button numbers outside 1 to 3 add no button mask, which leaves only the parsed modifier
		// flags.
		if (button == 1) {
			mods |= InputEvent.BUTTON1_MASK;
		} else if (button == 2) {
			mods |= InputEvent.BUTTON2_MASK;
		} else if (button == 3) {
			mods |= InputEvent.BUTTON3_MASK;
		}
		mods |= FlagCodec.parseModeFlags(modifier);

		// Determine popup trigger
		isPopup = (button == 3 && clickCount == 1);

		// Time now
		when = System.currentTimeMillis();

		// Contain coordinates inside component
		if (confine && !root.contains(point.x, point.y)) {
			// Clamping keeps each coordinate within 0 to size - 1. On a root 100 pixels wide, x =
			// 130 becomes 99 and the message reports a shift of -31. The listener gets false here,
			// while a lookup failure gets true.
			final int originalX = point.x;
			final int originalY = point.y;
			point.x = Math.max(0, Math.min(point.x, root.getWidth() - 1));
			point.y = Math.max(0, Math.min(point.y, root.getHeight() - 1));
			final String s = messages[1] + (point.x - originalX) + messages[2] + (point.y - originalY) + "";
			listener.onChanged(s, false);
		}

		// Create mouse event object
		if (type == 501 || type == 500 || type == 502) {
			// MOUSE_CLICKED (500), MOUSE_PRESSED (501) and MOUSE_RELEASED (502) get a click count
			// of 0 and no popup flag. Other event types carry the given click count, popup flag
			// and button.
			return new MouseEvent(root, type, when, mods, point.x, point.y, 0, false);
		} else {
			return new MouseEvent(root, type, when, mods, point.x, point.y, clickCount, isPopup, button);
		}
	}

	/**
	 * With no offset, the result is the root's centre when there is no item, otherwise the item's
	 * centre. With an offset, the Point is copied so the caller's object is not changed, then
	 * shifted by the item's origin when an item exists. For example, offset (5, 3) on an item at
	 * (40, 20) gives (45, 23).
	 */
	static Point resolvePoint(Point offset, final Component root, final BoundedItem<?, ?> item) {
		Point newPoint;

		boolean debugMode = ComponentInfo.isDebugMode();

		if (offset == null) {
			// Mid/centre of item or component
			newPoint = new Point();
			if (item == null) {
				newPoint.x = root.getWidth() / 2;
				newPoint.y = root.getHeight() / 2;
				if (!debugMode) {
					return newPoint;
				}
			}
			newPoint.x = item.getCenterX();
			newPoint.y = item.getCenterY();
			if (!debugMode) {
				return newPoint;
			}
			// In debug mode the computed centre is reused as an offset, so it is also shifted by
			// the item's origin below.
			offset = newPoint;
		}

		newPoint = (Point)offset.clone();
		if (item != null) {
			newPoint.x = newPoint.x + item.getX();
			newPoint.y += item.getY();
		}

		return newPoint;
	}

	static Point resolveNamedPoint(final Point point, final Component extended, final String itemName, final ChangeListener2 listener) {
		final BoundedItem<?, ?> item = findTarget(extended, itemName, listener);
		// Returns null only when a name was given but did not resolve to an item.
		return (item != null || itemName == null) ? resolvePoint(point, extended, item) : null;
	}

	/**
	 * Returns null without reporting when no name is given or the component has no item registry.
	 * Only a miss in an existing registry is sent to the listener, flagged true.
	 */
	private static BoundedItem<?, ?> findTarget(final Component extended, final String itemName, final ChangeListener2 listener) {
		if (itemName != null) {
			final ComponentItemRegistry registry = ComponentItemRegistry.forComponent(extended);
			if (registry != null) {
				final BoundedItem<?, ?> item = registry.getItem(itemName);
				if (item == null) {
					final String text = messages[0] + itemName;
					listener.onChanged(text, true);
					return null;
				}
				return item;
			}
		}
		return null;
	}
}
