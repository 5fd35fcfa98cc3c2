package com.quarelia.pub;

import com.quarelia.StyledCheckBoxMenuItem;
import com.quarelia.util.Messages;

import javax.swing.JMenu;

public class WindowMenu implements StateListener
{
	public StyledCheckBoxMenuItem firstOption;
	public StyledCheckBoxMenuItem secondOption;
	public JMenu				menu;
	private final MinorWindow	window;
	
	public WindowMenu( MinorWindow minorWindow )
	{
		this.window = minorWindow;
		this.firstOption = new StyledCheckBoxMenuItem(
				MenuHelper.lastKey);
		firstOption.addActionListener(MenuHelper
				.createListener(minorWindow));
		this.secondOption = new StyledCheckBoxMenuItem(
				MenuHelper.titleKey);
		secondOption.addActionListener(MenuHelper
				.createAltListener(minorWindow));
		this.menu = new WindowOpenTask(this, Messages.get(title), minorWindow);
		this.menu.add(firstOption);
		this.menu.add(secondOption);
	}	
	
	/** Shows the window's current docking state in the menu's items, as opening the menu does. */
	public void rebuild() {
		MenuHelper.updateMenuState(window, this);
	}
	
	@Override
	public void applyState(boolean b, boolean c) {
	}
	
	@Override
	public void applyAllStates(boolean firstSelected, boolean secondSelected, boolean updateSelection, boolean firstEnabled,
			boolean secondEnabled) {
		String[] menuItems = ViewPanel.getStrings();

		if (this.firstOption== null || this.secondOption== null
				|| this.menu== null) {
			return;
		}
		
		firstOption.setEnabled(firstEnabled);
		secondOption.setEnabled(secondEnabled);
		if(!updateSelection){
			return;
		}
		firstOption.setSelected(firstSelected);
		secondOption.setSelected(secondSelected);
		
		if(firstSelected)
		{
			firstOption.setText(MenuHelper.helpKey);
		
			if(menuItems == null)
			{
				firstOption.setText(MenuHelper.lastKey);
			}
				
		}
		else
			firstOption.setText(MenuHelper.lastKey);
		
		if(secondSelected){
			secondOption.setText(MenuHelper.menuKey);
			
			if(menuItems != null)
				return;
		}
		
		secondOption.setText(MenuHelper.titleKey);
		
	}
	
	private static final String title;

	// Decodes the menu title at class initialization.
	static {
		char[] chars = "".toCharArray();
		int charCount = chars.length;
		int pos = 0;
		int mask = 71;
		int phase;
		if (charCount <= 1) {
			phase = 0;
		} else {
			phase = 1;
		}
		if (charCount == 0) title = new String(chars).intern(); else while (true) {
			if (phase == 0) {
				int at = pos;
				while (true) {
					char original = chars[at];
					int key;
					switch (pos % 7) {
						case 0:
							key = 98;
							break;
						case 1:
							key = 24;
							break;
						case 2:
							key = 71;
							break;
						case 3:
							key = 121;
							break;
						case 4:
							key = 58;
							break;
						case 5:
							key = 29;
							break;
						default:
							key = 110;
							break;
					}
					chars[at] = (char) (original ^ (mask ^ key));
					pos++;
					if (mask != 0) {
						break;
					}
					at = mask;
				}
				phase = 1;
				continue;
			}
			if (charCount <= pos) {
				title = new String(chars).intern();
				break;
			}
			phase = 0;
		}
	}

}
