package com.quarelia;

import java.awt.Component;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Associates the visibility of a popup component with the enclosing ValueNode's visibility.
 */
public class PopupVisibility extends OverlayController {
	
	private final ComponentWrapper2 host;

	/** Enables low-level diagnostic messages to stderr */
	public static boolean debug;
	
	private static final String[] strings;

	// decodes the class's string table and resets the debug flag
	static {
		String[] decoded = new String[4];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = '\u0007';
		int pos = -1;
		if (packedLength == 0) strings = decoded; else outer: while (true) {
			int key = 20;
			pos++;
			String chunk = packed.substring(pos, pos + chunkLength);
			int segment = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int limit = chars.length;
				int index = 0;
				int state;
				if (limit <= 1) {
					state = 0;
				} else {
					state = 1;
				}
				while (true) {
					if (state != 0) {
						if (limit <= index) {
							String value = new String(chars).intern();
							switch (segment) {
								case 0:
									decoded[count++] = value;
									if ((pos += chunkLength) < packedLength) {
										chunkLength = packed.charAt(pos);
										break;
									}
									strings = decoded;
									debug = false;
									break outer;
								default:
									decoded[count++] = value;
									if ((pos += chunkLength) < packedLength) {
										chunkLength = packed.charAt(pos);
										continue outer;
									}
									packed = "";
									packedLength = "".length();
									chunkLength = '\u0017';
									pos = -1;
									break;
							}
							key = 30;
							pos++;
							chunk = packed.substring(pos, pos + chunkLength);
							segment = 0;
							break;
						}
						state = 0;
						continue;
					}
					int slot = index;
					while (true) {
						int mask;
						switch (index % 7) {
							case 0:
								mask = 8;
								break;
							case 1:
								mask = 83;
								break;
							case 2:
								mask = 77;
								break;
							case 3:
								mask = 115;
								break;
							case 4:
								mask = 18;
								break;
							case 5:
								mask = 102;
								break;
							default:
								mask = 41;
								break;
						}
						chars[slot] = (char) (chars[slot] ^ (key ^ mask));
						index++;
						if (key != 0) {
							state = 1;
							break;
						}
						slot = key;
					}
				}
			}
		}
	}


	public PopupVisibility(ComponentWrapper2 host) {
		super(host.getComponent());
		
		this.host = host;
	}


	@Override protected boolean isTrackingEnabled() {
		return isAncestorVisible();
	}
	
	@Override protected void onHoverChanged(boolean vilHovered) {
		setPopupVisible(vilHovered);
	}

	
	@Override protected void showPopup(ComponentPointStamp mouse) {
		if (isAncestorVisible()) super.showPopup(mouse);
	}

	
	private boolean isAncestorVisible() {
		// debug: trace the object hierarchy
		if (debug) {
			Component c = host.getComponent().getParent();
			if (c!=null) {
				System.err.println(strings[2]);
				System.err.println(strings[0] + getClass());
			}
			while (c!=null) {
				System.err.println(c.getClass());
				c = c.getParent();
			}			
		}
		
		// debug: report whether this is within a JPopupMenu
		if (SwingUtilities.getAncestorOfClass(JPopupMenu.class, host.getComponent())!=null) {
			if (debug)	System.err.println(strings[1]);
		}
		
		// look up the enclosing ValueNode
		ValueNode vil = (ValueNode) SwingUtilities.getAncestorOfClass(ValueNode.class, host.getComponent());
		if (vil==null)  return false;

		if (debug) System.err.println(strings[3] + vil.getClass());
		return vil.isNodeVisible();
	}
	
	
	public void hidePopup() {
		setPopupVisible(false);
	}
	
	public void dismiss() {
		setPopupVisible(false);
	}
	
	
	private void setPopupVisible(boolean vilHovered) {
		boolean visible = true;
		if (isAncestorVisible() && !vilHovered) visible = false;
		host.setExpanded(visible);
	}
	
}
