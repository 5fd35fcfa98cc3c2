package com.quarelia;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuUI;

import com.quarelia.util.StackTraceDumps;

public class DelayedMenuUI extends BasicMenuUI {
	
    public static ComponentUI createUI (JComponent c) {return new DelayedMenuUI();}
	
	private Timer submenuTimer;
	
	@Override public MenuElement[] getPath() {
		return PathMenuItemUI.getPathFor(menuItem);
	}
	
	/** Returns the menu element owning the given component, walking up through popup invokers and parents. */
	static MenuElement findMenuElement (Component c) {
		Component parent;
		if (c instanceof JPopupMenu) {
			parent = ((JPopupMenu)c).getInvoker();
			if (parent instanceof MenuElement) return (MenuElement)parent;
			else return null;
		}
		parent = c.getParent();
		if (parent instanceof MenuElement) return (MenuElement)parent;
		if (parent == null) return null;
		return findMenuElement(parent);
	}
	
    @Override protected void setupPostTimer (JMenu menu) {
    	String sharedValue = SplitDivider.getSharedValue();
    	int delay;
    	
    	if (menu instanceof PopupButton) {
    		boolean presentOnStack = StackTraceDumps.callerStack().contains(keys[1]);
    		delay = ((PopupButton)menu).delayMs(presentOnStack);
			
    		if (sharedValue==null)
    		delay = menu.getDelay();
			
    	} else {
	    	delay = menu.getDelay();
    	}
    	
        if (delay < 0) {
	        // A negative delay just stops the timer if it's running
	        if (submenuTimer != null)
	            submenuTimer.stop();
	
	        return;
    	}
	
	    if (submenuTimer == null) {
	        submenuTimer = new Timer(delay, new MenuActivationAction(keys[0],menu,false));
	        submenuTimer.setRepeats(false);
	        submenuTimer.start();
            if (sharedValue!=null) {
            	// Keep the initial delay of the newly created timer
            	return;
            }
	    }
        submenuTimer.stop();
        submenuTimer.setInitialDelay(delay);
        submenuTimer.start();
    }
    
    @Override protected void installDefaults() {
        super.installDefaults();
        delayEnabled = UIManager.getBoolean(keys[2]);
    }
    
    /** Returns the innermost popup menu of the current selection path, or null. */
	static JPopupMenu getActivePopupMenu() {
		MenuElement[] selectedElements = MenuSelectionManager.defaultManager().getSelectedPath();
		JPopupMenu activeMenu = null;
		String sharedValue = SplitDivider.getSharedValue();
		for (int i = selectedElements.length-1; activeMenu==null && i>=0; i--) {
			MenuElement me = selectedElements[i];
			if (me instanceof JPopupMenu) {
				activeMenu = (JPopupMenu)me;
			}
			if (sharedValue==null) break; // check only the last element
		}
		return activeMenu;
	}

	/** Selects the given path extended by one element. */
	static void pushSelectedElement (MenuElement[] path, MenuElement me) {
		MenuElement[] newPath = new MenuElement[path.length+1];
		System.arraycopy(path, 0, newPath, 0, path.length);
		newPath[path.length] = me;
		MenuSelectionManager.defaultManager().setSelectedPath(newPath);
	}
	
	static boolean delayEnabled = true;
    private static final String[] keys;
    static 
    {
		// Decode the XOR-encoded keys; every key after the first is prefixed with its length
		String s = "";
		int l = s.length();
		String[] sa = new String[3];
		int i = 0;
		int z = -1;
		char n = '\n';
		if (s.length() != 0) while (true) {
			z++;
			char[] b = s.substring(z, z+n).toCharArray();
			int c = 0;
			do {
				b[c] = (char)(b[c]^('@' ^ (c%7 == 0 ? 32 : (c%7 == 1 ? 5 : (c%7 == 2 ? 62 : (c%7 == 3 ? 52 : (c%7 == 4 ? 50 : (c%7 == 5 ? 25 : 43))))))));
			} while (++c < b.length);
			sa[i++] = new String(b).intern();
			if ((z+=n) >= l) break;
			n = s.charAt(z);
		}
		keys = sa;
	}
}
