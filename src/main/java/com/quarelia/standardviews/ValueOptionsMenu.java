package com.quarelia.standardviews;

import static com.quarelia.util.Messages.format;
import static com.quarelia.util.Messages.text;

import com.quarelia.DropdownMenu;
import com.quarelia.ComponentFactory;
import com.quarelia.SafePopupMenu;
import com.quarelia.StyledCheckBoxMenuItem;
import com.quarelia.pub.SessionView;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBoxMenuItem;

public class ValueOptionsMenu extends SafePopupMenu implements ActionListener, ItemListener {

	private SessionView view;
	private int index;
	private PortalViewField options;
	private boolean editable;

	private final JCheckBoxMenuItem breakdownMenuItem;
	private final JCheckBoxMenuItem toggleMenuItem;

	private boolean updating = false;

	private static int[] flags;

	private static final String[] strings;

	// Decodes the menu's text keys at class load
	static {
		String[] decoded = new String[4];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u000f';
		setFlags((int[]) null);
		int offset = -1;
		if (data.length() == 0) strings = decoded; else outer: while (true) {
			int key = 81;
			offset++;
			String chunk = data.substring(offset, offset + chunkLength);
			int stage = -1;
			while (true) {
				int currentStage = stage;
				char[] chars = chunk.toCharArray();
				int position = 0;
				int limit = chars.length;
				int chunkKey = key;
				boolean decoding = chars.length > 1;
				while (true) {
					if (decoding) {
						if (limit <= position) {
							String value = new String(chars).intern();
							switch (currentStage) {
							case 0:
								decoded[count++] = value;
								if ((offset += chunkLength) < dataLength) {
									chunkLength = data.charAt(offset);
									break;
								}
								strings = decoded;
								break outer;
							default:
								decoded[count++] = value;
								if ((offset += chunkLength) < dataLength) {
									chunkLength = data.charAt(offset);
									continue outer;
								}
								data = "";
								dataLength = "".length();
								chunkLength = '\u0014';
								offset = -1;
								break;
							}
							key = 109;
							offset++;
							chunk = data.substring(offset, offset + chunkLength);
							stage = 0;
							break;
						}
						decoding = false;
						continue;
					}
					int keyValue = chunkKey;
					int charIndex = position;
					while (true) {
						char original = chars[charIndex];
						int mask;
						switch (position % 7) {
						case 0:
							mask = 45;
							break;
						case 1:
							mask = 81;
							break;
						case 2:
							mask = 103;
							break;
						case 3:
							mask = 102;
							break;
						case 4:
							mask = 15;
							break;
						case 5:
							mask = 105;
							break;
						default:
							mask = 110;
							break;
						}
						chars[charIndex] = (char) (original ^ (keyValue ^ mask));
						position++;
						if (chunkKey != 0) {
							decoding = true;
							break;
						}
						keyValue = chunkKey;
						charIndex = chunkKey;
					}
				}
			}
		}
	}

	/**
	 * Build the menu. 
	 */
	public ValueOptionsMenu() {

		breakdownMenuItem = new StyledCheckBoxMenuItem(text(strings[2]));
		toggleMenuItem = new StyledCheckBoxMenuItem(text(strings[1]));

		breakdownMenuItem.addItemListener(this);
		toggleMenuItem.addItemListener(this);
	}

	/**
	 * Show the menu.
	 */
	public void open(SessionView view, int index, Component component, int x, int y, boolean editable) {

		this.view = view;
		this.index = index;

		this.options = PortalViewField.getOrCreate(view, index);

		this.editable = editable;

		rebuild();

		show(component, x, y);
	}

	private void rebuild() {

		updating = true;

		breakdownMenuItem.setSelected(options.showValueBreakdown);

		toggleMenuItem.setSelected(ViewFieldSettings.displayName.isEnabledFor(view, index, false));

		toggleMenuItem.setEnabled(editable);

		FunctionNamesListEditor functionNamesListEditor = new FunctionNamesListEditor(view, index);
		DropdownMenu functionMenu = functionNamesListEditor.createMenu(text(strings[0]));
		view.getModel().getRegistry().addEditor(functionNamesListEditor);

		updating = false;

		removeAll();
		{
			ComponentFactory.addLabel(this, format(strings[3], new Object[]{view.getModel().getValueLabel(index)}));
			add(breakdownMenuItem);
			add(toggleMenuItem);
			add(functionMenu);
		}
	}

	@Override
	public void actionPerformed(ActionEvent event) {
	}

	@Override
	public void itemStateChanged(ItemEvent e) {

		if (updating) {
			return;
		}

		if (e.getSource() == breakdownMenuItem) {

			options.showValueBreakdown = breakdownMenuItem.isSelected();

			PortalViewField.reset(view, index);

		} else if (e.getSource() == toggleMenuItem) {

			ViewFieldSettings.displayName.setEnabledFor(view, index, toggleMenuItem.isSelected());

			view.getModel().getRegistry().apply(view, ViewFieldSettings.displayName, index);
		}
	}

	public static void setFlags(int[] flags) {
		ValueOptionsMenu.flags = flags;
	}

	public static int[] getFlags() {
		return flags;
	}
}
