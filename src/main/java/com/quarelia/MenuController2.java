package com.quarelia;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JPopupMenu;

/**
 * Methods exposed by a parent reference to its menu.
 */
public interface MenuController2 {
	
	//
	// Auto-hide
	//
	
	/**
	 * Enable or disable auto-hiding of this menu.
	 * 
	 * @param value	Whether auto-hide is enabled.
	 */
	public void setAutoHideEnabled(boolean value);
	
	//
	// Open/close
	//
	
	/**
	 * Open or close the menu.
	 * 
	 * @param value	Whether the menu is opened.
	 */
	public void setOpen(boolean value);
	
	/**
	 * Close the menu.
	 */
	public void close();
	
	/**
	 * Open the menu.
	 */
	public void open();
	
	//
	// Highlight
	//
	
	/**
	 * Set highlighted status of the view.
	 * 
	 * @param value	Whether to highlight the rendered button.
	 */
	public void setHighlighted(boolean value);
	
	//
	// Whole-menu reset and maintenance
	//
	
	/**
	 * Reset all menu data.
	 */
	public void reset();
	
	/**
	 * Refresh the display in the view.
	 */
	public void refresh();
	
	//
	// Messages
	//
	
	/**
	 * Show a message in the menu.
	 * 
	 * @param value	The message to show.
	 */
	public void showMessage(String value);
	
	/**
	 * Use this menu.
	 * 
	 * @param value	The menu to show.
	 */
	public void showMenu(JPopupMenu value);
	
	/**
	 * Show a menu at the specified location.
	 * 
	 * @param c	The component the menu is positioned against.
	 * @param p	The position relative to the given component.
	 */
	public void showMenuAt(Component c, Point p);
	
	/**
	 * Hide the currently-active menu.
	 */
	public void dismiss();
	
	//
	// Icons
	//
	
	/**
	 * Set the locked state.
	 * 
	 * @param value Whether the menu is locked.
	 */
	public void setLocked(boolean value);
	
	/**
	 * Set whether icons are shown.
	 */
	public void setShowIcons(boolean value);
	
	//
	// Selection
	//

	/**
	 * Select the item at the given index.
	 * 
	 * @param value zero-indexed position to set as selected.
	 */
	public void selectIndex(int value);
	
	//
	// Timeouts
	//
	
	/**
	 * Set the display delay.
	 * 
	 * @param value	The delay.
	 */
	public void setDelay(int value);
	
	/**
	 * Set the limit for this menu.
	 * 
	 * @param value	The limit.
	 */
	public void setLimit(int value);
	
	/**
	 * Allow or disallow the menu to be selectable.
	 * 
	 * @param value	Whether this menu can be selected.
	 */
	public void setSelectable(boolean value);
	
	//
	// Collapsing
	//
	
	/**
	 * @param value	Whether the menu is editable.
	 */
	public void setEditable(boolean value);
	
	/**
	 * @param value	Whether the menu is collapsed.
	 */
	public void setCollapsed(boolean value);
	
	//
	// Setter basics
	//
	
	/**
	 * Name the menu.
	 * 
	 * @param value	The title to set.
	 */
	public void setTitle(String value);
	
	/**
	 * Set the "dirty" state of the menu.
	 * 
	 * @param value	Whether the menu is dirty.
	 */
	public void setDirty(boolean value);
	
	/**
	 * @param value	Whether the menu is active.
	 */
	public void setActive(boolean value);
	
	//
	// Menu items
	//
	
	/**
	 * Add an entry to the menu.
	 * 
	 * @param value	The entry to add.
	 */ 
	public void addEntry(Preferences2 value);
	
	/**
	 * Remove an entry from the menu.
	 * 
	 * @param value	The entry to remove.
	 */ 
	public void removeEntry(Preferences2 value);
	
	//
	// Events
	//
	
	/**
	 * Set the menu's listener.
	 * 
	 * @param value	The listener.
	 */
	public void setListener(ComponentProvider value);
	
	/**
	 * Clear the selection.
	 */
	public void clearSelection();

}
