/*
 * Base for options that appear as menu items: by default they are disabled, visible, hold no value
 * and do nothing on init. Subclasses supply the concrete item through buildItem, and createItem
 * then passes it through the inherited setupItem. Each id is the action name with idPrefix in
 * front, and idPrefix is fixed once when the class loads. A static two-slot Bean array is shared
 * by all subclasses through its getter and setter.
 */
package com.quarelia;

import java.awt.Frame;

import javax.swing.JMenuItem;

import com.quarelia.bean.Bean;
import com.quarelia.util.SwingMessenger;

public abstract class AbstractMenuAction extends OptionBase2<AbstractMenuAction> {

	private static Bean[] sharedBeans;

	private static final String idPrefix;

	static {
		// Allocates the shared array only when none is set yet, so an array installed earlier is
		// kept.
		if (getSharedBeans() == null) {
			setSharedBeans(new Bean[2]);
		}

		// Decode the id prefix
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length != 0) do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 72;
				break;
			case 1:
				mask = 43;
				break;
			case 2:
				mask = 106;
				break;
			case 3:
				mask = 11;
				break;
			case 4:
				mask = 58;
				break;
			case 5:
				mask = 100;
				break;
			default:
				mask = 61;
				break;
			}
			chars[i] = (char) (chars[i] ^ (36 ^ mask));
			i++;
		} while (i < chars.length);
		idPrefix = new String(chars).intern();
	}

	public AbstractMenuAction(String name, String label) {
		// The id differs from the plain name only by the idPrefix that is put in front of it.
		super(name, idPrefix + name, label, false);
	}

	@Override
	public boolean isEnabledDefault() {
		return false;
	}

	@Override
	public boolean isVisibleDefault() {
		return true;
	}

	@Override
	protected void onInit() {}

	@Override
	public Object getValue() {
		return null;
	}

	/**
	 * Final, so every item is built from this action's id and then set up, in that order.
	 */
	public final JMenuItem createItem() {
		JMenuItem result = buildItem(getId());
		setupItem(result);
		return result;
	}

	protected abstract JMenuItem buildItem(String id);

	protected Frame getParentFrame() {
		return SwingMessenger.getInstance2().getRootFrame2();
	}

	public static void setSharedBeans(Bean[] sharedBeans) {
		AbstractMenuAction.sharedBeans = sharedBeans;
	}

	public static Bean[] getSharedBeans() {
		return sharedBeans;
	}

}
