/*
 * Gives a keyboard-navigable component its key bindings, while subclasses supply the actual moves
 * and the activation. Enter and six navigation keys are bound on a JComponent, each to an action
 * object built with this host and a name. All bindings go into the component's default input map,
 * which Swing consults only while that component has focus.
 */
package com.quarelia;

import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public abstract class ActionHost {

	protected abstract void moveToEnd();

	protected abstract void moveToStart();

	protected abstract void moveBy(int i);

	protected abstract void activate();

	/** Performs the host's action, as the enter key does (RunActionListener2). */
	public void performAction() {
		activate();
	}

	/**
	 * Enter is bound to a DelegatingAction2 that carries the caller's name.
	 */
	public void bindKey(JComponent comp, String name) {
		bindKeyStroke(comp, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), new DelegatingAction2(this, name));
	}

	/**
	 * The action's value under the strings[5] key links the input map to the action map, so two
	 * actions with the same value would overwrite each other's entry.
	 */
	private void bindKeyStroke(JComponent comp, KeyStroke key, AbstractAction action) {
		final Object name = action.getValue(strings[5]);
		comp.getInputMap().put(key, name);
		comp.getActionMap().put(name, action);
	}

	/**
	 * Up, Down, Home, End, Page Up and Page Down each get their own action class. The leftKey and
	 * rightKey locals hold Page Up and Page Down.
	 */
	public void installNavigationKeys(JComponent comp) {
		final KeyStroke upKey = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0);
		bindKeyStroke(comp, upKey, new CursorUpAction(ActionHost.this, strings[1]));

		final KeyStroke downKey = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0);
		// Read before the bindings are made, and used only to decide whether Bean.update runs
		// after them.
		final String[] names = NameRegistry.current();
		bindKeyStroke(comp, downKey, new MenuAction(ActionHost.this, strings[0]));

		final KeyStroke homeKey = KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0);
		bindKeyStroke(comp, homeKey, new ButtonAction2(ActionHost.this, strings[2]));

		final KeyStroke endKey = KeyStroke.getKeyStroke(KeyEvent.VK_END, 0);
		bindKeyStroke(comp, endKey, new NamedAction(ActionHost.this, strings[6]));

		final KeyStroke leftKey = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0);
		bindKeyStroke(comp, leftKey, new OwnerAction(ActionHost.this, strings[4]));

		final KeyStroke rightKey = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0);
		bindKeyStroke(comp, rightKey, new PageDownAction(ActionHost.this, strings[3]));
		if (names != null) {
			com.quarelia.bean.Bean.update(new String[1]);
		}
	}

	// <editor-fold defaultstate="collapsed" desc="Strings">
	protected ActionHost() {
    }
	private static final String[] strings;

	// Decodes the class's string table.
	static {
		String[] decoded = new String[7];
		int index = 0;
		String temp = "";
		int temp3 = temp.length();
		char temp2 = 8;
		int j = -1;
		int temp6 = 98;
		boolean secondPart = false;
		if (temp.length() > 0) while (true) {
			j++;
			char[] temp4 = temp.substring(j, j + temp2).toCharArray();
			int i = 0;
			do {
				int key;
				switch (i % 7) {
				case 0:
					key = 80;
					break;
				case 1:
					key = 71;
					break;
				case 2:
					key = 103;
					break;
				case 3:
					key = 6;
					break;
				case 4:
					key = 82;
					break;
				case 5:
					key = 4;
					break;
				default:
					key = 112;
					break;
				}
				temp4[i] = (char) (temp4[i] ^ (temp6 ^ key));
				i++;
			} while (i < temp4.length);
			decoded[index++] = new String(temp4).intern();
			j += temp2;
			if (j < temp3) {
				temp2 = temp.charAt(j);
				continue;
			}
			if (secondPart) {
				break;
			}
			temp = "";
			temp3 = temp.length();
			temp2 = 4;
			j = -1;
			temp6 = 68;
			secondPart = true;
		}
		strings = decoded;
	}
	// </editor-fold>
}
