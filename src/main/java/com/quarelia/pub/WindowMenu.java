package com.quarelia.pub;

import com.quarelia.StyledCheckBoxMenuItem;
import com.quarelia.SubsetOptions;
import com.quarelia.util.Messages;

import java.awt.Component;

import javax.swing.JMenu;

public class WindowMenu implements StateListener
{
	public StyledCheckBoxMenuItem firstOption;
	public StyledCheckBoxMenuItem secondOption;
	public JMenu				menu;
	private final MinorWindow	window;
	/** The menu of the universe that the owner view's data is shown in (the table menu of its window). */
	public JMenu				menuItem;
	/** Shows the owner view's data within the restricted universe (5). */
	public StyledCheckBoxMenuItem restrictedItem;
	/** Shows the owner view's data within the whole table (universe 0). */
	public StyledCheckBoxMenuItem standardItem;
	/** The view whose window the table menu's items act on; null for the docking menu. */
	private final SessionView	ownerView;
	
	public WindowMenu( MinorWindow minorWindow )
	{
		this.window = minorWindow;
		this.ownerView = null;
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
	
	/**
	 * The table menu of the given view: its items switch the universe of the window that shows the view, and
	 * are named by the descriptions that the subset options give of those universes.
	 */
	public WindowMenu( SessionView ownerView )
	{
		this.window = null;
		this.ownerView = ownerView;
		this.restrictedItem = new StyledCheckBoxMenuItem(
				new SubsetOptions(Integer.valueOf(5), null, null, null).describeUniverse2());
		restrictedItem.addActionListener(e -> setUniverse(5));
		this.standardItem = new StyledCheckBoxMenuItem(
				new SubsetOptions(Integer.valueOf(0), null, null, null).describeUniverse2());
		standardItem.addActionListener(e -> setUniverse(0));
		this.menuItem = new JMenu(Messages.get(title));
		this.menuItem.add(restrictedItem);
		this.menuItem.add(standardItem);
		this.menu = this.menuItem;
	}

	/** Shows the window's current state in the menu's items, as opening the menu does. */
	public void rebuild() {
		if (firstOption == null) {
			update();
			return;
		}
		MenuHelper.updateMenuState(window, this);
	}

	/** Checks the item of the universe that the window's view is shown in now. */
	public void update() {
		if (restrictedItem == null || standardItem == null) {
			return;
		}
		final MinorWindow target = getTarget();
		final int universe = target == null ? -1 : target.getEnvironment().universe;
		restrictedItem.setSelected(universe == 5);
		standardItem.setSelected(universe == 0);
	}

	/** Shows the window's view within the given universe, keeping the rest of its subset, and checks its item. */
	private void setUniverse(final int universe) {
		final MinorWindow target = getTarget();
		if (target == null) {
			return;
		}
		final SubsetOptions options = new SubsetOptions(target.getEnvironment(), null);
		options.universe = universe;
		target.applyOptions(options, null, null, false, null, null);
		update();
	}

	/** The window that the menu acts on: its own, else the one that holds the owner view now. */
	private MinorWindow getTarget() {
		if (window != null) {
			return window;
		}
		return ownerView instanceof Component ? MinorWindow.forComponent((Component) ownerView) : null;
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
