/*
 * Button that owns a popup menu. Every constructor calls initialize, which ties the menu to the
 * button through a PopupController and makes the button non-focusable. Subclasses fill the menu by
 * overriding populateMenu, which rebuildMenu calls after emptying it, and can build entries with
 * the createMenuItem helpers.
 */
package com.quarelia;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;

import com.quarelia.util.IconLoader;
import com.quarelia.util.Transformable;

/**
 * Button with a popup menu.
 */
public class MenuButton<T extends JTextPane & ActionItem2> extends StyledButton {
	
	// Variables declaration:
	public final JPopupMenu popupMenu = new SafePopupMenu();
	
	// End of variables declaration

	/**
	 * Creates a button with both text and an icon.
	 * @param iconFileName icon to load
	 */
	public MenuButton(String text, String iconFileName) {
		super(text, iconFileName);
		initialize();
	}
	
	public MenuButton() {
		initialize();
	}
	
	public MenuButton(Action action) {
		super(action);
		initialize();
	}

	public MenuButton(Icon icon) {
		super(icon);
		initialize();
	}

	public MenuButton(String text, String iconFileName, boolean enabled, float scale, Transformable style) {
		super(text, iconFileName, enabled, scale, style);
		initialize();
	}

	public MenuButton(String text, String iconFileName, boolean enabled, float scale) {
		super(text, iconFileName, enabled, scale);
		initialize();
	}

	public MenuButton(String text) {
		super(text);
		initialize();
	}

	/**
	 * Each constructor calls this after super returns, because the popupMenu field is initialised
	 * only after the super constructor has finished.
	 */
	private void initialize() {
		new PopupController(popupMenu, this);
		
		setFocusable(false);
	}

	final void rebuildMenu() {
		// Emptying the menu first lets rebuildMenu run many times without duplicating items.
		popupMenu.removeAll();
		
		populateMenu(popupMenu);
	}
	
	/**
	 * Worker method: Specify the menu to show on press.
	 */
	public void populateMenu(JPopupMenu popup) {
		// do nothing
	}
	
	protected WheelMenuItem createMenuItem(String text, String iconFileName, ActionListener l) {
		// The item comes from the two-argument overload and is then given the icon loaded from the
		// file name.
		WheelMenuItem mi = createMenuItem(text, l);
		mi.setIcon(IconLoader.load(iconFileName));
		return mi;
	}
	
	protected WheelMenuItem createMenuItem(String text, ActionListener l) {
		// Each item is transparent and non-focusable, with a margin of 1 pixel at top and bottom
		// and 2 pixels at left and right.
		WheelMenuItem menuItem = new WheelMenuItem();
		menuItem.setOpaque(false);
		menuItem.setFocusable(false);
		menuItem.setMargin(new Insets(1,2,1,2));
		
		menuItem.addActionListener(l);
		return menuItem;
	}

    public static void setDefaultText(String defaultText) {
        MenuButton.defaultText = defaultText;
    }

    public static String getDefaultText() {
        return defaultText;
    }
    private static String defaultText;
    
    static {
        if (MenuButton.getDefaultText() != null) {
            MenuButton.setDefaultText("");
        }
    }
}
