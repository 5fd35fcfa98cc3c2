/*
 * Adds a toggle button to a standard view that shows and hides a zoom popup window tied to the
 * view's controller. The popup is created on first show, parented to the view's window, and then
 * reused. The button's selected state is set with each show or hide. A static mode shared by every
 * instance changes toggling: when it is non-zero, hiding is followed at once by showing again. The
 * static initializer sets the mode to 0 and fills the four texts used to set up the button.
 */
package com.quarelia.standardviews.common;

import com.quarelia.StyledButton;
import com.quarelia.pub.AbstractExtension;
import com.quarelia.util.Messages;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

public abstract class DialogLauncher extends AbstractExtension {

	/**
	 * Shared by all instances. getDialogFlag derives 64 from mode 0 and 0 from any other value.
	 */
	private static int mode;

	public static void setMode(int n) {
		mode = n;
	}

	public static int getMode() {
		return mode;
	}

	public static int getDialogFlag() {
		return (getMode() == 0) ? 64 : 0;
	}

	public final ViewSelectorButton actions;
	public final StyledButton toggleButton;

	public final PlotViewContextMenu menu;
	private ZoomPopupWindow dialog;

	public BaseStandardView getOwner() {
		return (BaseStandardView) super.host;
	}

	public DialogLauncher(BaseStandardView owner) {
		super(owner);
		this.actions = new ViewSelectorButton(owner);
		this.menu = new PlotViewContextMenu(owner);
		this.toggleButton = new StyledButton(Messages.getMessage(strings[3]), strings[2], true, 3.0f);
		this.toggleButton.setKeyAndLabel(strings[1], Messages.getMessage(strings[0]));
		this.toggleButton.addActionListener(new CallbackActionListener(this));
	}

	@Override
	public void onInit() {
		super.onInit();
		// Disposes an existing popup but keeps the reference, so a later showDialog reuses that
		// window instead of building a new one.
		if (this.dialog != null) {
			this.dialog.dispose();
		}
	}

	protected ArrayList createItemList() {
		return new ArrayList();
	}

	public void refreshDialog() {
		if (this.dialog != null) {
			this.dialog.updateSlider();
		}
	}

	public void toggleDialog() {
		int mode = getMode();
		// A popup that was never created, or is hidden, counts as closed.
		if (this.dialog == null || !this.dialog.isShowing()) {
			// The dialog is not showing. So show it.
			showDialog();
		} else {
			// The dialog is showing. So hide it.
			hideDialog();
			// With a non-zero mode the popup is reopened right after hiding, so the toggle shows
			// it again rather than closing it.
			if (mode != 0)
				showDialog();
		}
	}

	public void showDialog() {
		int flag = getDialogFlag();
		if (this.dialog == null) {
			Window window = SwingUtilities.getWindowAncestor(getOwner());
			this.dialog = null;
			if (window instanceof Frame) {
				this.dialog = new ZoomPopupWindow((Frame) window, getOwner().getController2());
				// With mode 0 the flag is 64, so a Frame-parented popup is shown here and the
				// method returns.
				if (flag != 0) {
					this.dialog.pack();
					this.dialog.setVisible(true);
					this.toggleButton.setSelected(true);
					return;
				}
			}
			this.dialog = new ZoomPopupWindow((Dialog) window, getOwner().getController2());
		}
		this.dialog.pack();
		this.dialog.setVisible(true);
		this.toggleButton.setSelected(true);
	}

	public void hideDialog() {
		if (this.dialog != null) {
			this.dialog.setVisible(false);
		}
		// The button is deselected even when no popup exists, keeping it in step with the hidden
		// state.
		this.toggleButton.setSelected(false);
	}

	private static final String[] strings;

	static {
		// decodes the packed texts: length-prefixed parts of two packed strings
		String[] decoded = new String[4];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int partLength = 9;
		setMode(0);
		int index = -1;
		int key = 66;
		boolean second = false;
		if (packed.length() != 0) while (true) {
			String part = packed.substring(++index, index + partLength);
			decoded[count++] = decode(part, key);
			if ((index += partLength) < packedLength) {
				partLength = packed.charAt(index);
				continue;
			}
			if (second) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			partLength = 23;
			index = -1;
			key = 104;
			second = true;
		}
		strings = decoded;
	}

	// the first character is decoded before the length is checked
	private static String decode(String text, int key) {
		char[] chars = text.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 83;
					break;
				case 1:
					mask = 75;
					break;
				case 2:
					mask = 34;
					break;
				case 3:
					mask = 37;
					break;
				case 4:
					mask = 13;
					break;
				case 5:
					mask = 46;
					break;
				default:
					mask = 89;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
