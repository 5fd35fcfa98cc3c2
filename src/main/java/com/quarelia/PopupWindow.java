package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.FocusListener;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.BorderFactory;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import com.quarelia.bean.Bean;

public class PopupWindow extends KeyPadPanel {
	
	private final static String prefKey;
	private JWindow popup;
	private Component owner;
	private final static Map windowMap;
	private final static FocusListener focusListener;
	private static final String[] strings;
	
	static {
		String[] sa = new String[4];
		int si = 0;
		String s = "";
		int length = "".length();
		char partLength = '\u0004';
		int i = -1;
		int key = 26;
		boolean secondPart = false;
		if (length > 0) while (true) {
			char[] ca = s.substring(++i, i + partLength).toCharArray();
			int cai = 0;
			// XOR each character with the key and a 7-step rotating mask
			do {
				int mask;
				switch (cai % 7) {
				case 0:
					mask = 34;
					break;
				case 1:
					mask = 4;
					break;
				case 2:
					mask = 97;
					break;
				case 3:
					mask = 73;
					break;
				case 4:
					mask = 99;
					break;
				case 5:
					mask = 50;
					break;
				default:
					mask = 99;
				}
				ca[cai] = (char) (ca[cai] ^ (key ^ mask));
				cai++;
			} while (cai < ca.length);
			sa[si++] = new String(ca).intern();
			if ((i += partLength) < length) {
				partLength = s.charAt(i);
				continue;
			}
			if (secondPart) {
				break;
			}
			s = "";
			length = "".length();
			partLength = '\u0005';
			i = -1;
			key = 63;
			secondPart = true;
		}
		strings = sa;
		prefKey = strings[3];
		windowMap = new WeakHashMap();
		focusListener = new PopupFocusListener();
	}
    
    public static boolean isFlagSet () {
        return KeyValueStore.getValue(strings[1],strings[2]).equals(strings[ 0 ] );
        
    }

    /** Stores the flag value in the key-value store. */
	public static void setFlag(boolean set) {
        KeyValueStore.putValue(prefKey,String.valueOf(set));
	}

	public JWindow getPopupWindow() {
		return popup;
	}

	/** Closes the popup, as the close key (-1) does. */
	public void dispose() {
		handleKey(-1, (char) 0);
	}
	
	@Override
	protected void handleKey(int keyCode,char keyChar) {
		if (keyCode == -1) {
			//Close the popup
			if (popup != null) {
				popup.setVisible(false);
				popup.dispose();
			}
			owner = null;
			return;
		}
		
		if (owner != null) {
			//Keyboard: keystroke
			sendKeyPress(keyCode, keyChar, owner);
		}
	}
	
	public PopupWindow(JWindow popup) {
		super(true,true,true);
		this.popup = popup;
	}

	public static PopupWindow forComponent(Component component, boolean create) {
		final Window window = WindowPositioner.getWindowOf(component);
		final Object mapValue = windowMap.get(window);
		JWindow popup = null;
		if (mapValue != null) {
			final Reference ref = (Reference) mapValue;
			popup = (JWindow) ref.get();
		}
		if (popup == null) {
			if (!create) {
				return null;
			}
			popup = new JWindow(window,component.getGraphicsConfiguration());
			PopupWindow popupWindow = new PopupWindow(popup);
			popup.setContentPane(popupWindow);
			popup.pack();
			popup.setFocusable(false);
			popup.setFocusableWindowState(false);
			
			popupWindow.setBorder(BorderFactory.createLineBorder(Color.darkGray));
			Reference ref = new WeakReference(popup);
			windowMap.put(window, ref);
		}
		
		final PopupWindow contentPane = (PopupWindow) popup.getContentPane();
		contentPane.owner = component;
		return contentPane;
	}
	
	public static PopupWindow showFor(Component component) {
		PopupWindow contentPane = forComponent(component, true);
		final JWindow popup = contentPane.getPopupWindow();
		if ( component.isShowing() ) {
			positionWindow(component, popup);
			component.requestFocus();
		}
		return contentPane;
	}

	public static void removeFocusHandler(Component component) {
		component.removeFocusListener(focusListener);
	}
	
	public static void installFocusHandler(Component component) {
		PopupWindow.removeFocusHandler(component);
		component.addFocusListener(focusListener);
	}

	public static void positionWindow(Component component, final Window popup) {
		final boolean isDebug = KeyPadPanel.isActive();
		
		Point topLeft = new Point(0,0);
		Point bottomLeft = new Point(component.getWidth(),component.getHeight());
		SwingUtilities.convertPointToScreen(topLeft, component);
		SwingUtilities.convertPointToScreen(bottomLeft, component);
		final Rectangle compRect = new Rectangle(topLeft.x,topLeft.y,bottomLeft.x - topLeft.x,bottomLeft.y - topLeft.y);
		final Rectangle availableScreenBounds = ScrollPaneBase2.getScreenBounds(component.getGraphicsConfiguration());
		
		Rectangle compSize = new Rectangle(popup.getSize());
		compSize.setLocation(compRect.x + compRect.width, compRect.y);
		if (!availableScreenBounds.contains(compSize)) {
			compSize.setLocation(compRect.x-compSize.width, 0);
		}
		
		if (availableScreenBounds.contains(compSize)) {
			compSize.y = Math.min(compRect.y, (availableScreenBounds.y + availableScreenBounds.height) - compSize.height);
			popup.setBounds(compSize);
			popup.setVisible(true);
			return;
		}
		
		compSize.setLocation(0, compRect.y + compRect.height);
		if (!availableScreenBounds.contains(compSize)) {
			compSize.setLocation(0, compRect.y - compSize.height);
		}
		
		if (availableScreenBounds.contains(compSize)) {
			compSize.x = Math.min(compRect.x, (availableScreenBounds.x + availableScreenBounds.width) - compSize.width);
			popup.setBounds(compSize);
			popup.setVisible(true);
			return;
		}
		
		//Place in bottom right corner of the available screen area
		compSize.x = availableScreenBounds.x + availableScreenBounds.width - compSize.width;
		compSize.y = availableScreenBounds.y + availableScreenBounds.height - compSize.height;
		popup.setBounds(compSize);
		popup.setVisible(true);
		
		if (!isDebug) {
			Bean.setStrings(new String[4]);
		}
	}
	
	
}
