/*
 * Holds four message strings looked up at class load and refreshes a minor window's menu state
 * from its host. updateMenuState gathers busy, multi-window, docked and open flags and two tryOpen
 * probes, then pushes them to the StateListener in two calls. Each factory method wraps the window
 * in a new listener per call.
 */
package com.quarelia.pub;

import com.quarelia.util.Messages;

import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

public class MenuHelper {
  
  static final String lastKey;
  static final String titleKey;
  static final String helpKey;
  static final String menuKey;

	// decodes the packed string table in two parts, each with its own key base;
	// the first segment of a part has a fixed length, every later one is preceded by its length
	static {
		int[] key = { 0x74, 0x55, 0xd, 0x1f, 0x6, 0x3c, 0x6f };
		String[] decoded = new String[0x4];
		int count = 0;
		String packed = "";
		int segmentLength = 0x9;
		int base = 0x5f;
		boolean secondPart = false;
		int pos = -1;
		if (packed.length() > 0) while (true) {
			++pos;
			char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			int j = 0;
			do {
				chars[j] = (char) (chars[j] ^ (base ^ key[j % 7]));
				++j;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += segmentLength) < packed.length()) {
				segmentLength = packed.charAt(pos);
				continue;
			}
			if (secondPart) break;
			secondPart = true;
			packed = "";
			segmentLength = 0xa;
			base = 0x21;
			pos = -1;
		}
		// The entries are not taken in field order: helpKey comes from entry 0, lastKey from 1,
		// titleKey from 2 and menuKey from 3.
		lastKey = Messages.lookup(decoded[0x1]);
		titleKey = Messages.lookup(decoded[0x2]);
		helpKey = Messages.lookup(decoded[0x0]);
		menuKey = Messages.lookup(decoded[0x3]);
	}
  
  public static void updateMenuState(MinorWindow panel, StateListener menu) {
    boolean busy = false;
    boolean multi = false;
    boolean docked = false;
    boolean opened = false;
    boolean tryDocked = false;
    boolean tryFloat = false;
    // Without a DockLayoutPanel ancestor every flag stays false, and the listener is still updated
    // with that all-false state.
    if (SwingUtilities.getAncestorOfClass(DockLayoutPanel.class, panel) != null) {
      busy = panel.getHost().isBusy();
      multi = panel.host.getMinorWindows().size() > 1;
      docked = panel.getHost().isDocked(panel);
      opened = panel.getHost().isOpen(panel);
      tryDocked = panel.getHost().tryOpen(panel, true, false);
      tryFloat = panel.getHost().tryOpen(panel, false, true);
    }
    menu.applyState(busy, multi);
    // The third flag is multi and not busy. With two or more minor windows and an idle host it is
    // true; a busy host forces it to false.
    menu.applyAllStates(docked, opened, multi&&!busy, tryDocked, tryFloat);
  }
  
  public static ActionListener createListener(MinorWindow panel) {
    return new ToggleListener(panel);
  }
  
  public static ActionListener createAltListener(MinorWindow panel) {
    return new ToggleActionListener2(panel);
  }
  
}
