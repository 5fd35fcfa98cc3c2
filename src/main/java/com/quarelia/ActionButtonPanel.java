package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import com.quarelia.bean.Bean;
import com.quarelia.pub.AppContext2;
import com.quarelia.pub.DataContextMenu;
import com.quarelia.pub.KeyBindings;
import com.quarelia.util.Messages;

public class ActionButtonPanel implements ActionListener {

	private final StyledButton button;
	private final AppContext2 context;
	private static boolean disabled;
	private static final String[] keys;

	static {
		String[] decoded = new String[3];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u0006';
		setDisabled(false);
		int offset = -1;
		// decodes the string table
		if (encoded.length() > 0) for (;;) {
			offset++;
			char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 16;
					break;
				case 1:
					mask = 55;
					break;
				case 2:
					mask = 3;
					break;
				case 3:
					mask = 36;
					break;
				case 4:
					mask = 99;
					break;
				case 5:
					mask = 7;
					break;
				default:
					mask = 120;
					break;
				}
				chars[j] = (char) (chars[j] ^ (20 ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(offset);
				continue;
			}
			break;
		}
		keys = decoded;
	}

	public ActionButtonPanel(AppContext2 context) {
		boolean enabled = isEnabled();
		this.context = context;
		final String[] loopCache = keys;
		this.button = new StyledButton(Messages.getString(loopCache[0]), loopCache[2]);
		this.button.addActionListener(this);
		this.button.setToolTipText(Messages.getString(loopCache[1]));
		StyledButton.updateTooltipWithKey(this.button, KeyBindings.INSTANCE.strokes[0]);
		updateVisibility();
		if (!enabled) {
			Bean.setNames(new String[1]);
		}
	}

	public List<JButton> getButtons() {
		List<JButton> buttons = new ArrayList<JButton>();
		buttons.add(this.button);
		return buttons;
	}

	public boolean hasPermission(ChangeEvent2 event) {
		return event.hasChange(ChangeType.PERMISSION);
	}

	public void updateVisibility() {
		boolean disabled = isDisabled();
		DataTable table = this.context.getSession().getTable();
		boolean visible = table != null && !table.isEmpty();
		this.button.setVisible(visible);
		if (Bean.getRegistryInstance() == null) {
			ActionButtonPanel.setDisabled(!disabled);
		}
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		ChangeSet selection = this.context.getSession().getChanges();
		DataContextMenu.applySelection(this.context, selection, Scope.SELECTED, true);
	}

	public static void setDisabled(boolean disabled) {
		ActionButtonPanel.disabled = disabled;
	}

	public static boolean isDisabled() {
		return disabled;
	}

	public static boolean isEnabled() {
		return !isDisabled();
	}
}
