/*
 * Popup menu that keeps one kind of painting error from spreading: an
 * IllegalComponentStateException thrown while painting is dropped if its message contains a fixed
 * fragment and reported through ErrorReporter2 otherwise. The fragment is built once at class load
 * by an XOR pass over a character array. A separate static message field, shared by all instances
 * and never read while painting, has plain accessors.
 */
package com.quarelia;

import java.awt.Graphics;
import java.awt.IllegalComponentStateException;

import javax.swing.JPopupMenu;

import com.quarelia.util.ErrorReporter2;

/** A JPopupMenu that ignores IllegalComponentStateExceptions whose message contains a known fragment while painting.
 */
public class SafePopupMenu extends JPopupMenu {
	
    /**
     * One value for the whole class, not per menu.
     */
    private static String suppressedMessage;
    static {
    	if (getSuppressedMessage() != null)
    		setSuppressedMessage("");
    }
    public static void setSuppressedMessage(String message) {
    	suppressedMessage = message;
    }
    public static String getSuppressedMessage() {
    	return suppressedMessage;
    }
    
	private static final String IGNORED_MESSAGE_FRAGMENT;
	static {
		// Decode the message fragment in place
		char[] chars = "".toCharArray();
		int index = 0;
		// Each character is XORed with 126 ^ mask, where mask cycles through seven values by index
		// modulo 7; an empty array skips the loop entirely.
		if (chars.length != 0) do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 17;
					break;
				case 1:
					mask = 60;
					break;
				case 2:
					mask = 29;
					break;
				case 3:
					mask = 123;
					break;
				case 4:
					mask = 102;
					break;
				case 5:
					mask = 111;
					break;
				default:
					mask = 1;
					break;
			}
			chars[index] = (char) (chars[index] ^ (126 ^ mask));
			index++;
		} while (index < chars.length);
		// Interned so the constant is shared with any equal interned string.
		IGNORED_MESSAGE_FRAGMENT = new String(chars).intern();
	}
	
	
	public SafePopupMenu() {
		super();
	}
	
	public SafePopupMenu(String label) {
		super(label);
	}

    @Override
    protected void paintComponent (Graphics g) {
    	// Only this exception type is caught; any other exception thrown while painting propagates
    	// to the caller.
    	try {
            super.paintComponent(g);
        } catch (IllegalComponentStateException e) {
        	// A null message is always reported, since it cannot contain the fragment.
        	if (e.getMessage() == null || !e.getMessage().contains(IGNORED_MESSAGE_FRAGMENT))
        		ErrorReporter2.report(e);
        }
    }
    
}
