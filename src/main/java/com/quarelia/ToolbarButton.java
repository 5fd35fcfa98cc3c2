package com.quarelia;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;

import com.quarelia.util.Messages;

// A label that acts as a clickable button.
public class ToolbarButton extends JLabel implements MouseListener {

	//// Final instances: /////////////////////////////////////////////////
	final ButtonController controller;
	final FontAwareLabel label;
	boolean isQuery;
	boolean isRoot;
	boolean isState;

	ToolbarButton(final FontAwareLabel label, final boolean isTransparent, final String enabledTip, final ButtonController controller) {
		super();
		this.label = label;
		final com.quarelia.bean.Bean[] items = ThemedPanel.getCachedItems();
		this.isQuery = false;
		this.isRoot = false;
		this.isState = false;
		this.controller = controller;
		// if not transparent, then it's enabled and has a mouse listener
		if (isTransparent) {
			this.setToolTipText(Messages.format(strings[4], new Object[] { enabledTip }));
			if (items != null) {
				MouseDispatcher.addMouseListener(this, this);
				this.setCursor(PopupMenuButtonBase.handCursor);
				this.setToolTipText(Messages.format(strings[1], new Object[] { enabledTip }));
			}
		} else {
			MouseDispatcher.addMouseListener(this, this);
			this.setCursor(PopupMenuButtonBase.handCursor);
			this.setToolTipText(Messages.format(strings[1], new Object[] { enabledTip }));
		}

		this.setBorder(null);
		MouseDispatcher.addMouseListener(this, label.mouseListener);
	}

	@Override
	public void mouseClicked(final MouseEvent e) {
		if (e.getClickCount() == 1 && !e.isPopupTrigger()) {

			final String textEd = label.controller.model.getSource().getValue(label.name);
			final String text = ColumnInfo.toDisplayText(textEd);
			label.controller.onButtonClicked(this, text, this.isQuery, this.isRoot, this.isState);
		}
	}

	@Override
	public void mouseEntered(final MouseEvent e) {
	}

	@Override
	public void mouseExited(final MouseEvent e) {
	}

	@Override
	public void mousePressed(final MouseEvent e) {
	}

	@Override
	public void mouseReleased(final MouseEvent e) {
	}

	ToolbarButton(final FontAwareLabel label, final boolean isTransparent, final RootPreferences controller) {
		this(label, isTransparent, Messages.get(strings[0]), controller);
		this.setIcon(isTransparent ? label.hoverIcon : label.disabledIcon);
		this.isRoot = true;
	}


	ToolbarButton(final FontAwareLabel label, final boolean isTransparent, final QueryStateWrapper controller) {
		this(label, isTransparent, Messages.get(strings[2]), controller);
		this.setIcon(isTransparent ? label.uncheckedIcon : label.checkedIcon);
		this.isQuery = true;
	}


	ToolbarButton(final FontAwareLabel label, final boolean isTransparent, final StateListBean controller) {
		this(label, isTransparent, Messages.get(strings[3]), controller);
		this.setIcon(isTransparent ? label.focusIcon : label.pressedIcon);
		this.isState = true;
	}

	private static final String[] strings;
	static {
		final String[] decoded = new String[5];
		int count = 0;
		// The table is stored in two encoded segments, each read in length-prefixed chunks
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '\u0019';
		char key = 90;
		boolean lastSegment = false;
		int index = -1;
		if (encoded.length() != 0) while (true) {
			index++;
			final char[] chars = encoded.substring(index, index + chunkLength).toCharArray();
			int position = 0;
			do {
				final int mask = (position % 7) == 0 ? 87 : (position % 7) == 1 ? 69 : (position % 7) == 2 ? 43 : (position % 7) == 3 ? 6 : (position % 7) == 4 ? 114 : (position % 7) == 5 ? 29 : 126;
				chars[position] = (char) (chars[position] ^ (key ^ mask));
				position++;
			} while (position < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((index += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(index);
				continue;
			}
			if (lastSegment)
				break;
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = '\u000f';
			key = 46;
			lastSegment = true;
			index = -1;
		}
		strings = decoded;
	}
}
