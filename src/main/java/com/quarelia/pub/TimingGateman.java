package com.quarelia.pub;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the overlay windows that are shown over a frame (OverlayWindow adds itself to its frame's), each with its
 * level, and lets them go with the frame: they are hidden while the frame is iconified and disposed of, the highest
 * level first, once it closes. A window that is disposed of on its own is dropped.
 */
public class TimingGateman {

	private final Map<Window, Integer> windows = new LinkedHashMap<Window, Integer>();

	public TimingGateman(Window frame) {
		frame.addWindowListener(new WindowAdapter() {
			private final List<Window> hidden = new ArrayList<Window>();

			@Override
			public void windowIconified(WindowEvent e) {
				for (Window window : getWindows()) {
					if (window.isVisible()) {
						hidden.add(window);
					}
					window.setVisible(false);
				}
			}

			@Override
			public void windowDeiconified(WindowEvent e) {
				List<Window> kept = getWindows();
				for (int i = kept.size() - 1; i >= 0; i--) {
					if (hidden.contains(kept.get(i))) {
						kept.get(i).setVisible(true);
					}
				}
				hidden.clear();
			}

			@Override
			public void windowClosed(WindowEvent e) {
				for (Window window : getWindows()) {
					window.dispose();
				}
			}
		});
	}

	/** Keeps the window at the level over the frame, until the window is disposed of. */
	public synchronized void add(final Window window, int level) {
		if (!windows.containsKey(window)) {
			window.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosed(WindowEvent e) {
					remove(window);
				}
			});
		}
		windows.put(window, Integer.valueOf(level));
	}

	synchronized void remove(Window window) {
		windows.remove(window);
	}

	/** The windows kept, the highest level first. */
	public synchronized List<Window> getWindows() {
		List<Window> result = new ArrayList<Window>(windows.keySet());
		result.sort((a, b) -> windows.get(b).compareTo(windows.get(a)));
		return result;
	}
}
