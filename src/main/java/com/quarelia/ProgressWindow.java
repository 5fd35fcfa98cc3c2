/*
 * Shows a busy indicator in the launcher frame and then hands control to an application launcher.
 * The constructor fills the frame and queues a DeferredStarter on the event thread, and refresh
 * queues a TimerStarter. start stops any refresh timer before creating ApplicationLauncher2. close
 * hides and disposes the frame, drops the panel and stops the timer.
 */
package com.quarelia;

import javax.swing.Timer;

import com.quarelia.util.EdtUtil;

class ProgressWindow {

	private static final String title;
	final String name;
	final String className;
	final String[] launchArgs;

	final AppLauncher owner;
	BusyIndicator panel;
	Timer refreshTimer = null;

	static {
		// Decodes the packed window title
		char[] chars = "".toCharArray();
		int key = 49;
		int index = 0;
		boolean checkEnd = chars.length > 1;
		while (chars.length > 0) {
			if (checkEnd && chars.length <= index) {
				break;
			}
			int mask;
			switch (index % 7) {
			case 0:
				mask = 86;
				break;
			case 1:
				mask = 72;
				break;
			case 2:
				mask = 127;
				break;
			case 3:
				mask = 12;
				break;
			case 4:
				mask = 21;
				break;
			case 5:
				mask = 127;
				break;
			default:
				mask = 69;
				break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
			checkEnd = true;
		}
		title = new String(chars).intern();
	}

	ProgressWindow(String name, String path, String[] options, AppLauncher frame) {
		StateMarker.get();
		this.owner = frame;
		WindowPositioner.applyIcons(frame);
		frame.setTitle(title);

		this.name = name;
		this.className = path;
		this.launchArgs = options;

		// The panel is added and laid out straight away with validate and doLayout, before the
		// deferred start is queued.
		panel = new BusyIndicator(this.name, frame.scale);
		frame.getContentPane().add(panel);
		frame.validate();
		frame.getContentPane().doLayout();

		EdtUtil.invokeLater2(new DeferredStarter(this));

		// StateMarker is reset only when no BeanContext is current.
		if (com.quarelia.bean.BeanContext.getCurrent() == null) {
			StateMarker.set("");
		}
	}

	void refresh() {
		EdtUtil.invokeLater2(new TimerStarter(this));
	}

	/** Launches the program once the windows that the progress window owns are closed. */
	void start() {
		// The timer may never have been set, hence the null check. Clearing it keeps a later close
		// from stopping it again.
		if (refreshTimer != null) {
			refreshTimer.stop();
		}
		refreshTimer = null;
		new ApplicationLauncher2(this);
	}

	public void close() {
		owner.setVisible(false);
		owner.dispose();
		panel = null;

		// Runs after the frame is disposed. A timer still set here is stopped and cleared, so no
		// further refresh ticks fire.
		if (refreshTimer != null) {
			refreshTimer.stop();
		}
		refreshTimer = null;
	}


}
